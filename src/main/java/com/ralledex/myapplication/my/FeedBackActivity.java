/*
 * Collects a feedback text and a contact phone or email, checks both, and posts them with the app
 * version, user id and token to the feedback endpoint. The title bar's back area closes the
 * screen. Its right text, set to submit, runs validateInput and calls submitFeedback only when
 * that returns true. The response is parsed with Gson: result "1" shows a confirmation dialog
 * whose confirm button closes the screen, and any other result toasts the server message. The
 * loading dialog opened before the request is closed from the error, cancel and finished
 * callbacks.
 */
package com.ralledex.myapplication.my;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralledex.myapplication.ApiUrls;
import com.ralledex.myapplication.R;
import com.ralledex.myapplication.entity.FeedBackRequest;
import com.ralledex.myapplication.entity.MyAccountJsonBean;
import com.ralledex.myapplication.entity.User;
import com.ralledex.myapplication.utils.AppUtils;
import com.ralledex.myapplication.utils.DialogUtils;
import com.ralledex.myapplication.utils.LoadingDialog;
import com.ralledex.myapplication.utils.ToastUtils;
import com.common.customs.CommonDialog;
import com.common.utils.helpers.RegexUtils;
import com.common.utils.helpers.ToastHelper;
import com.google.gson.Gson;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 意见反馈
 */
public class FeedBackActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * The injected views are filled by x.view().inject in onCreate, so they are null until that
     * call and initViews has to run after it.
     */
    @ViewInject(R.id.title_backLayout)
    LinearLayout backLayout;
    @ViewInject(R.id.title)
    TextView titleText;
    @ViewInject(R.id.title_right)
    TextView rightText;
    @ViewInject(R.id.suggestInfo)//建议内容
            EditText suggestEdit;
    @ViewInject(R.id.suggestContact)//建议联系方式
            EditText contactEdit;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        x.view().inject(this);
        initViews();
    }

    private void initViews() {
        titleText.setText("意见反馈");
        rightText.setText("提交");
        backLayout.setOnClickListener(this);
        rightText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_backLayout:
                finish();
                break;
            case R.id.title_right:
                // Nothing is sent unless validateInput returns true, and a failing check has
                // already shown its own toast.
                if (validateInput()) {
                    submitFeedback();
                }
                break;
        }
    }

    private void submitFeedback() {
        // The loading dialog is closed by the onError, onCancelled or onFinished callback.
        // onSuccess leaves it to onFinished, which xUtils calls after the other callbacks.
        final LoadingDialog dialog = DialogUtils.showCustomDialog(FeedBackActivity.this, false, "正在加载中...");
        FeedBackRequest.FeedBackBody body = new FeedBackRequest.FeedBackBody();
        body.setSv(AppUtils.getVersionName(FeedBackActivity.this));
        body.setUserId(User.getInstance().getUserId(FeedBackActivity.this));
        body.setToken(User.getInstance().getToken(FeedBackActivity.this));
        body.setContent(getSuggestText());
        body.setPhone_email(getContactText());
        FeedBackRequest request = new FeedBackRequest();
        // The whole body goes through request.getSignedParams and is sent as a single "params" field. Its
        // string form is also what gets logged below.
        String params = request.getSignedParams(body);
        RequestParams requestParams = new RequestParams(ApiUrls.USER_TICKLING_URL);
        requestParams.setMultipart(true);
        requestParams.addBodyParameter("params", params);
        Log.e("####json", ApiUrls.USER_TICKLING_URL + "?params=" + params);
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.e("####json", s);
                Gson gson = new Gson();
                MyAccountJsonBean bean = gson.fromJson(s, MyAccountJsonBean.class);
                String result = bean.getResult();
                // TextUtils.isEmpty also covers a null result, so a response without a result
                // field goes to the else branch and toasts its message.
                if (!TextUtils.isEmpty(result) && result.equals("1")) {
                    bean.getData();
                    new CommonDialog.Builder(FeedBackActivity.this)
                            .setMessageText("保存成功")
                            .setConfirmListener(new CommonDialog.ButtonClickListener() {
                                @Override
                                public void onClick(CommonDialog commonDialog, View confirmBtn) {
                                    // Closing the screen only from the confirm button keeps the
                                    // user on the form until the success message is acknowledged.
                                    finish();
                                }
                            })
                            .build()
                            .show();
                } else {
                    ToastUtils.showToast(FeedBackActivity.this, bean.getMsg());
                }

            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                // Errors only log and close the dialog. No toast is shown, and the typed text
                // stays in place for another submit.
                Log.e("####json", "------" + isOnCallback + throwable);
                com.umeng.socialize.utils.SocializeUtils.safeCloseDialog(dialog);
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
                com.umeng.socialize.utils.SocializeUtils.safeCloseDialog(dialog);
            }

            @Override
            public void onFinished() {
                com.umeng.socialize.utils.SocializeUtils.safeCloseDialog(dialog);
            }
        });
    }

    /**
     * 查看建议
     * @return
     */
    public String getSuggestText(){
        // Returns the raw text without trimming, so input made only of spaces counts as non-empty
        // in validateInput.
        return suggestEdit.getText().toString();
    }

    /**
     * 查看联系方式
     * @return
     */
    public String getContactText(){
        return contactEdit.getText().toString();
    }

    /**
     * 验证输入
     * @return
     */
    boolean validateInput() {
        // Checks run in order and stop at the first failure, so at most one toast appears: an
        // empty suggestion is reported even when the contact is also wrong.
        if (TextUtils.isEmpty(getSuggestText())) {
            ToastHelper.showToast(FeedBackActivity.this, "请输入您的反馈");
        } else if (!RegexUtils.isPhone(getContactText()) && !RegexUtils.isEmail(getContactText())) {
            // Reached only when the suggestion is non-empty and the contact is rejected by both
            // RegexUtils.isPhone and RegexUtils.isEmail. Either one accepting it is enough to
            // pass.
            ToastHelper.showToast(FeedBackActivity.this, "请输入正确的邮箱或手机号");
        } else {
            return true;
        }
        return false;
    }
}
