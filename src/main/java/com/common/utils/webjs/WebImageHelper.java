/*
 * Configures a WebView so that taps on hyperlinks and on images in the loaded page are reported to
 * a caller-supplied callback. setupWebView turns JavaScript on, registers a JsImageBridge under
 * the name "imagelistner", and installs ImageWebViewClient. Link clicks reach the callback through
 * shouldOverrideUrlLoading. When a page finishes loading, injectClickScript attaches a click
 * handler to each image that calls the bridge's openImage with the image source, which then calls
 * onImageSelected.
 */
package com.common.utils.webjs;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.logging.core.Logger;

/**
 * Not only for image
 * Maybe for link
 */
public class WebImageHelper {
    public interface ImageClickCallback {
        void onLinkSelected(String url);
        void onImageSelected(String url);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public static void setupWebView(WebView webView, ImageClickCallback callback) {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // The script in injectClickScript calls window.imagelistner, so the name registered here
        // must match it exactly.
        webView.addJavascriptInterface(new JsImageBridge(callback), "imagelistner");
        webView.setWebViewClient(new ImageWebViewClient(callback));
    }

    /**
     * Loading a javascript: URL runs the script in the current page; only img elements present at
     * that moment get the click handler.
     */
    private static void injectClickScript(WebView webView) {
        String jsCode = "javascript:" +
                "(function(){" +
                "var objs = document.getElementsByTagName(\"img\"); " +
                "for(var i=0;i<objs.length;i++) " +
                " {" +
                "    objs[i].onclick=function() " +
                "     {" +
                "          window.imagelistner.openImage(this.src);" +
                "      }" +
                "  }" +
                "})()";
        webView.loadUrl(jsCode);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private static class ImageWebViewClient extends WebViewClient {
        private ImageClickCallback callback;

        public ImageWebViewClient(ImageClickCallback callback) {
            this.callback = callback;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Logger.debug("-选中的超链接信息->" + url);
            if (callback != null)
                callback.onLinkSelected(url);
            // Returning false lets the WebView still load the link itself after the callback has
            // been told about it.
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            WebSettings webSettings = view.getSettings();
            webSettings.setJavaScriptEnabled(true);
            super.onPageFinished(view, url);
            // Injection waits until the page has finished loading so that its images exist to
            // receive handlers.
            injectClickScript(view);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap facIcon) {
            WebSettings webSettings = view.getSettings();
            webSettings.setJavaScriptEnabled(true);
            super.onPageStarted(view, url, facIcon);
        }
    }

    public static class JsImageBridge {
        private ImageClickCallback callback;

        public JsImageBridge(ImageClickCallback callback) {
            this.callback = callback;
        }

        /**
         * The annotation is what makes this method reachable from page JavaScript on API 17 and
         * later; it is called on a WebView background thread, not the UI thread.
         */
        @JavascriptInterface
        public void openImage(String imgUrl) {
            Logger.debug("-选中的图片信息->" + imgUrl);
            if (callback != null)
                callback.onImageSelected(imgUrl);
        }
    }
}
