/*
 * Runs the settings screen: rows for changing the phone number, changing the pay password,
 * clearing the cache and opening the about page, plus a logout button shown only when logged in.
 * Views are injected in onCreate but rebuilt and rebound in onResume, so the phone text and logout
 * visibility follow state changed elsewhere. Row clicks route through onClick, and the phone
 * change returns through onActivityResult with request code 0. Logout asks for confirmation and
 * posts a signed request. On result "1" it clears the local login flag, broadcasts and returns to
 * MainActivity.
 */
package com.ralledex.myapplication.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralledex.myapplication.ApiUrls;
import com.ralledex.myapplication.R;
import com.ralledex.myapplication.entity.ExitLoginRequest;
import com.ralledex.myapplication.entity.UpInfoJsonBean;
import com.ralledex.myapplication.entity.User;
import com.ralledex.myapplication.login.LoginByPhoneActivity;
import com.ralledex.myapplication.main.MainActivity;
import com.ralledex.myapplication.utils.AppUtils;
import com.ralledex.myapplication.utils.CacheUtils;
import com.ralledex.myapplication.utils.ToastUtils;
import com.common.customs.CommonDialog;
import com.google.gson.Gson;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.common.Callback.CancelledException;
import org.xutils.http.RequestParams;
import org.xutils.x;
import org.xutils.view.annotation.ViewInject;

import pl.droidsonroids.gif.GifImageView;

public class SettingActivity extends AppCompatActivity implements View.OnClickListener {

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
    @ViewInject(R.id.exitLogin_Btn)
    TextView exitLoginButton;
    /**
     * These row views are not injected; initView looks them up again on every resume.
     */
    private LinearLayout changePhoneLayout;
    private TextView phoneText;
    private LinearLayout changePayPwdLayout;
    private LinearLayout clearCacheLayout;
    private LinearLayout aboutLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        x.view().inject(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Calling initView here rather than in onCreate refreshes the bound phone and logout
        // visibility each time the screen returns; registering the listeners again just replaces
        // the previous ones.
        initView();
    }

    private void initView() {
        backLayout.setOnClickListener(this);
        titleText.setText("设置");
        audioStopImage.setVisibility(View.GONE);
        backImage.setImageResource(R.mipmap.backicon_black);
        // The three lower rows reuse the same child ids (mytxt, myimg), so each child is found
        // inside its own row; a lookup on the activity would return only the first match.
        changePhoneLayout = (LinearLayout) this.findViewById(R.id.changePhone);
        ((TextView) changePhoneLayout.findViewById(R.id.myinfotxt)).setText(R.string.changePhoneTxt);
        ((ImageView) changePhoneLayout.findViewById(R.id.myinfoimg)).setImageResource(R.mipmap.mycallimg);
        phoneText = (TextView) changePhoneLayout.findViewById(R.id.myinfotext);

        changePayPwdLayout = (LinearLayout) this.findViewById(R.id.changePayPwd);
        ((TextView) changePayPwdLayout.findViewById(R.id.mytxt)).setText(R.string.changepayPwdTxt);
        ((ImageView) changePayPwdLayout.findViewById(R.id.myimg)).setImageResource(R.mipmap.paypwd);

        clearCacheLayout = (LinearLayout) this.findViewById(R.id.clearCache);
        ((TextView) clearCacheLayout.findViewById(R.id.mytxt)).setText(R.string.clearCacheTxt);
        ((ImageView) clearCacheLayout.findViewById(R.id.myimg)).setImageResource(R.mipmap.clear);

        aboutLayout = (LinearLayout) this.findViewById(R.id.appAbount);
        ((TextView) aboutLayout.findViewById(R.id.mytxt)).setText(R.string.appAbountTxt);
        ((ImageView) aboutLayout.findViewById(R.id.myimg)).setImageResource(R.mipmap.about);

        changePhoneLayout.setOnClickListener(this);
        changePayPwdLayout.setOnClickListener(this);
        clearCacheLayout.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);

        //显示电话号码
        String phoneNumber = User.getInstance().getPhone(this);
        // TextUtils.isEmpty treats null and "" alike, so a missing phone shows the not-bound
        // label.
        if (TextUtils.isEmpty(phoneNumber)) {
            phoneText.setText("未绑定");
        } else {
            phoneText.setText(phoneNumber);
        }

        // The logout button is shown only while User reports a logged-in state and is hidden with
        // GONE otherwise.
        exitLoginButton.setVisibility(User.getInstance().isLogin(this) ? View.VISIBLE : View.GONE);
        exitLoginButton.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_backLayout:
                finish();
                break;
            case R.id.changePhone:
                //更改电话；

                Intent intent = new Intent(this, LoginByPhoneActivity.class);
                // LoginByPhoneActivity serves both the phone change and the pay-password change,
                // told apart by the smsflag extra; request code 0 is the one onActivityResult
                // checks.
                intent.putExtra("smsflag", "2");
                startActivityForResult(intent, 0);
                break;
            case R.id.changePayPwd:
                //更改支付密码
                Intent intentPwd = new Intent(this, LoginByPhoneActivity.class);
                intentPwd.putExtra("smsflag", "3");
                // This activity is started without a result, so this screen only picks up its
                // changes through the onResume refresh.
                startActivity(intentPwd);
                break;
            case R.id.clearCache:
                //清除缓存
                try {
                    // Reading the cache size can throw; the exception is printed and no dialog
                    // appears.
                    clearCache();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.appAbount:
                //关于私课
                startActivity(new Intent(SettingActivity.this, AboutAPPActivity.class));
                break;
            case R.id.exitLogin_Btn:
                //退出登录
                showExitLoginDialog();
                break;
            default:
                break;
        }
    }

    private void clearCache() throws Exception {
        // The message shows the size measured when the dialog is built; only the confirm button
        // clears the cache, and cancel leaves it untouched.
        CommonDialog dialog = new CommonDialog.Builder(SettingActivity.this).setMessageText("当前缓存" + CacheUtils.getCacheSize(SettingActivity.this) + "\n是否清除缓存").setCancelText("取消").setConfirmText("确定").setConfirmListener(new CommonDialog.ButtonClickListener() {
            @Override
            public void onClick(CommonDialog mDialog, View clickedView) {
                CacheUtils.clearCache(SettingActivity.this);
            }
        }).build();
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the phone-change request is handled; the new number is read back from User, and the
        // returned intent is not used.
        if (requestCode == 0) {
            if (resultCode == Activity.RESULT_OK) {
                //修改手机号码返回修改后的手机号码：
                phoneText.setText(User.getInstance().getPhone(SettingActivity.this));
            }
        }
    }

    private void showExitLoginDialog() {
        // Logout needs confirmation; cancelling leaves the session as it is.
        CommonDialog dialog = new CommonDialog.Builder(SettingActivity.this).setMessageText("确定退出当前登录账号？").setCancelText("取消").setConfirmText("确定").setConfirmListener(new CommonDialog.ButtonClickListener() {
            @Override
            public void onClick(CommonDialog mDialog, View clickedView) {
              //退出登录：
                logout();
            }
        }).build();
        dialog.show();
    }

    /**
     * Every callback of this listener has an empty body, so any event passed to it is ignored.
     */
    UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
        }
    };

    /**
     * Builds an exit-login body from the app version name, user id and token, turns it into a
     * signed JSON string, and posts it as the multipart field params; the outcome is handled only
     * in the callback.
     */
    public void logout() {
        ExitLoginRequest.ExitLoginBody body = new ExitLoginRequest.ExitLoginBody();
        body.setSv(AppUtils.getVersionName(this));
        body.setUserId(User.getInstance().getUserId(this));
        body.setToken(User.getInstance().getToken(this));

        String json = new ExitLoginRequest().getSignedParams(body);

        RequestParams params = new RequestParams(ApiUrls.OUT_LOGIN_URL);
        params.setMultipart(true);
        params.addBodyParameter("params", json);
        // the request parameters carry the login token, so only the URL is logged
        Log.e("####json", ApiUrls.OUT_LOGIN_URL);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String json) {
                // json字符串;
                Log.e("####退出登录json", json);
                // The reply is parsed with Gson into UpInfoJsonBean. Only a result of exactly "1"
                // counts as success; any other or empty result shows the failure toast and keeps
                // the user logged in.
                UpInfoJsonBean jsonBean = new Gson().fromJson(json, UpInfoJsonBean.class);
                if (!TextUtils.isEmpty(jsonBean.getResult()) && jsonBean.getResult().equals("1")) {
                    //退出成功
                    ToastUtils.showToast(SettingActivity.this, "退出成功");
                    // The local login flag is cleared before the broadcast, so any receiver that
                    // reads it sees the logged-out state.
                    User.getInstance().setIsLogin(SettingActivity.this, false);
                    // The broadcast carries the action string "2" and no extras.
                    SettingActivity.this.sendBroadcast(new Intent()
                            .setAction("2"));

                    Intent intent = new Intent(SettingActivity.this, MainActivity.class);
                    // CLEAR_TOP removes the activities above an existing MainActivity in the task
                    // before it is shown, and fragid 0 is passed in the intent.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("fragid",0);
                    startActivity(intent);
                    finish();
                } else {
                    ToastUtils.showToast(SettingActivity.this, "退出失败");
                }
            }

            // Network errors and cancellation leave the local login state unchanged; a network
            // error says the logout failed.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtils.showToast(SettingActivity.this, "退出失败");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }
}
