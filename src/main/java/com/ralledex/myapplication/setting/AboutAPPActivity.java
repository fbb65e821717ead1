/*
 * Shows the app's about screen, with a title bar whose back area closes it and an underlined link
 * that opens the user agreement screen. Views are bound by xUtils injection in onCreate, and
 * initView then wires the listeners and adjusts the title bar.
 */
package com.ralledex.myapplication.setting;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralledex.myapplication.R;

import org.xutils.x;
import org.xutils.view.annotation.ViewInject;

import pl.droidsonroids.gif.GifImageView;

public class AboutAPPActivity extends AppCompatActivity implements View.OnClickListener {
    @ViewInject(R.id.img_back)
    ImageView backImage;
    @ViewInject(R.id.img_backLayout)
    LinearLayout backLayout;
    @ViewInject(R.id.txt_title)
    TextView titleText;
    @ViewInject(R.id.img_right)
    GifImageView rightImage;
    @ViewInject(R.id.app_version)
    TextView appVersionText;
    @ViewInject(R.id.user_ruleBtn)
    TextView userRuleButton;
    @ViewInject(R.id.audio_stop)
    ImageView audioStopImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_app);

        // Injection must follow setContentView so the annotated ids resolve, and must come before
        // initView, which dereferences the injected fields.
        x.view().inject(this);
        initView();
    }

    private void initView() {
        backLayout.setOnClickListener(this);
        titleText.setText("关于私课");
        // The shared title bar's audio stop icon is hidden on this screen.
        audioStopImage.setVisibility(View.GONE);

        backImage.setImageResource(R.mipmap.backicon_black);
        // setFlags replaces the text paint's flag set with the underline flag, so the link text is
        // drawn underlined.
        userRuleButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        userRuleButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_backLayout:
                finish();
                break;
            case R.id.user_ruleBtn:
                startActivity(new Intent(AboutAPPActivity.this, UserRuleActivity.class));
                break;
            default:
                break;
        }
    }
}
