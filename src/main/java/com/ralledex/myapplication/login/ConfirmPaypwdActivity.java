/*
 * Second step of setting or changing the payment password. The first entry arrives as intent extra
 * "paypwd" and the mode as "pwdflag", where "3" means change and "4" means set. When the
 * re-entered password matches, it is encrypted and packed with the user id, token and app version
 * into a signed JSON string. That string is posted as the multipart field "params" while a loading
 * dialog is shown. On result "1", a change closes this screen and SetPayPasswordActivity; any
 * other mode opens MainActivity.
 */
package com.ralledex.myapplication.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralledex.myapplication.ApiUrls;
import com.ralledex.myapplication.R;
import com.ralledex.myapplication.entity.PaypwdRequest;
import com.ralledex.myapplication.entity.User;
import com.ralledex.myapplication.main.MainActivity;
import com.ralledex.myapplication.utils.AppUtils;
import com.ralledex.myapplication.utils.DialogUtils;
import com.ralledex.myapplication.utils.LoadingDialog;
import com.ralledex.myapplication.utils.PasswordEncryptor;
import com.ralledex.myapplication.utils.PasswordInputView;
import com.ralledex.myapplication.utils.ToastUtils;
import com.umeng.socialize.utils.SocializeUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.BaseParams;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import pl.droidsonroids.gif.GifImageView;

/**
 * 确认支付密码
 */
public class ConfirmPaypwdActivity extends AppCompatActivity implements View.OnClickListener{
    @ViewInject(R.id.img_back)
    ImageView backIcon;
    @ViewInject(R.id.img_backLayout)
    LinearLayout backLayout;
    @ViewInject(R.id.txt_title)
    TextView titleView;
    @ViewInject(R.id.img_right)
    GifImageView rightGif;
    @ViewInject(R.id.audio_stop)
    ImageView audioStop;
    @ViewInject(R.id.set_paypswd)
    PasswordInputView passwordInput;
    @ViewInject(R.id.setpaypwd_Btn)
    Button submitButton;

    /**
     * Both defaults are replaced in initViews by getStringExtra, which gives null for a missing
     * extra; the launcher must supply "pwdflag" because it is compared with equals.
     */
    private String payPassword = "";
    private String pwdFlag = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_paypwd);
        x.view().inject(this);
        initViews();
    }
    public void initViews(){
        payPassword = getIntent().getStringExtra("paypwd");
        pwdFlag = getIntent().getStringExtra("pwdflag");
        audioStop.setVisibility(View.GONE);
        backIcon.setImageResource(R.mipmap.backicon_black);
        backLayout.setOnClickListener(this);

        // Values other than "3" and "4" keep the layout's title; at submit, anything other than
        // "3" follows the set path.
        if(pwdFlag.equals("3")){
            titleView.setText("修改支付密码");
        }else if(pwdFlag.equals("4")){
            titleView.setText("设置支付密码");
        }

        titleView.setTextColor(getResources().getColor(R.color.black));
        // The size is in sp, the unit setTextSize uses by default.
        titleView.setTextSize(16);
        submitButton.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setpaypwd_Btn:
                Log.e("支付密码1=","******");
                Log.e("支付密码2=","******");
                String str = passwordInput.getText().toString();
                // Input shorter than six characters is rejected; longer input is not blocked here,
                // but it must then equal the first entry exactly.
                if (str.length() < 6) {
                    ToastUtils.showToast(this, "请输入6位支付密码");
                    return;
                }else if(!str.equals(payPassword)){
                    ToastUtils.showToast(this, "两次输入的密码不一致，请重新输入");
                    return;
                } else{
                    // At this point payPassword equals the typed text, so either could be sent.
                    submitPayPassword(payPassword);
                }
                break;

            case R.id.img_backLayout:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 提交支付密码
     */
    public void submitPayPassword(String payPWd) {
        // The dialog is final so the anonymous callback can close it.
        final LoadingDialog dialog = DialogUtils.showCustomDialog(this, false, "正在加载中...");
        PaypwdRequest.PaypwdBody localTasksBody = new  PaypwdRequest.PaypwdBody();
        localTasksBody.setSv(AppUtils.getVersionName(this));
        localTasksBody.setUserId(User.getInstance().getUserId(this));
        localTasksBody.setToken(User.getInstance().getToken(this));
        // Only the output of PasswordEncryptor.encrypt goes into the body, never the typed text.
        localTasksBody.setPayPassword(PasswordEncryptor.encrypt(payPWd));
        final PaypwdRequest localTasksRequest = new  PaypwdRequest();
        // getSignedParams turns the body into the single JSON string the server reads from the
        // "params" field.
        String paramsJson = localTasksRequest.getSignedParams(localTasksBody);

        RequestParams params = new RequestParams(ApiUrls.PWD_ACTION_URL);
        ((BaseParams) params).setMultipart(true);
        params.addBodyParameter("params",paramsJson);
        Log.e("####json", ApiUrls.LOGIN_URL);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String json) {
                Log.e("####json", json);
                try {
                    JSONObject response = new JSONObject(json);
                    // A missing "result" throws, which is caught below; "msg" is optional and
                    // stays "" when absent.
                    String result = response.getString("result");
                    String msg="";
                    if( response.has("msg")){
                        msg = response.getString("msg");
                    }
                    // Only an exact "1" counts as success; any other result shows the server's
                    // msg, which may be empty.
                    if ( !TextUtils.isEmpty(result) && result.equals("1") ){
                        if(pwdFlag.equals("3")){
                            ToastUtils.showToast(getBaseContext(),"支付密码修改成功");
                            finish();
                            // This depends on SetPayPasswordActivity.instance pointing to the
                            // earlier step; closing both returns the user to the screen before it.
                            SetPayPasswordActivity.instance.finish();
                        }else {
                            ToastUtils.showToast(getBaseContext(),"支付密码设置成功");
                            // Setting a password for the first time, such as mode "4", continues
                            // to MainActivity.
                            Intent mainintent = new Intent(ConfirmPaypwdActivity.this, MainActivity.class);
                            startActivity(mainintent);
                            finish();
                        }
                    }else {
                        ToastUtils.showToast(getBaseContext(),msg);
                    }
                } catch (JSONException e) {
                    // A parse failure only prints a stack trace, with no toast to the user.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("####json", "------"+isOnCallback+ex);
                SocializeUtils.safeCloseDialog(dialog);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                SocializeUtils.safeCloseDialog(dialog);
            }

            // onFinished runs after whichever of the other callbacks fired, so the dialog also
            // closes after onSuccess.
            @Override
            public void onFinished() {
                SocializeUtils.safeCloseDialog(dialog);
            }
        });
    }
}
