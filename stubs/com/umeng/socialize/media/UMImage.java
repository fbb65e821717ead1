// Stand-in for the Umeng U-Share SDK (com.umeng.socialize), which no registry serves: a share thumbnail by url.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    private final String url;

    public UMImage(Context context, String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
