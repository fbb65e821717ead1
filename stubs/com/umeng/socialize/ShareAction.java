// Stand-in for the Umeng U-Share SDK (com.umeng.socialize), which no registry serves. Sharing to WeChat is a
// service that is not rebuilt: a share is written to the log (platform, title, url) and kept as the last share.
package com.umeng.socialize;

import android.app.Activity;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private static final String TAG = "ShareAction";
    private static volatile ShareAction lastShare;

    private SHARE_MEDIA platform;
    private UMWeb media;
    private UMShareListener callback;

    /** The activity would open WeChat; the stand-in only logs. */
    public ShareAction(Activity activity) {
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMWeb media) {
        this.media = media;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public void share() {
        Log.i(TAG, "share to " + platform + ": title=" + media.getTitle() + " url=" + media.getUrl());
        lastShare = this;
        if (callback != null) {
            callback.onResult(platform);
        }
    }

    /** The stand-in shows no share board, so there is nothing to close. */
    public void close() {
    }

    /** The last share made through this stand-in, or null. */
    public static ShareAction getLastShare() {
        return lastShare;
    }

    public SHARE_MEDIA getPlatform() {
        return platform;
    }

    public UMWeb getMedia() {
        return media;
    }
}
