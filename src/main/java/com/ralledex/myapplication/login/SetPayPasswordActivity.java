/*
 * Collects a new payment password, rejects weak choices and passes the password on to
 * ConfirmPaypwdActivity for a second entry. The "pwdflag" extra picks the title, "3" for changing
 * the password and "4" for setting one, and is forwarded unchanged. A static instance field
 * exposes the live screen to other activities and is cleared when the screen finishes.
 */
package com.ralledex.myapplication.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralledex.myapplication.R;
import com.ralledex.myapplication.utils.PasswordInputView;
import com.ralledex.myapplication.utils.StringPatternUtils;
import com.ralledex.myapplication.utils.ToastUtils;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import pl.droidsonroids.gif.GifImageView;

public class SetPayPasswordActivity extends AppCompatActivity implements View.OnClickListener{
    @ViewInject(R.id.img_back)
    ImageView backImage;
    @ViewInject(R.id.img_backLayout)
    LinearLayout backLayout;
    @ViewInject(R.id.txt_title)
    TextView titleText;
    @ViewInject(R.id.img_right)
    GifImageView rightGif;
    @ViewInject(R.id.audio_stop)
    ImageView audioStopIcon;
    @ViewInject(R.id.set_paypswd)
    PasswordInputView payPasswordInput;
    @ViewInject(R.id.setpaypwd_Btn)
    Button confirmButton;

    /**
     * Points at the most recently created screen; onDestroy clears it only while it still points
     * at that same screen.
     */
    public static SetPayPasswordActivity instance=null;
    private String payFlag="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_pay_password);
        x.view().inject(this);
        instance=this;
        payFlag=getIntent().getStringExtra("pwdflag");
        initViews();
    }

    public void initViews(){
        audioStopIcon.setVisibility(View.GONE);
        backImage.setImageResource(R.mipmap.backicon_black);
        backLayout.setOnClickListener(this);
        // Only "3" and "4" change the title; any other value keeps the layout's text.
        if(payFlag.equals("3")){
            titleText.setText("修改支付密码");
        }else if(payFlag.equals("4")){
            titleText.setText("设置支付密码");
        }
        titleText.setTextColor(getResources().getColor(R.color.black));
        titleText.setTextSize(16);
        confirmButton.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_backLayout:
                finish();
                break;
            case R.id.setpaypwd_Btn:
                final String payPassword=payPasswordInput.getText().toString();
                // Checks run in order, and the first failure shows its toast and returns, so the
                // password is not forwarded; anything shorter than six characters fails at this
                // first check.
                if(payPassword.length()<6){
                    ToastUtils.showToast(SetPayPasswordActivity.this,"请输入6位支付密码");
                    return;
                }

                if(StringPatternUtils.isAllSameChar(payPassword)){
                    ToastUtils.showToast(this,"支付密码不能是相同的数字");
                    return;
                }

                if(StringPatternUtils.isAscendingDigits(payPassword)||StringPatternUtils.isDescendingDigits(payPassword)){
                    ToastUtils.showToast(this,"支付密码不能是连续的数字");
                    return;
                }

                //跳转到确认支付密码的页面
                Intent intent=new Intent(this,ConfirmPaypwdActivity.class);
                // The candidate password goes forward with the same flag, and this screen stays
                // open behind the confirmation screen.
                intent.putExtra("pwdflag",payFlag);
                intent.putExtra("paypwd",payPassword);
                startActivity(intent);

                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Kept while only recreated: ConfirmPaypwdActivity finishes this screen through it.
        if (isFinishing() && instance == this) {
            instance = null;
        }
    }
}
