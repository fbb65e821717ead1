/*
 * Offers WeChat sign-in through UMShareAPI, plus links to phone login and the user rules page. A
 * WeChat tap requests the user's profile. authListener pulls the union id, avatar and nickname out
 * of the returned map and hands them to loginWithWeChat, which posts them to the login endpoint.
 * On success the profile is saved in User, and the user goes to payment password setup if none is
 * set, otherwise to the main screen. The lifecycle overrides forward activity results, saved state
 * and destruction to UMShareAPI.
 */
package com.ralledex.myapplication.login;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralledex.myapplication.ApiUrls;
import com.ralledex.myapplication.R;
import com.ralledex.myapplication.entity.RegisterRequest;
import com.ralledex.myapplication.entity.User;
import com.ralledex.myapplication.entity.UserJsonBean;
import com.ralledex.myapplication.entity.userInfo;
import com.ralledex.myapplication.grade.GradeInfoActivity;
import com.ralledex.myapplication.main.MainActivity;
import com.ralledex.myapplication.setting.UserRuleActivity;
import com.ralledex.myapplication.utils.AppUtils;
import com.ralledex.myapplication.utils.BaseActivity;
import com.ralledex.myapplication.utils.DialogUtils;
import com.ralledex.myapplication.utils.LoadingDialog;
import com.ralledex.myapplication.utils.ToastUtils;
import com.google.gson.Gson;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class LoginByWeChatActivity extends BaseActivity implements View.OnClickListener{
    @ViewInject(R.id.loginbywechat_Btn)
    Button wechatLoginButton;
    @ViewInject(R.id.loginbyphone_Btn)
    TextView phoneLoginButton;
    @ViewInject(R.id.user_rule)
    TextView userRuleText;
    @ViewInject(R.id.backBtn)
    ImageView backButton;

    private SharedPreferences prefs = null;
    /**
     * Filled by authListener from the authorization map; a key missing from the map leaves its
     * field at its earlier value, which is null on the first attempt.
     */
    private String unionId,avatarUrl,nickName;

    /**
     * Receives the outcome of getPlatformInfo; only onComplete continues into the server login,
     * while errors and cancels just show a long toast.
     */
    UMAuthListener authListener=new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA media) {
            //授权开始的回调
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // platform 授权方平台
            // data数据是用户信息
            for (String key : data.keySet()) {
                if (key.equals("unionid")) {
                    unionId=data.get(key);
                    Log.i("-------unionid",unionId);
                }
                // Avatar and nickname each accept two key names; if the map holds both, whichever
                // the loop reaches last wins.
                if(key.equals("profile_image_url")||key.equals("iconurl")) {
                    avatarUrl=data.get(key);
                    Log.i("-------image",avatarUrl);
                }
                if (key.equals("screen_name")||key.equals("name")) {
                    nickName=data.get(key);
                    Log.i("-------name",nickName);
                }
            }
            // Called even when some values were not found, so those arguments reach the request
            // body as null.
            loginWithWeChat(unionId,avatarUrl,nickName);
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable throwable) {
            //授权错误的回调
            Toast.makeText(LoginByWeChatActivity.this,"失败："+throwable.getMessage(),Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            //授权取消的回调
            Toast.makeText(LoginByWeChatActivity.this,"取消了",Toast.LENGTH_LONG).show();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_by_we_chat);
        x.view().inject(this);
        initListeners();
    }

    /**
     * Factory for callers that open this screen without building the intent themselves.
     */
    public static Intent newIntent(Context context) {
        return new Intent(context, LoginByWeChatActivity.class);
    }

    public void initListeners(){
        backButton.setOnClickListener(this);
        wechatLoginButton.setOnClickListener(this);
        phoneLoginButton.setOnClickListener(this);
        //用户服务协议使用下划线
        userRuleText.getPaint().setFlags(Paint. UNDERLINE_TEXT_FLAG );
        userRuleText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backBtn:
                finish();
                break;
            case R.id.loginbywechat_Btn:
                //微信授权登录
                UMShareConfig config=new UMShareConfig();
                config.isNeedAuthOnGetUserInfo(true);
                UMShareAPI.get(this).setShareConfig(config);//设置是否获取用户资料一起授权

                // The outcome arrives later, asynchronously, in authListener rather than as a
                // return value.
                UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, authListener);
                break;
            case R.id.loginbyphone_Btn:
                Intent intent=new Intent(this,LoginByPhoneActivity.class);
                // Flag "1" starts LoginByPhoneActivity in its phone-login mode.
                intent.putExtra("smsflag","1");
                startActivity(intent);
                break;
            case R.id.user_rule:
                startActivity(new Intent(this,UserRuleActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * The union id is sent as the WeChat id, and the device id is always the literal "android".
     */
    private void loginWithWeChat(String unionId,String iconUrl,String name) {
        final LoadingDialog progressDialog = DialogUtils.showCustomDialog(LoginByWeChatActivity.this, false, "正在登录...");

        RegisterRequest.RegisterBody requestBody = new RegisterRequest.RegisterBody();
        requestBody.setSv(AppUtils.getVersionName(LoginByWeChatActivity.this));
        requestBody.setName(name);
        requestBody.setWechatId(unionId);
        requestBody.setDeviceId("android");
        requestBody.setIconUrl(iconUrl);
        // The body becomes one signed string posted as the multipart field "params", the same
        // request shape the phone screen uses.
        String postParams = new RegisterRequest().getSignedParams(requestBody);

        org.xutils.http.RequestParams params=new org.xutils.http.RequestParams(ApiUrls.LOGIN_URL);
        params.setMultipart(true);
        params.addBodyParameter("params", postParams);

        Log.e("####json", ApiUrls.LOGIN_URL);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Gson gson=new Gson();
                UserJsonBean userJsonBean = gson.fromJson(result, UserJsonBean.class);
                int resultCode = userJsonBean.getResult();
                int errorCode = userJsonBean.getErrCode();
                // Success needs result 1 and errCode 0; anything else shows the server message and
                // keeps this screen open.
                if (resultCode== 1&& errorCode == 0) {
                    //跳转到主页
                    ToastUtils.showToast(LoginByWeChatActivity.this.getBaseContext(),"登录成功" );

                    userInfo userBean = userJsonBean.getData().getUserInfo();
                    //保存登录状态
                    User.getInstance().setIsLogin(getBaseContext(), true);
                    // The numeric id is stored as text, e.g. 7 becomes "7".
                    User.getInstance().setUserId(getBaseContext(), userBean.getId() + "");
                    User.getInstance().setUserName(getBaseContext(), userBean.getName());
                    User.getInstance().setUserImg(getBaseContext(), userBean.getHead_url());
                    User.getInstance().setToken(getBaseContext(), userBean.getToken());
                    User.getInstance().setPhone(getBaseContext(), userBean.getMobile());
                    User.getInstance().setPayPwd(getBaseContext(), userBean.getPayment_pwd());
                    User.getInstance().setMyAccountNum(getBaseContext(), userBean.getMoney());
                    User.getInstance().setOpenId(getBaseContext(), userBean.getOpen_id());

                    // An empty payment password sends the user to set one with pwdflag "4", the
                    // set-password mode of that screen; otherwise the main screen opens.
                    if(TextUtils.isEmpty(userBean.getPayment_pwd())){
                        //设置支付密码
                        Intent intent=new Intent(LoginByWeChatActivity.this,SetPayPasswordActivity.class);
                        intent.putExtra("pwdflag","4");
                        startActivity(intent);
                    }else {
                        Intent intent = new Intent(LoginByWeChatActivity.this, MainActivity.class);
                        // If MainActivity is already in the task, CLEAR_TOP closes every activity
                        // above it, this one included.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        // GradeInfoActivity exposes a static instance, and it is closed here when
                        // one is still held.
                        if (GradeInfoActivity.instance != null) {
                            GradeInfoActivity.instance.finish();
                        }

                    }

                } else {
                    ToastUtils.showToast(LoginByWeChatActivity.this.getBaseContext(), userJsonBean.getMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("####json", "------" + isOnCallback + ex);
                // Network failures show a generic login-failed toast before closing the dialog;
                // onFinished closes it on the other paths.
                ToastUtils.showToast(LoginByWeChatActivity.this.getBaseContext(), "登录失败");
                com.umeng.socialize.utils.SocializeUtils.safeCloseDialog(progressDialog);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                com.umeng.socialize.utils.SocializeUtils.safeCloseDialog(progressDialog);
            }

            @Override
            public void onFinished() {
                com.umeng.socialize.utils.SocializeUtils.safeCloseDialog(progressDialog);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);//将授权结果交给友盟处理
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UMShareAPI.get(this).release();//释放友盟授权资源
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets UMShareAPI write its own state into the same bundle the activity saves.
        UMShareAPI.get(this).onSaveInstanceState(outState);
    }
}
