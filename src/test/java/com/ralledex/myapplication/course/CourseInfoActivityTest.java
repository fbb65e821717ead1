/*
 * Robolectric tests drive CourseInfoActivity against the stub server that TestBackend shares
 * across the JVM. Each test opens the screen with a CourseIndexData extra that carries only an id,
 * then idles the main looper until the server's lectures fill the list. It then checks the labels,
 * the sort toggle, where the join button leads and what the share popup sends. The helpers read
 * state straight from views; row() inflates a fresh row through the adapter, so it does not depend
 * on which rows the ListView has laid out. The payment test writes into the backend's purchase
 * list under the backend's lock and then broadcasts, because the server reads those lists on its
 * own threads.
 */
package com.ralledex.myapplication.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralledex.myapplication.ApiUrls;
import com.ralledex.myapplication.R;
import com.ralledex.myapplication.TestBackend;
import com.ralledex.myapplication.entity.ClassData;
import com.ralledex.myapplication.entity.CourseIndexData;
import com.ralledex.myapplication.entity.CourseVideoDownInfo;
import com.ralledex.myapplication.grade.ArticalInfoActivityTest;
import com.ralledex.myapplication.login.LoginByWeChatActivity;
import com.ralledex.myapplication.main.App;
import com.ralledex.myapplication.pay.WechatpayActivity;
import com.umeng.socialize.ShareAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.Backend;

/** The course detail: lectures in order, sort, join, course_table, reload as bought; its share. */
@RunWith(RobolectricTestRunner.class)
public class CourseInfoActivityTest {

    @Test
    public void lecturesSortJoinAndShareLoggedOut() throws Exception {
        // This test never calls signIn, so the join click further down is expected to route to the
        // WeChat login screen instead of payment.
        CourseInfoActivity course = open("1");
        ListView list = course.findViewById(R.id.classinfoList);
        assertEquals("更新至3集", text(course, R.id.course_allnum));
        assertEquals("￥30    报名", text(course, R.id.joinCourse_Btn));
        assertEquals("第一讲 有理数的概念", row(list, 0));
        assertEquals("第三讲 听力：读题技巧", row(list, 2));
        // Loading the course also stores a CourseVideoDownInfo row under id 1 in the app database,
        // named after the course title.
        assertEquals("有理数专题", App.getInstance().getDatabase().findById(CourseVideoDownInfo.class, 1).getName());

        // For this three-lecture course, one click on sortBtn switches the label and swaps the
        // first and last rows, so row 0 becomes the third lecture.
        course.findViewById(R.id.sortBtn).performClick();
        assertEquals("倒序", text(course, R.id.sortby_Btn));
        assertEquals("第三讲 听力：读题技巧", row(list, 0));
        assertEquals("第一讲 有理数的概念", row(list, 2));

        course.findViewById(R.id.joinCourse_Btn).performClick();
        assertEquals(LoginByWeChatActivity.class.getName(), shadowOf(course).getNextStartedActivity().getComponent().getClassName());

        // share() taps the title bar's share icon and then a popup target; the shared link is
        // ApiUrls.SITE_URL followed by "course/<id>.html".
        ArticalInfoActivityTest.share(course, R.id.share_weixinchat);
        assertEquals("有理数专题", ShareAction.getLastShare().getMedia().getTitle());
        assertEquals(ApiUrls.SITE_URL + "course/1.html", ShareAction.getLastShare().getMedia().getUrl());

        // A second course opens in server order whatever the first was left in.
        CourseInfoActivity next = open("2");
        // The second course starts in server order, so a single click reverses it and its last
        // server row moves to row 0.
        next.findViewById(R.id.sortBtn).performClick();
        assertEquals("倒序", text(next, R.id.sortby_Btn));
        assertEquals("第二讲 行程问题", row(next.findViewById(R.id.classinfoList), 0));
    }

    @Test
    public void joinLeadsToPayAndAPaymentReloadsAsBought() {
        // A signed-in user makes join open the payment screen; without sign-in it opens login, as
        // the first test shows.
        TestBackend.signIn("w8a-course-1", "课程用户");
        CourseInfoActivity course = open("4");
        course.findViewById(R.id.joinCourse_Btn).performClick();
        Intent pay = shadowOf(course).getNextStartedActivity();
        assertEquals(WechatpayActivity.class.getName(), pay.getComponent().getClassName());
        // The payment screen receives the course as a serialized ClassData under "payclassdata",
        // carrying the same id the detail was opened with.
        assertEquals("4", ((ClassData) pay.getSerializableExtra("payclassdata")).getId());

        // The purchase a payment leaves on the server (WechatpayActivityTest covers the payment itself), then WechatpayActivity's broadcast.
        int buyers = Integer.parseInt(text(course, R.id.course_joinNum).replace("人已报名", ""));
        // The backend's lists are locked while they are changed, because the server's request
        // threads read them concurrently.
        Backend backend = TestBackend.server().backend();
        synchronized (backend) {
            JsonObject bought = new JsonObject();
            bought.add("userId", TestBackend.me().get("id"));
            bought.addProperty("course_id", "4");
            backend.purchases.add(bought);
        }
        // Action "0" is the broadcast WechatpayActivity sends after a payment; the detail reloads
        // from the server and hides the join button once the course counts as bought.
        course.sendBroadcast(new Intent("0"));
        TestBackend.waitFor(() -> course.findViewById(R.id.joinCourse_Btn).getVisibility() == View.GONE);
        // The reload recounts buyers from the server, so a label that read 12 before the purchase
        // must now read 13.
        assertEquals((buyers + 1) + "人已报名", text(course, R.id.course_joinNum));
    }

    @Test
    public void shareBeforeACourseLoadedDoesNothing() {
        // The server is started before the activity so that ApiUrls picks up the stub server's
        // address from the system properties.
        TestBackend.server();
        CourseIndexData data = new CourseIndexData();
        data.setId("99");
        // Id 99 is not on the server, so the course load fails and no course data is ever set.
        CourseInfoActivity course = Robolectric.buildActivity(CourseInfoActivity.class, new Intent().putExtra("coursedata", data)).setup().get();
        ArticalInfoActivityTest.share(course, R.id.share_weixin);
        // Waiting for the not-found toast ensures the failed load has finished before the share
        // attempts are compared.
        TestBackend.waitFor(() -> "课程不存在".equals(TestBackend.toast()));
        ShareAction before = ShareAction.getLastShare();
        // A second share with no course loaded creates no new ShareAction, so the last one
        // recorded stays the same object.
        ArticalInfoActivityTest.share(course, R.id.share_weixin);
        assertSame(before, ShareAction.getLastShare());
    }

    /** Opens the course detail as the course tab's list does, and waits for its lectures. */
    private static CourseInfoActivity open(String courseId) {
        // Starting the server here, before the first activity, keeps ApiUrls pointed at it
        // whichever test runs first.
        TestBackend.server();
        CourseIndexData data = new CourseIndexData();
        data.setId(courseId);
        Intent intent = new Intent().putExtra("coursedata", data);
        CourseInfoActivity course = Robolectric.buildActivity(CourseInfoActivity.class, intent).setup().get();
        // This returns once the adapter holds at least one lecture; waitFor throws an
        // AssertionError after 10 s if the list never fills.
        TestBackend.waitFor(() -> ((ListView) course.findViewById(R.id.classinfoList)).getAdapter().getCount() > 0);
        return course;
    }

    private static String row(ListView list, int position) {
        // Passing a null convertView makes the adapter inflate and bind a new row, which is then
        // read as the lecture number and name joined by one space.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.class_number)).getText() + " " + ((TextView) row.findViewById(R.id.class_name)).getText();
    }

    private static String text(CourseInfoActivity course, int id) {
        return ((TextView) course.findViewById(id)).getText().toString();
    }
}
