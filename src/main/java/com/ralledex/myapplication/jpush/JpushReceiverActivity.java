/*
 * Shows a push notification the user opened. onCreate reads the notification title, the alert text
 * and the JSON extras from the launching intent, and takes the "url" field from the extras. It
 * then puts the title in the header and loads that url in the embedded web view, but only when the
 * url is an http or https address. The back area closes the screen.
 */
package com.ralledex.myapplication.jpush;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.ralledex.myapplication.R;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;
import org.xutils.view.annotation.ViewInject;

public class JpushReceiverActivity extends AppCompatActivity implements View.OnClickListener {
    @ViewInject(R.id.txt_title)
    TextView titleView;
    @ViewInject(R.id.img_back)
    ImageView backIcon;
    @ViewInject(R.id.img_backLayout)
    LinearLayout backLayout;
    @ViewInject(R.id.audio_stop)
    ImageView audioStop;
    @ViewInject(R.id.jpush_webview)
    WebView webView;

    private String url;
    String notificationTitle = null;
    String notificationContent = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jpush_receiver);
        // Injection must follow setContentView so the ids resolve, and must come before initViews,
        // which uses the injected fields.
        x.view().inject(this);
        initViews();

        if(getIntent()!=null){
            Bundle bundle = getIntent().getExtras();
            // Without extras nothing is shown: the title keeps its layout text and the web view is
            // never set up.
            if (bundle!=null) {
                StringBuilder sb = new StringBuilder();

                notificationTitle = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
                notificationContent = bundle.getString(JPushInterface.EXTRA_ALERT);
                try {
                    // A missing extra counts as none. One that is not valid JSON is logged and only
                    // the title is shown.
                    JSONObject json = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA, "{}"));
                    for (Iterator iter = json.keys(); iter.hasNext();) {
                        String key = (String) iter.next();
                        sb.append(key + ":" + json.optString(key));
                        if (key.equals("url")){
                            url = json.optString(key);
                        }
                    }
                    Log.e("接收到的推送标题",""+notificationTitle);
                    Log.e("接收到的推送内容",""+notificationContent);
                    Log.e("接收到的推送链接",""+url);
                    showContent(notificationTitle,url);
                } catch (JSONException e) {
                    Log.e("接收到的推送",""+e);
                    // On a parse failure url is still null, so showContent only sets the title.
                    showContent(notificationTitle,url);
                }
            }
        }
    }

    private void initViews() {
        // The shared header has an audio-stop icon that this screen hides.
        audioStop.setVisibility(View.GONE);
        backLayout.setOnClickListener(this);
        backIcon.setImageResource(R.mipmap.backicon_black);
    }

    /**
     * JavaScript and pinch zoom are enabled with the on-screen zoom buttons hidden; the settings
     * are applied before loadUrl so the first page uses them.
     */
    private void showContent(String titleStr,String pUrl){
            titleView.setText(titleStr);
            WebSettings settings = webView.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setSupportZoom(true);//指定支持缩放
            settings.setBuiltInZoomControls(true);//指定支持内置的缩放控件
            settings.setDisplayZoomControls(false);//隐藏默认的缩放控件
            // A null url or one with another scheme, such as "file:", skips the load and leaves
            // the view blank.
            if (isWebUrl(pUrl)) {
                webView.loadUrl(pUrl);
            }
    }

    private static boolean isWebUrl(String pUrl) {
        if (pUrl == null) {
            return false;
        }
        String scheme = Uri.parse(pUrl.trim()).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    @Override
    public void onClick(View v) {
        // Only backLayout registers this listener, so any click here closes the screen.
        finish();
    }
}
