/*
 * Lets a signed-in user top up an account balance through WeChat Pay. Picking one of six recharge
 * packages, split over two radio groups, sets payType; the pay button posts a signed order
 * request, and the prepay data in the reply is signed locally and handed to the WeChat SDK. The
 * payment outcome comes back as a broadcast whose action is the result code. On "1",
 * uploadPayOrder reports the order to the server, then shows and caches the balance it returns.
 * orderPayData links the order step to the upload step, so the upload only has an order id after
 * an order reply has arrived.
 */
package com.ralledex.myapplication.pay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ralledex.myapplication.ApiUrls;
import com.ralledex.myapplication.R;
import com.ralledex.myapplication.entity.MyAccountJsonBean;
import com.ralledex.myapplication.entity.OrderPayData;
import com.ralledex.myapplication.entity.OrderPayDataInfo;
import com.ralledex.myapplication.entity.OrderPayJsonBean;
import com.ralledex.myapplication.entity.PayOrderRequest;
import com.ralledex.myapplication.entity.UpLoadPayOrderRequest;
import com.ralledex.myapplication.entity.User;
import com.ralledex.myapplication.my.MyAccountPayInfoActivity;
import com.ralledex.myapplication.utils.AppUtils;
import com.ralledex.myapplication.utils.DialogUtils;
import com.ralledex.myapplication.utils.IpUtils;
import com.ralledex.myapplication.utils.LoadingDialog;
import com.ralledex.myapplication.utils.ToastUtils;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.utils.SocializeUtils;

import java.util.Map;
import java.util.Random;
import java.util.SortedMap;
import java.util.TreeMap;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class MyAccountPayActivity extends AppCompatActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    @ViewInject(R.id.title_back)
    ImageView backIcon;
    @ViewInject(R.id.title_backLayout)
    LinearLayout backLayout;
    @ViewInject(R.id.title)
    TextView titleText;

    @ViewInject(R.id.title_right)
    TextView rightText;

    @ViewInject(R.id.myaccountSum)
    TextView accountSumText;                // 账户总额

    @ViewInject(R.id.reargeGroup1)
    RadioGroup rechargeGroup1;
    @ViewInject(R.id.reargeGroup2)
    RadioGroup rechargeGroup2;

    @ViewInject(R.id.rearge1)
    RadioButton rechargeButton1;
    @ViewInject(R.id.rearge2)
    RadioButton rechargeButton2;
    @ViewInject(R.id.rearge3)
    RadioButton rechargeButton3;
    @ViewInject(R.id.rearge4)
    RadioButton rechargeButton4;
    @ViewInject(R.id.rearge5)
    RadioButton rechargeButton5;
    @ViewInject(R.id.rearge6)
    RadioButton rechargeButton6;

    @ViewInject(R.id.myaccountpay_Btn)
    TextView payButton;

    /**
     * Text of the package button chosen most recently, updated together with payType in
     * onCheckedChanged.
     */
    private String checkedLabel = "";
    /**
     * Starts at "5", the code that onCheckedChanged gives to rearge5, so an order sent before any
     * tap goes out as package "5".
     */
    private String payType = "5";           // 充值包类别
    /**
     * Null until createPayOrder gets a successful reply; uploadPayOrder reads its order id.
     */
    OrderPayData orderPayData;
    private IWXAPI wxApi;
    /**
     * Appended as the final "key=" term of the string that sign hashes.
     */
    private String signKey = "YOUR_API_KEY";
    private int defaultPayMode = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_account_pay);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        // The API object is created with a null app id; registration with the app id happens only
        // when the installed WeChat supports payment, and otherwise the activity still opens after
        // showing a toast.
        wxApi = WXAPIFactory.createWXAPI(this, null);
        if (isWxPaySupported()) {
            wxApi.registerApp("YOUR_WECHAT_APP_ID");
        } else {
            ToastUtils.showToast(MyAccountPayActivity.this, "Error: 安装的微信版本不支持支付.");
        }
        // Must run before initView, because it fills the @ViewInject fields that initView uses.
        x.view().inject(this);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The broadcast action carries the payment result code; the receiver only acts on "1".
        IntentFilter filter = new IntentFilter();
        filter.addAction("1");
        filter.addAction("-1");
        filter.addAction("-2");
        this.registerReceiver(payResultReceiver, filter);
    }

    private void initView() {
        backLayout.setOnClickListener(this);
        titleText.setText("我的账户");
        rightText.setText("明细");
        backIcon.setImageResource(R.mipmap.backicon_black);

        rechargeGroup1.setOnCheckedChangeListener(this);
        rechargeGroup2.setOnCheckedChangeListener(this);
        payButton.setOnClickListener(this);

        // 显示账户余额
        accountSumText.setText(User.getInstance().getMyAccountNum(this));
        rightText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_right:
                // 跳转到充值记录
                Intent intent = new Intent(MyAccountPayActivity.this, MyAccountPayInfoActivity.class);
                startActivity(intent);
                break;
            case R.id.title_backLayout:
                finish();
                break;
            case R.id.myaccountpay_Btn:     // 发起充值订单
                createPayOrder();
                break;
            default:
                break;
        }
    }

    /**
     * 充值成功后修改状态
     */
    private void uploadPayOrder() {
        final LoadingDialog dialog = DialogUtils.showCustomDialog(MyAccountPayActivity.this, false, "正在加载中...");
        UpLoadPayOrderRequest.uploadPayBody uploadPayBody = new UpLoadPayOrderRequest.uploadPayBody();
        uploadPayBody.setSv(AppUtils.getVersionName(MyAccountPayActivity.this));
        String userId = User.getInstance().getUserId(this);
        String token = User.getInstance().getToken(this);
        uploadPayBody.setUserId(userId);
        uploadPayBody.setToken(token);
        uploadPayBody.setOrderId(orderPayData.getOrder_id());
        UpLoadPayOrderRequest request = new UpLoadPayOrderRequest();
        // The whole body is signed and sent as a single multipart field named "params".
        String params = request.getSignedParams(uploadPayBody);
        RequestParams requestParams = new RequestParams(ApiUrls.EDIT_ORDER_STATUS_URL);
        requestParams.setMultipart(true);
        requestParams.addBodyParameter("params", params);
        Log.e("####json", ApiUrls.EDIT_ORDER_STATUS_URL);
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("####json", result);
                MyAccountJsonBean bean = new Gson().fromJson(result, MyAccountJsonBean.class);
                String result1 = bean.getResult();
                // A result of "1" means success, and data then holds the new balance as a string;
                // any other result shows the server's message instead.
                if (!TextUtils.isEmpty(result1) && result1.equals("1")) {
                    String data = bean.getData();
                    showAccountSum(data);
                } else {
                    ToastUtils.showToast(MyAccountPayActivity.this, bean.getMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("####json", "------" + isOnCallback + ex);
                SocializeUtils.safeCloseDialog(dialog);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                SocializeUtils.safeCloseDialog(dialog);
            }

            @Override
            public void onFinished() {
                // Runs after success, error or cancel alike, so the loading dialog is closed on
                // every path.
                SocializeUtils.safeCloseDialog(dialog);
            }
        });
    }

    private void showAccountSum(String data) {
        accountSumText.setText(data);
        // Saving the balance lets the next initView show it without a request.
        User.getInstance().setMyAccountNum(this, data);
    }

    /**
     * 发起充值订单
     */
    private void createPayOrder() {
        final LoadingDialog dialog = DialogUtils.showCustomDialog(MyAccountPayActivity.this, false, "正在加载中...");
        PayOrderRequest.PayOrderBody orderBody = new PayOrderRequest.PayOrderBody();
        orderBody.setSv(AppUtils.getVersionName(MyAccountPayActivity.this));
        String userId = User.getInstance().getUserId(this);
        String token = User.getInstance().getToken(this);
        orderBody.setUserId(userId);
        orderBody.setToken(token);
        // The course id is left empty and the type is fixed at "2"; only money_type changes with
        // the chosen package.
        orderBody.setCourseId("");
        orderBody.setType("2");
        // The device IP comes from IpUtils and is sent with the order.
        orderBody.setUserIp(IpUtils.getIpAddress(MyAccountPayActivity.this));
        Log.e("payType==",payType);
        orderBody.setMoney_type(payType);
        PayOrderRequest order = new PayOrderRequest();
        String params = order.getSignedParams(orderBody);
        RequestParams request = new RequestParams(ApiUrls.WECHAT_URL);
        request.setMultipart(true);
        request.addBodyParameter("params", params);
        Log.e("####json", ApiUrls.WECHAT_URL);
        x.http().post(request, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("####json", result);
                Gson gson = new Gson();
                OrderPayJsonBean bean = gson.fromJson(result, OrderPayJsonBean.class);
                String result1 = bean.getResult();
                // On success the reply data is kept in orderPayData for the later upload, and its
                // prepay-info object goes to sendWxPayRequest.
                if (!TextUtils.isEmpty(result1) && result1.equals("1")) {
                    orderPayData = bean.getData();
                    OrderPayDataInfo payDataInfo = orderPayData.getPrepay_id();
                    sendWxPayRequest(payDataInfo);
                } else {
                    ToastUtils.showToast(MyAccountPayActivity.this, bean.getMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("####json", "------" + isOnCallback + ex);
                SocializeUtils.safeCloseDialog(dialog);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                SocializeUtils.safeCloseDialog(dialog);
            }

            @Override
            public void onFinished() {
                SocializeUtils.safeCloseDialog(dialog);
            }
        });
    }

    /**
     * 发起微信充值
     */
    private void sendWxPayRequest(OrderPayDataInfo info) {
        PayReq payReq = new PayReq();
        // The app id, merchant id, prepay id and nonce come from the server reply; the package
        // value is the constant "Sign=WXPay" and the timestamp is computed on the device.
        payReq.appId = String.valueOf(info.getAppid());
        payReq.partnerId = String.valueOf(info.getMch_id());
        payReq.prepayId = String.valueOf(info.getPrepay_id());
        payReq.packageValue = String.valueOf("Sign=WXPay");
        payReq.nonceStr = String.valueOf(info.getNonce_str());
        payReq.timeStamp = String.valueOf(getTimeStamp());
        // TreeMap sorts keys in ascending string order, which sign depends on. Here the order is
        // appid, noncestr, package, partnerid, prepayid, timestamp, giving
        // "appid=A&noncestr=N&package=Sign=WXPay&partnerid=P&prepayid=X&timestamp=T&key=…".
        SortedMap<Object, Object> signMap = new TreeMap<>();
        signMap.put("appid", payReq.appId);
        signMap.put("noncestr", payReq.nonceStr);
        signMap.put("package", payReq.packageValue);
        signMap.put("partnerid", payReq.partnerId);
        signMap.put("prepayid", payReq.prepayId);
        signMap.put("timestamp", payReq.timeStamp);
        payReq.sign = sign("UTF-8", signMap);
        Log.e("request===", payReq.toString());
        // If wxApi is null, no request is sent and the user gets no message.
        if (wxApi != null) {
            wxApi.sendReq(payReq);
        }
    }

    /**
     * 单选选中后改变状态
     */
    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // The two groups together act as one set of choices. Tapping rearge4 in group 2 clears
        // group 1, which calls back here with group 1 and id -1. That inner call skips this block
        // and falls to default in the switch, so payType keeps its old value. The outer call then
        // re-checks rearge4 and sets payType to "4".
        if (group != null && checkedId > 0) {
            if (group == rechargeGroup1) {
                rechargeGroup2.clearCheck();
            } else if (group == rechargeGroup2) {
                rechargeGroup1.clearCheck();
            }
            group.check(checkedId);
        }
        // Each button id maps to a package code from "1" to "6"; ids with no case, including -1
        // from clearCheck, leave checkedLabel and payType unchanged.
        switch (checkedId) {
            case R.id.rearge1:
                checkedLabel = rechargeButton1.getText().toString();
                payType = "1";
                break;
            case R.id.rearge2:
                checkedLabel = rechargeButton2.getText().toString();
                payType = "2";
                break;
            case R.id.rearge3:
                checkedLabel = rechargeButton3.getText().toString();
                payType = "3";
                break;
            case R.id.rearge4:
                checkedLabel = rechargeButton4.getText().toString();
                payType = "4";
                break;
            case R.id.rearge5:
                checkedLabel = rechargeButton5.getText().toString();
                payType = "5";
                break;
            case R.id.rearge6:
                checkedLabel = rechargeButton6.getText().toString();
                payType = "6";
                break;
            default:
                break;
        }
    }

    public boolean isWxPaySupported() {
        // Compares the API level reported by the installed WeChat with a fixed minimum; a null
        // wxApi counts as unsupported.
        return wxApi != null && wxApi.getWXAppSupportAPI() >= 570425345;
    }

    /**
     * 签名
     */
    public String sign(String characterEncoding, SortedMap<Object, Object> parameters) {
        // Builds "k=v&" pairs in the map's sorted order, skipping null or empty values and the
        // keys "sign" and "key". It then appends "key=" plus signKey and returns the upper-case
        // hex MD5 of the bytes. For example, {a=1, b=, c=3} becomes "a=1&c=3&key=…", and b is
        // dropped because its value is empty.
        StringBuffer sb = new StringBuffer();
        for (Map.Entry<Object, Object> entry : parameters.entrySet()) {  //参数按照ASCII排序（升序）
            String k = (String) entry.getKey();
            Object v = entry.getValue();
            if (null != v && !"".equals(v) && !"sign".equals(k) && !"key".equals(k)) {
                sb.append(k + "=" + v + "&");
            }
        }
        sb.append("key=" + signKey);
        // getBytes() uses the platform default charset; the characterEncoding argument is not used
        // here.
        String sign = Md5Util.md5Hex(sb.toString().getBytes()).toUpperCase();
        Log.e("签名==", sign);
        return sign;
    }

    private String createNonceStr() {
        Random random = new Random();
        // Hashes a random integer from 0 to 9999, so the result is always a 32-character hex
        // string.
        return Md5Util.md5Hex(String.valueOf(random.nextInt(10000)).getBytes());
    }

    private long getTimeStamp() {
        // Converts milliseconds to whole seconds, for example 1700000000123 ms gives 1700000000.
        return System.currentTimeMillis() / 1000;
    }

    private BroadcastReceiver payResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is one of the codes registered in onResume: "1", "-1" or "-2"; only "1"
            // triggers the upload, and the others are only logged.
            String action = intent.getAction();

            Log.e("action不为空===", action);
            if (action.equals("1")) { // 成功
                uploadPayOrder();
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the receiver that onResume registered.
        unregisterReceiver(payResultReceiver);
    }
}
