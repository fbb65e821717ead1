package com.common.utils.helpers;

import android.webkit.WebView;

/**
 * WebView工具类。
 */
public class WebViewUtils {

    /**
     * 加载HTML。
     *
     * @param wv   WebView。
     * @param html HTML
     */
    public static void loadHtml(WebView wv, String html) {
        // A null base URL loads the page as about:blank, so relative links in html do not resolve.
        wv.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }
}
