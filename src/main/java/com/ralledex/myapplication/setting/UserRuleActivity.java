/*
 * Displays the user licence agreement from a bundled HTML asset in a WebView, under a title bar
 * whose back area closes the screen. Views come from xUtils injection before initView configures
 * them.
 */
package com.ralledex.myapplication.setting;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralledex.myapplication.R;

import org.xutils.x;
import org.xutils.view.annotation.ViewInject;

import pl.droidsonroids.gif.GifImageView;

public class UserRuleActivity extends AppCompatActivity implements View.OnClickListener {
    @ViewInject(R.id.img_back)
    ImageView backImage;
    @ViewInject(R.id.img_backLayout)
    LinearLayout backLayout;
    @ViewInject(R.id.txt_title)
    TextView titleText;
    @ViewInject(R.id.img_right)
    GifImageView rightImage;
    @ViewInject(R.id.audio_stop)
    ImageView audioStopImage;
    @ViewInject(R.id.userRuleWebView)
    WebView ruleWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_rule);
        x.view().inject(this);
        initView();
    }

    private void initView() {
        backLayout.setOnClickListener(this);
        titleText.setText("私课用户许可协议");
        audioStopImage.setVisibility(View.GONE);
        backImage.setImageResource(R.mipmap.backicon_black);
        // JavaScript is turned on before loadUrl so scripts in the agreement page run on the first
        // load.
        ruleWebView.getSettings().setJavaScriptEnabled(true);
        ruleWebView.loadUrl("file:///android_asset/useragreement.html");
    }

    @Override
    public void onClick(View v) {
        // Only the back area is handled; other clicks fall through to the empty default.
        switch (v.getId()) {
            case R.id.img_backLayout:
                finish();
                break;
            default:
                break;
        }
    }
}
