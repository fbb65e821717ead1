/*
 * Runs one SMS-code screen in four modes chosen by the "smsflag" extra: phone login, binding a
 * first phone, rebinding a phone, and verifying the phone before changing the payment password.
 * The flag picks the title and the type string sent with both requests. Tapping the code link
 * validates the number and posts a code request; success starts a countdown on that link. Tapping
 * the submit button validates the number and code and posts them to the check endpoint. It then
 * either stores the returned profile and opens the main screen (mode "1") or stores the typed
 * phone and leaves by mode. Both requests show a loading dialog that the xUtils callbacks close.
 */
package com.ralledex.myapplication.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralledex.myapplication.ApiUrls;
import com.ralledex.myapplication.R;
import com.ralledex.myapplication.entity.GetSmsCodeRequest;
import com.ralledex.myapplication.entity.LoginByPhoneJsonBean;
import com.ralledex.myapplication.entity.SmsLoginKeys;
import com.ralledex.myapplication.entity.SmsLoginRequest;
import com.ralledex.myapplication.entity.User;
import com.ralledex.myapplication.entity.UserJsonBean;
import com.ralledex.myapplication.entity.userInfo;
import com.ralledex.myapplication.main.MainActivity;
import com.ralledex.myapplication.utils.ToastUtils;
import com.common.customs.ProgressDialog2;
import com.common.utils.helpers.AppVersion;
import com.common.utils.helpers.CountdownTimer;
import com.common.utils.helpers.DialogHelper;
import com.common.utils.helpers.ToastHelper;
import com.common.utils.helpers.ValidateUtils;
import com.google.gson.Gson;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import pl.droidsonroids.gif.GifImageView;

public class LoginByPhoneActivity extends AppCompatActivity implements View.OnClickListener{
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
    @ViewInject(R.id.et_phone)
    EditText phoneInput;
    @ViewInject(R.id.et_code)
    EditText codeInput;
    @ViewInject(R.id.tv_getCode)
    TextView getCodeText;
    @ViewInject(R.id.setphone_Btn)
    TextView setPhoneButton;

    /**
     * Set only after a successful code request and null until then, which is why onDestroy checks
     * it before resetting.
     */
    private CountdownTimer countDownTimer;
    /**
     * Sent as the type of both requests; it stays empty when the flag is missing or is not "1",
     * "2" or "3".
     */
    private String smsLoginType="";
    /**
     * Raw "smsflag" extra, null when the starting intent did not supply it.
     */
    private String smsFlag="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_by_phone);
        // Read before initViews, which needs it to choose the mode.
        smsFlag=getIntent().getStringExtra("smsflag");
        // Injection must follow setContentView so the annotated views exist, and must precede
        // initViews, which uses them.
        x.view().inject(this);
        initViews();
    }

    private void initViews() {
        backLayout.setOnClickListener(this);
        // In mode "2" the stored phone decides the mode: empty means no phone is bound yet (first
        // binding), anything else means rebinding.
        String userPhone=User.getInstance().getPhone(this);
        // A missing or unknown flag falls through, leaving the layout's title untouched and
        // smsLoginType empty.
        if(!TextUtils.isEmpty(smsFlag)) {
            if(smsFlag.equals("1")){
                titleText.setText("手机号登录");
                smsLoginType= SmsLoginKeys.LOGINBY_PHONE;
            }else if(smsFlag.equals("2")){
                if(TextUtils.isEmpty(userPhone)) {
                    titleText.setText("绑定手机号");
                    smsLoginType= SmsLoginKeys.BIND_PHONE;
                }else{
                    titleText.setText("更改绑定手机号");
                    smsLoginType= SmsLoginKeys.BIND_NEWPHONE;
                }
            }else if(smsFlag.equals("3")){
                titleText.setText("更改支付密码");
                smsLoginType= SmsLoginKeys.BIND_NEWPWD;
            }
        }

        audioStopIcon.setVisibility(View.GONE);
        backImage.setImageResource(R.mipmap.backicon_black);
        getCodeText.setOnClickListener(this);
        setPhoneButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_backLayout:
                finish();
                break;
            case R.id.tv_getCode:
                // Exceptions thrown while building or posting a request are printed and swallowed,
                // so the activity keeps running without a message to the user.
                try {
                    onClickGetSms(v);
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            case R.id.setphone_Btn:
                try{
                    onClickLogin(v);
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    public void onClickGetSms(View view) throws Exception {
        // An empty or malformed number stops here with a toast and no request is sent.
        if (validatePhone()) {
            //获取验证码
            this.requestSmsCode();
        }
    }

    public void onClickLogin(View view) throws Exception {
        //登录
        if (validateLoginInput()) {
            doLogin();
        }
    }

    /**
     * Posts the phone and code to the check endpoint; smsFlag decides which JSON shape the reply
     * is parsed into and where the user goes next.
     */
    private void doLogin() throws Exception {
        final ProgressDialog2 progressDialog = DialogHelper.showLoadingDialog(LoginByPhoneActivity.this, false, "正在登录中...");

        SmsLoginRequest.SmsLoginBody body = new SmsLoginRequest.SmsLoginBody();
        body.setSv(AppVersion.getVersionName(LoginByPhoneActivity.this));
        body.setUserId(User.getInstance().getUserId(this));
        body.setToken(User.getInstance().getToken(this));
        body.setMobile(getPhoneNumber());
        // The typed verification code travels in the body's flag field.
        body.setFlag(getCodeInputText());
        body.setType(smsLoginType);
        // smsFlag must be non-null here. Mode "1" sends the literal "1001" as open_id; every other
        // mode sends the open id saved for the current user.
        if(smsFlag.equals("1")) {
            body.setOpen_id("1001");
        }else {
            body.setOpen_id(User.getInstance().getOpenId(this));
        }
        // The body is reduced to one string by getSignedParams and posted as the single multipart
        // field "params".
        String postParams = new SmsLoginRequest().getSignedParams(body);

        org.xutils.http.RequestParams params = new org.xutils.http.RequestParams(ApiUrls.CHECK_VER_CODE_URL);
        params.setMultipart(true);
        params.addBodyParameter("params",postParams);
        Log.e("####json",ApiUrls.CHECK_VER_CODE_URL);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("####json",ApiUrls.CHECK_VER_CODE_URL);

                // Mode "1" replies carry a user profile with a numeric result and errCode; other
                // modes use LoginByPhoneJsonBean, whose result is a string.
                if(!TextUtils.isEmpty(smsFlag)&&smsFlag.equals("1")) {
                    //调用登录接口
                    Gson gson = new Gson();
                    UserJsonBean userJsonBean = gson.fromJson(result, UserJsonBean.class);
                    int resultCode = userJsonBean.getResult();
                    int errorCode = userJsonBean.getErrCode();
                    // Login counts as successful only when result is 1 and errCode is 0; any other
                    // pair shows the server's message and stays on this screen.
                    if (resultCode == 1 && errorCode == 0) {
                        userInfo userBean = userJsonBean.getData().getUserInfo();
                        ToastUtils.showToast(LoginByPhoneActivity.this, "登录成功");
                        // The typed number is stored first and then overwritten with the server's
                        // mobile a few steps later, so the server value is what remains.
                        User.getInstance().setPhone(getBaseContext(),getPhoneNumber());
                        User.getInstance().setIsLogin(getBaseContext(), true);
                        // The numeric id is stored as text by appending an empty string, e.g. 42
                        // becomes "42".
                        User.getInstance().setUserId(getBaseContext(), userBean.getId() + "");
                        User.getInstance().setUserName(getBaseContext(), userBean.getName());
                        User.getInstance().setUserImg(getBaseContext(), userBean.getHead_url());
                        User.getInstance().setToken(getBaseContext(), userBean.getToken());
                        User.getInstance().setPhone(getBaseContext(), userBean.getMobile());
                        User.getInstance().setPayPwd(getBaseContext(), userBean.getPayment_pwd());
                        User.getInstance().setMyAccountNum(getBaseContext(), userBean.getMoney());
                        User.getInstance().setOpenId(getBaseContext(), userBean.getOpen_id());
                        Intent intent = new Intent(LoginByPhoneActivity.this, MainActivity.class);
                        startActivity(intent);
                        // Finishing removes this screen, so going back from the main screen does
                        // not return here.
                        finish();

                    } else {
                        ToastUtils.showToast(LoginByPhoneActivity.this, userJsonBean.getMsg());
                    }
                }else{
                    Gson gson = new Gson();
                    LoginByPhoneJsonBean smsJsonBean = gson.fromJson(result, LoginByPhoneJsonBean.class);
                    String resultCode = smsJsonBean.getResult();
                    // A null or empty result is handled the same as a failure and shows the server
                    // message.
                    if(!TextUtils.isEmpty(resultCode)&&resultCode.equals("1")){
                        User.getInstance().setPhone(getBaseContext(),getPhoneNumber());
                        // Mode "3" continues to the payment password screen with pwdflag "3", its
                        // change-password mode; both mode "2" cases end with RESULT_OK for the
                        // caller.
                        if(smsFlag.equals("3")){
                            ToastUtils.showToast(LoginByPhoneActivity.this, "手机号验证成功");
                            Intent intent=new Intent(LoginByPhoneActivity.this,SetPayPasswordActivity.class);
                            intent.putExtra("pwdflag","3");
                            startActivity(intent);
                            finish();
                        }else {
                            ToastUtils.showToast(LoginByPhoneActivity.this, "手机号绑定成功");
                            setResult(RESULT_OK);
                            finish();
                        }
                    }else {
                        ToastUtils.showToast(LoginByPhoneActivity.this, smsJsonBean.getMsg());
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A network error only logs here; no toast is shown.
                Log.e("####json", "------" + isOnCallback + ex);
                com.umeng.socialize.utils.SocializeUtils.safeCloseDialog(progressDialog);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                com.umeng.socialize.utils.SocializeUtils.safeCloseDialog(progressDialog);
            }

            @Override
            public void onFinished() {
                // onFinished closes the dialog after every outcome, and it is the only close on
                // the success path, which has no close call of its own.
                com.umeng.socialize.utils.SocializeUtils.safeCloseDialog(progressDialog);
            }
        });
    }
    /**
     * Asks the server to send a code to the typed number for the current mode's type; unlike
     * doLogin, it sends neither a code nor an open id.
     */
    private void requestSmsCode() throws Exception {
        final ProgressDialog2 progressDialog = DialogHelper.showLoadingDialog(LoginByPhoneActivity.this,false,"正在获取验证码...");

        GetSmsCodeRequest.GetSmsCodeBody body = new GetSmsCodeRequest.GetSmsCodeBody();
        body.setSv(AppVersion.getVersionName(LoginByPhoneActivity.this));
        body.setUserId(User.getInstance().getUserId(this));
        body.setToken(User.getInstance().getToken(this));
        body.setMobile(getPhoneNumber());
        body.setType(smsLoginType);
        // The body is passed both to the constructor and to getSignedParams.
        String postParams = new GetSmsCodeRequest(body).getSignedParams(body);

        org.xutils.http.RequestParams params = new org.xutils.http.RequestParams(ApiUrls.GET_VER_CODE_URL);
        params.setMultipart(true);
        params.addBodyParameter("params",postParams);
        Log.e("####json",ApiUrls.GET_VER_CODE_URL);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("####json",result);

                Gson gson=new Gson();
                LoginByPhoneJsonBean smsJsonBean = gson.fromJson(result,LoginByPhoneJsonBean.class);
                String resultCode=smsJsonBean.getResult();
                if(!TextUtils.isEmpty(resultCode)&&resultCode.equals("1")){
                    // A new timer is bound to the code link after each successful request; a
                    // failed reply leaves the link as it was and shows the server message instead.
                    countDownTimer =new CountdownTimer(getCodeText);
                    countDownTimer.start();
                }else{
                    ToastUtils.showToast(LoginByPhoneActivity.this,smsJsonBean.getMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("####json", "------" + isOnCallback + ex);
                com.umeng.socialize.utils.SocializeUtils.safeCloseDialog(progressDialog);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                com.umeng.socialize.utils.SocializeUtils.safeCloseDialog(progressDialog);
            }

            @Override
            public void onFinished() {
                com.umeng.socialize.utils.SocializeUtils.safeCloseDialog(progressDialog);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is reset when the screen is destroyed; the null check covers screens where no
        // code request ever succeeded.
        if (null != countDownTimer) {
            countDownTimer.reset();
        }
    }

    /**
     * Returns the same text as getPhoneInputText; the requests read this one, the validation the
     * other.
     */
    public String getPhoneNumber() {
        return phoneInput.getEditableText().toString();
    }

    String getPhoneInputText() {
        return phoneInput.getEditableText().toString();
    }

    String getCodeInputText() {
        return codeInput.getEditableText().toString();
    }

    /**
     * Two checks in order, empty input and then ValidateUtils.isMobile; each failure shows its own
     * toast and returns false.
     */
    boolean validatePhone() {
        if (TextUtils.isEmpty(getPhoneInputText())) {
            ToastHelper.show(LoginByPhoneActivity.this, "请输入手机号");
            return false;
        }
        if (!ValidateUtils.isMobile(getPhoneInputText())) {
            ToastHelper.show(LoginByPhoneActivity.this,"请输入合法的手机号");
            return false;
        }
        return true;
    }
    /**
     * True only when the phone passes validatePhone and the code field is non-empty; an empty code
     * shows its own toast, while a bad phone relies on the toast from validatePhone.
     */
    boolean validateLoginInput() {
        if (validatePhone()) {
            if (TextUtils.isEmpty(getCodeInputText())) {
                ToastHelper.show(LoginByPhoneActivity.this,"请输入验证码");
            }else{
                return true;
            }
        }
        return false;
    }
}
