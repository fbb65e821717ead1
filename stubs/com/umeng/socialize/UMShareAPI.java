// Stand-in for the Umeng U-Share SDK (com.umeng.socialize), which no registry serves. WeChat sign-in is a service
// that is not rebuilt: getPlatformInfo answers with the WeChat profile given by the system property
// "umeng.wechat.profile" (fields as key=value pairs split by ';', e.g. "unionid=u1;name=Tom;iconurl=http://...");
// with none set it answers an error. Answers reach the listener on the main thread, as the SDK's do.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    public static final String PROFILE_PROPERTY = "umeng.wechat.profile";
    private static final int ACTION_GET_PROFILE = 2;
    private static UMShareAPI instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private UMShareConfig config = new UMShareConfig();

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public void setShareConfig(UMShareConfig config) {
        this.config = config;
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        final String profile = System.getProperty(PROFILE_PROPERTY);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                if (profile == null || profile.trim().isEmpty()) {
                    listener.onError(platform, ACTION_GET_PROFILE,
                            new IllegalStateException("no " + platform + " profile (" + PROFILE_PROPERTY + " unset)"));
                    return;
                }
                Map<String, String> data = new HashMap<>();
                for (String field : profile.split(";")) {
                    int eq = field.indexOf('=');
                    if (eq > 0) {
                        data.put(field.substring(0, eq).trim(), field.substring(eq + 1).trim());
                    }
                }
                listener.onComplete(platform, ACTION_GET_PROFILE, data);
            }
        });
    }

    /** Sign-in and sharing return no activity results here: nothing to hand on. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** The stand-in holds no activity, so there is nothing to release. */
    public void release() {
    }

    /** No sign-in is in flight across a restart, so there is no state to save. */
    public void onSaveInstanceState(Bundle outState) {
    }
}
