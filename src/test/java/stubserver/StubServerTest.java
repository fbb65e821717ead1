/*
 * Posts signed request bodies through xUtils, as the app does, to the stub server that TestBackend
 * runs, and parses the replies into the app's beans with Gson. The first test signs up a WeChat
 * user. It shows that a class join is refused with a wrong token and accepted with the real one,
 * then checks the class home page's membership flag and member count against the server's own
 * data. The second test shows that a body changed after signing is refused and creates no user.
 */
package stubserver;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.ralledex.myapplication.ApiUrls;
import com.ralledex.myapplication.TestBackend;
import com.ralledex.myapplication.entity.CourseSearchJsonBean;
import com.ralledex.myapplication.entity.GradeInfoRequest;
import com.ralledex.myapplication.entity.JoinGradeRequest;
import com.ralledex.myapplication.entity.JoinOrQuitGradeJsonBean;
import com.ralledex.myapplication.entity.RegisterRequest;
import com.ralledex.myapplication.entity.UserJsonBean;
import com.ralledex.myapplication.entity.userInfo;
import com.ralledex.myapplication.utils.GsonHolder;
import com.ralledex.myapplication.utils.SignUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xutils.http.RequestParams;
import org.xutils.x;

@RunWith(RobolectricTestRunner.class)
public class StubServerTest {
    private StubServer server;

    @Before
    public void setUp() {
        // setUp runs before each test, so each one takes the shared server afresh.
        server = TestBackend.server();
    }

    @Test
    public void wechatSignInMakesAUserWhoseTokenJoinsAClass() throws Throwable {
        // A wechat id that no other test uses makes this sign-in create a new user.
        UserJsonBean login = new Gson().fromJson(post(ApiUrls.LOGIN_URL, new RegisterRequest().getSignedParams(register("wx-1"))), UserJsonBean.class);
        // Login reports success as the int 1; the second test shows 0 for a refusal.
        assertEquals(1, login.getResult());
        userInfo user = login.getData().getUserInfo();

        JoinGradeRequest.JoinGradeBody join = new JoinGradeRequest.JoinGradeBody();
        join.setUserId(String.valueOf(user.getId()));
        join.setToken("stale");
        join.setClassinfoId("2");
        join.setIsJoin("1");
        // A wrong token gets the join refused, with the result given as the string "0".
        assertEquals("0", new Gson().fromJson(post(ApiUrls.ACTION_CLASS_URL, new JoinGradeRequest().getSignedParams(join)), JoinOrQuitGradeJsonBean.class).getResult());
        join.setToken(user.getToken());
        // This reply is not checked here; the class home page below shows whether the join took
        // effect.
        post(ApiUrls.ACTION_CLASS_URL, new JoinGradeRequest().getSignedParams(join));

        GradeInfoRequest.GradeInfoBody grade = new GradeInfoRequest.GradeInfoBody();
        grade.setUserId(String.valueOf(user.getId()));
        grade.setToken(user.getToken());
        grade.setClassinfoId("2");
        CourseSearchJsonBean home = new Gson().fromJson(post(ApiUrls.CLASS_HP_URL, new GradeInfoRequest().getSignedParams(grade)), CourseSearchJsonBean.class);
        assertEquals("1", home.getData().getIs_join());
        // The count comes from the server's class entry at index 1, which the test pairs with
        // class id 2; brand_num must equal that entry's members array size.
        assertEquals(String.valueOf(server.backend().classes.get(1).getAsJsonArray("members").size()), home.getData().getBrand_num());
    }

    @Test
    public void aBadSignIsRefused() throws Throwable {
        RegisterRequest.RegisterBody body = register("wx-mallory");
        // Signing is run only for its effect on the body; its encoded return is dropped.
        new RegisterRequest().getSignedParams(body);
        // Changing the name after signing means the body sent no longer matches its sign.
        body.setName("Mallory");
        // The body is encoded the same way the app encodes it, but without signing it again.
        UserJsonBean answer = new Gson().fromJson(post(ApiUrls.LOGIN_URL, SignUtils.urlEncodeBase64(GsonHolder.getGson().toJson(body))), UserJsonBean.class);
        assertEquals(0, answer.getResult());
        assertEquals("签名错误", answer.getMsg());
        // No user may exist with this open_id; the filtered list must print as empty brackets.
        assertEquals("[]", server.backend().users.stream().filter(u -> u.get("open_id").getAsString().equals("wx-mallory"))
                .collect(java.util.stream.Collectors.toList()).toString());
    }

    /**
     * Only the wechat id changes between calls, so each test gets its own user.
     */
    private static RegisterRequest.RegisterBody register(String wechatId) {
        RegisterRequest.RegisterBody body = new RegisterRequest.RegisterBody();
        body.setSv("1.0");
        body.setName("Lin");
        body.setWechatId(wechatId);
        body.setDeviceId("android");
        return body;
    }

    /** Posts the encoded body as the app does (xUtils, multipart, one field "params"). */
    private String post(String apiUrl, String params) throws Throwable {
        RequestParams request = new RequestParams(apiUrl);
        request.setMultipart(true);
        request.addBodyParameter("params", params);
        // postSync blocks until the reply arrives and returns its body as a String; any failure is
        // thrown, which is why the tests declare Throwable.
        return x.http().postSync(request, String.class);
    }
}
