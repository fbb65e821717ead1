/*
 * Shares a web link with a title, description and thumbnail through Umeng's ShareAction. Two
 * public methods choose the WeChat target, and both run through shareWeb.
 */
package com.ralledex.myapplication.share;

import android.app.Activity;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * 通过友盟把网页链接分享到微信好友或朋友圈
 */
public class ShareHelper {
    /**
     * The instance is created on first use. The method is synchronized, so concurrent first calls
     * still produce a single instance.
     */
    private static ShareHelper instance;

    public static synchronized ShareHelper getInstance() {
        if (instance == null) {
            instance = new ShareHelper();
        }
        return instance;
    }

    public void shareToWeChat(Activity activity, String title, String description, String url,
                              UMImage thumb, UMShareListener listener) {
        shareWeb(activity, SHARE_MEDIA.WEIXIN, title, description, url, thumb, listener);
    }

    public void shareToWeChatMoments(Activity activity, String title, String description, String url,
                                     UMImage thumb, UMShareListener listener) {
        shareWeb(activity, SHARE_MEDIA.WEIXIN_CIRCLE, title, description, url, thumb, listener);
    }

    /**
     * Wraps the url in a UMWeb card with the given title, description and thumbnail. The listener
     * receives the share's outcome callbacks from Umeng.
     */
    private void shareWeb(Activity activity, SHARE_MEDIA platform, String title, String description, String url,
                          UMImage thumb, UMShareListener listener) {
        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        web.setDescription(description);
        web.setThumb(thumb);
        new ShareAction(activity).setPlatform(platform).withMedia(web).setCallback(listener).share();
    }
}
