/*
 * A Robolectric test opens ArticalInfoActivity with an IndexClassData built from JSON. It waits
 * until the WebView loads the article's site address and checks that opening raised the server's
 * view count by one. It then shares to two WeChat targets through share(), the helper that
 * CourseInfoActivityTest reuses. The share is checked through the last ShareAction recorded.
 */
package com.ralledex.myapplication.grade;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.ralledex.myapplication.ApiUrls;
import com.ralledex.myapplication.R;
import com.ralledex.myapplication.TestBackend;
import com.ralledex.myapplication.entity.IndexClassData;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The article's address from the server loads in the WebView and is shared to WeChat friend and moments. */
@RunWith(RobolectricTestRunner.class)
public class ArticalInfoActivityTest {

    @Test
    public void articleLoadsAndShares() {
        TestBackend.server();
        // Only the fields the screen reads are set; Id "4" selects the article whose page is
        // loaded and counted.
        IndexClassData article = new Gson().fromJson("{\"Id\":\"4\",\"brand_id\":\"1\",\"name\":\"错题本怎么用\","
                + "\"describe\":\"三步整理法\",\"brand_photo\":\"" + ApiUrls.SITE_URL + "img/c1.png\"}", IndexClassData.class);
        Intent intent = new Intent().putExtra("classesDatas", article);
        // The view count is read before the activity exists, because opening the article raises it
        // on the server.
        int views = TestBackend.server().backend().articles.get(3).get("page_view").getAsInt();
        ArticalInfoActivity activity = Robolectric.buildActivity(ArticalInfoActivity.class, intent).setup().get();
        WebView web = activity.findViewById(R.id.articalWebview);
        String url = ApiUrls.SITE_URL + "article/4.html";
        // The loaded address is built from ApiUrls.SITE_URL, so it points at the stub server.
        TestBackend.waitFor(() -> url.equals(shadowOf(web).getLastLoadedUrl()));
        // Opening the article adds exactly one view, so a count of 7 must become 8.
        assertEquals(views + 1, TestBackend.server().backend().articles.get(3).get("page_view").getAsInt());

        share(activity, R.id.share_weixin);
        assertEquals(SHARE_MEDIA.WEIXIN, ShareAction.getLastShare().getPlatform());
        assertEquals("错题本怎么用", ShareAction.getLastShare().getMedia().getTitle());
        assertEquals(url, ShareAction.getLastShare().getMedia().getUrl());
        // The second target is the WeChat moments button; it shares the same link with the
        // platform set to WEIXIN_CIRCLE.
        share(activity, R.id.share_weixinchat);
        assertEquals(SHARE_MEDIA.WEIXIN_CIRCLE, ShareAction.getLastShare().getPlatform());
        assertEquals(url, ShareAction.getLastShare().getMedia().getUrl());
    }

    /** Taps the title bar's share icon, then a target in the share popup (also used for the course detail). */
    public static void share(android.app.Activity activity, int target) {
        // audio_stop is the title bar's share icon on these screens; tapping it shows the share
        // popup.
        activity.findViewById(R.id.audio_stop).performClick();
        // The target is looked up in the most recent popup window, so the icon tap must show the
        // popup synchronously.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(target).performClick();
    }
}
