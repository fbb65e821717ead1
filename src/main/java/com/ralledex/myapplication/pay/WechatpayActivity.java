/*
 * Shows the course or class the user is about to buy and pays for it either from the in-app
 * account balance or through the WeChat SDK. Both payment buttons go through requestPayOrder,
 * which posts a signed order request. For balance payment, the returned order id leads to a
 * password dialog and then payByAccount. For WeChat, the returned prepay data is signed locally in
 * startWechatPay and handed to the WeChat client. payType and orderPayData are shared state: a
 * broadcast with action "1" triggers uploadPayResult only when payType is "wechat", and that
 * upload reads its order id from orderPayData.
 */
package com.ralledex.myapplication.pay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralledex.myapplication.ApiUrls;
import com.ralledex.myapplication.R;
import com.ralledex.myapplication.entity.AccountPayJsonBean;
import com.ralledex.myapplication.entity.AccountPayOrderRequest;
import com.ralledex.myapplication.entity.ClassData;
import com.ralledex.myapplication.entity.CourseIndexData;
import com.ralledex.myapplication.entity.OrderPayData;
import com.ralledex.myapplication.entity.OrderPayDataInfo;
import com.ralledex.myapplication.entity.OrderPayJsonBean;
import com.ralledex.myapplication.entity.PayOrderRequest;
import com.ralledex.myapplication.entity.UpInfoJsonBean;
import com.ralledex.myapplication.entity.UpLoadPayOrderRequest;
import com.ralledex.myapplication.entity.User;
import com.ralledex.myapplication.utils.AppUtils;
import com.ralledex.myapplication.utils.DialogUtils;
import com.ralledex.myapplication.utils.IpUtils;
import com.ralledex.myapplication.utils.LoadingDialog;
import com.ralledex.myapplication.utils.PasswordEncryptor;
import com.ralledex.myapplication.utils.ToastUtils;
import com.bumptech.glide.Glide;
import com.common.customs.CommonDialog;
import com.common.customs.PasswordDialog;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.utils.SocializeUtils;

import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import pl.droidsonroids.gif.GifImageView;

/**
 * 微信支付
 */
public class WechatpayActivity extends AppCompatActivity implements View.OnClickListener{

    @ViewInject(R.id.img_backLayout)
    LinearLayout backLayout;
    @ViewInject(R.id.txt_title)
    TextView titleText;
    @ViewInject(R.id.img_right)
    GifImageView rightImage;
    @ViewInject(R.id.audio_stop)
    ImageView audioStopIcon;
    @ViewInject(R.id.img_back)
    ImageView backIcon;
    @ViewInject(R.id.myaccountImg)
    ImageView courseImage;
    @ViewInject(R.id.nopay_gradeName)
    TextView gradeNameText;
    @ViewInject(R.id.nopay_gradeNum)
    TextView gradeNumText;
    @ViewInject(R.id.nopay_gradePrice)
    TextView gradePriceText;
    @ViewInject(R.id.myaccount_price)
    TextView myAccountPriceText;
    @ViewInject(R.id.myaccount_Btn)
    TextView myAccountButton;
    @ViewInject(R.id.wechatpay_Btn)
    TextView wechatPayButton;
    @ViewInject(R.id.pay_know)
    TextView knowText;

    public static WechatpayActivity instance;
    /**
     * Only one of courseData and classData is used; onCreate copies the chosen one into the string
     * fields below.
     */
    private CourseIndexData courseData;
    private ClassData classData;
    private String courseId;
    private String imageUrl;
    private String courseName;
    private String classNum;
    private String price;
    private IWXAPI wxApi;
    /**
     * This secret is appended as the last "key=" pair in signParams when a WeChat request is
     * signed.
     */
    private String merchantKey = "YOUR_WECHAT_API_KEY";
    /**
     * Set by a successful WeChat order response and read by uploadPayResult for the order id; it
     * stays null until then.
     */
    private OrderPayData orderPayData=null; //返回支付信息
    /**
     * Set to "yue" or "wechat" when a pay button is pressed; payResultReceiver acts only when it
     * is "wechat".
     */
    public String payType="";
    /**
     * Defaults to empty, so initViews skips the notice text when neither data source supplies one.
     */
    private String courseKnow="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wechatay);
        // The course extra wins when both extras are present; if neither is present, the display
        // fields stay null.
        courseData= (CourseIndexData) getIntent().getSerializableExtra("coursedata");
        classData= (ClassData) getIntent().getSerializableExtra("payclassdata");
        //非班级支付、
        if(courseData!=null){
            courseId=courseData.getId();
            imageUrl=courseData.getImage();
            courseName=courseData.getName();
            classNum=courseData.getClassInfo_num();
            price=courseData.getPrice();
            courseKnow=courseData.getCourse_know();
        }else if(classData!=null){ //班级支付
            courseId=classData.getId();
            imageUrl=classData.getImage();
            courseName=classData.getName();
            classNum=classData.getClassinfo_num();
            price=classData.getPrice();
            courseKnow=classData.getCourse_know();
        }
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(com.nostra13.universalimageloader.core.ImageLoaderConfiguration.createDefault(this));
        // The SDK handle is created before the support check because isWxApiSupported reads wxApi.
        wxApi = WXAPIFactory.createWXAPI(this, null);
        if (isWxApiSupported()) {
            wxApi.registerApp("YOUR_WECHAT_APP_ID");//向微信注册你的APPID
        }else{
            ToastUtils.showToast(this,"Error: "+ "安装的微信版本不支持支付.");
        }
        // Injection must run before initViews, which uses the injected views.
        x.view().inject(this);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The receiver is registered for the actions "1", "-1" and "-2", but it acts only on "1".
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("1");
        intentFilter.addAction("-1");
        intentFilter.addAction("-2");
        registerReceiver(payResultReceiver, intentFilter);
    }

    private void initViews() {
        backLayout.setOnClickListener(this);
        titleText.setText("确认报名");
        audioStopIcon.setVisibility(View.GONE);
        backIcon.setImageResource(R.mipmap.backicon_black);

        //初始化数据
        Glide.with(this).load(imageUrl).into(courseImage);
        gradeNameText.setText(courseName);
        gradeNumText.setText("预计更新"+classNum+"集");
        gradePriceText.setText("￥"+price);
        myAccountPriceText.setText(User.getInstance().getMyAccountNum(this)+"元");
        // Text containing the two-character sequence backslash-n gets real line breaks instead, so
        // "a\nb" shows on two lines; any other text is rendered as HTML.
        if (!TextUtils.isEmpty(courseKnow)){
            if (courseKnow.contains("\\n")) {
                knowText.setText(courseKnow.replace("\\n", "\n"));

            }else {
                knowText.setText(Html.fromHtml(courseKnow));
            }
        }
        myAccountButton.setOnClickListener(this);
        wechatPayButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.myaccount_Btn: //个人账户
                //先判断账户余额是否充足，充足直接发请求，不足提示充值
                payType="yue";
                // Both the stored balance and the price must be whole-number strings, because
                // parseInt throws NumberFormatException otherwise. With a balance of 50 and a
                // price of 99, the recharge dialog appears; with 99 and 99, the order is
                // requested.
                int accountPrice= Integer.parseInt(User.getInstance().getMyAccountNum(this));
                int coursePrice=Integer.parseInt(price);
                if (accountPrice < coursePrice)
                {
                   showRechargeDialog();
                }else{
                    requestPayOrder("0");
                }
                break;
            case R.id.wechatpay_Btn: //微信支付
                payType="wechat";
                // Type "1" asks the server for WeChat prepay data instead of a balance order.
                requestPayOrder("1");
                break;
            case R.id.img_backLayout:
              finish();
                break;
        }
    }

    //余额不足充值提示
    private void showRechargeDialog(){
      // Confirming opens MyAccountPayActivity for recharging; this dialog never requests an order.
      new CommonDialog.Builder(this)
                .setMessageText("您的余额不足")
                .setCancelText("取消")
                .setConfirmText("充值")
                .setConfirmListener(new CommonDialog.ButtonClickListener() {
                    @Override
                    public void onClick(CommonDialog dialog, View v) {
                        Intent intent = new Intent(WechatpayActivity.this, MyAccountPayActivity.class);
                        startActivity(intent);
                    }
                })
                .build()
                .show();
    }

    /**
     * 获取支付密码
     *
     * @param orderId 订单号
     */
    private void showPasswordDialog(final String orderId){
        final PasswordDialog passwordDialog=new PasswordDialog.PasswordBuilder(this)
                .build();
        passwordDialog.setTitle("输入余额支付密码");
        passwordDialog.setTitleColor(R.color.s_gray);
        passwordDialog.setCancelText("取消");
        passwordDialog.setConfirmText("确认");
        // orderId is captured from the order response, so confirming the password pays exactly
        // that order.
        passwordDialog.setConfirmListener(new PasswordDialog.PasswordListener() {
            @Override
            public void onClick(PasswordDialog dialog, View v) {
                String password=passwordDialog.getPassword(WechatpayActivity.this);
                payByAccount(password,orderId);
            }
        });
        passwordDialog.show();
    }



    /**
     * 请求支付订单号
     * @param type 0余额支付，1微信支付
     */
    public void requestPayOrder(final String type) {
        // The loading dialog is closed in onError, onCancelled and onFinished below.
        final LoadingDialog loadingDialog = DialogUtils.showCustomDialog(this, false,
                "正在加载中...");
        PayOrderRequest.PayOrderBody payOrderBody = new PayOrderRequest.PayOrderBody();
        payOrderBody.setSv(AppUtils.getVersionName(this));
        String userId =  User.getInstance().getUserId(this);
        String token =  User.getInstance().getToken(this);
        payOrderBody.setUserId(userId);
        payOrderBody.setToken(token);
        payOrderBody.setCourseId(courseId);
        payOrderBody.setType(type);
        payOrderBody.setUserIp(IpUtils.getIpAddress(this));
        // money_type is sent empty; the same endpoint serves both payment types, which the server
        // tells apart by type.
        payOrderBody.setMoney_type("");
        // PayOrderRequest signs the body, and it is sent as one multipart field named params.
        String json = new PayOrderRequest().getSignedParams(payOrderBody);
        RequestParams request = new RequestParams(ApiUrls.WECHAT_URL);
        request.setMultipart(true);
        request.addBodyParameter("params", json);
        Log.e("####json", ApiUrls.WECHAT_URL);
        x.http().post(request, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(final String result) {
                Log.e("####json", result);
                //调用微信支付
                if(type.equals("1")){
                    Gson gson = new Gson();
                    OrderPayJsonBean bean = gson.fromJson(result, OrderPayJsonBean.class);
                    String reStr = bean.getResult();
                    // Only a result of "1" counts as success; otherwise the server's msg is shown.
                    if (!TextUtils.isEmpty(reStr) && reStr.equals("1")) {
                        // Stored so that uploadPayResult can later report this order's id.
                        orderPayData = bean.getData();
                        OrderPayDataInfo wechatInfo = orderPayData.getPrepay_id();
                        startWechatPay(wechatInfo);

                    } else {
                        ToastUtils.showToast(WechatpayActivity.this, bean.getMsg());
                    }
                }else if(type.equals("0")){//调用取账户接口
                    Gson gson = new Gson();
                    AccountPayJsonBean bean = gson.fromJson(result, AccountPayJsonBean.class);
                    String reStr = bean.getResult();
                    if (!TextUtils.isEmpty(reStr) && reStr.equals("1")) {
                        String orderId=bean.getData().getOrder_id();
                        // Balance payment needs a second step: the password dialog, then
                        // payByAccount with this order id.
                        showPasswordDialog(orderId); //使用余额支付的时候
                    } else {
                        ToastUtils.showToast(WechatpayActivity.this, bean.getMsg());
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                SocializeUtils.safeCloseDialog(loadingDialog);

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                SocializeUtils.safeCloseDialog(loadingDialog);

            }

            @Override
            public void onFinished() {
                SocializeUtils.safeCloseDialog(loadingDialog);

            }
        });

    }

    /**
     * 使用余额支付
    */
   private void payByAccount(String password,String orderId){
       final LoadingDialog loadingDialog = DialogUtils.showCustomDialog(this, false,
               "正在加载中...");
       AccountPayOrderRequest.AccountPayOrderBody accountPayOrderBody=new AccountPayOrderRequest.AccountPayOrderBody();
       accountPayOrderBody.setSv(AppUtils.getVersionName(this));
       String userId =  User.getInstance().getUserId(this);
       String token =  User.getInstance().getToken(this);
       accountPayOrderBody.setUserId(userId);
       accountPayOrderBody.setToken(token);
       accountPayOrderBody.setPayPassword(PasswordEncryptor.encrypt(password)); //密码要加密
       accountPayOrderBody.setOrderId(orderId);
       // The body is signed the same way as in requestPayOrder and posted to ApiUrls.PWD_ATT_URL
       // as the params field.
       String json = new AccountPayOrderRequest().getSignedParams(accountPayOrderBody);
       RequestParams request = new RequestParams(ApiUrls.PWD_ATT_URL);
       request.setMultipart(true);
       request.addBodyParameter("params", json);
       Log.e("Urls.AccountPayUrl==", ApiUrls.PWD_ATT_URL);
       x.http().post(request, new Callback.CommonCallback<String>() {
           @Override
           public void onSuccess(final String result) {
               Log.e("####json", result);
               Gson gson = new Gson();
               UpInfoJsonBean bean = gson.fromJson(result, UpInfoJsonBean.class);
               String reStr = bean.getResult();
               if (!TextUtils.isEmpty(reStr) && reStr.equals("1")) {
                   // On success, data carries the new balance, which replaces the stored one
                   // before the screen closes.
                   String accNum=bean.getData();
                   User.getInstance().setMyAccountNum(WechatpayActivity.this,accNum);
                   ToastUtils.showToast(WechatpayActivity.this,"支付成功");
                   // Broadcasts action "0" before finishing; this activity's own receiver does not
                   // listen for "0".
                   sendBroadcast(new Intent().setAction("0"));//发送广播
                   finish();
               } else {
                   ToastUtils.showToast(WechatpayActivity.this,"支付失败");
               }
           }

           @Override
           public void onError(Throwable ex, boolean isOnCallback) {
               Log.e("####json", "------" + isOnCallback + ex);
               SocializeUtils.safeCloseDialog(loadingDialog);

           }

           @Override
           public void onCancelled(Callback.CancelledException cex) {
               SocializeUtils.safeCloseDialog(loadingDialog);
           }

           @Override
           public void onFinished() {
               SocializeUtils.safeCloseDialog(loadingDialog);
           }
       });

   }



    /**
     * 微信是否支付成功后的广播
     */
    private BroadcastReceiver payResultReceiver= new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.e("action不为空===", action);
            // Only action "1" with payType "wechat" leads to uploadPayResult, so these broadcasts
            // are ignored after a balance payment or before any button is pressed.
            if(action!=null&&payType.equals("wechat")){
                if (action.equals("1")) {
                    uploadPayResult();
                }
            }

        }
    };


    /**
     * 向后台发送支付的结果回执
     */
     private void  uploadPayResult(){
         Log.e("改变支付状态","改变支付状态");
         UpLoadPayOrderRequest.uploadPayBody uploadPayBody= new UpLoadPayOrderRequest.uploadPayBody();
         uploadPayBody.setSv(AppUtils.getVersionName(this));
         String userId =  User.getInstance().getUserId(this);
         String token =  User.getInstance().getToken(this);
         uploadPayBody.setUserId(userId);
         uploadPayBody.setToken(token);
         // This needs orderPayData from a successful WeChat order, and only requestPayOrder sets
         // it.
         uploadPayBody.setOrderId(orderPayData.getOrder_id());
         String params=new UpLoadPayOrderRequest().getSignedParams(uploadPayBody);
         RequestParams request = new RequestParams(ApiUrls.EDIT_ORDER_STATUS_URL);
         request.setMultipart(true);
         request.addBodyParameter("params", params);
         Log.e("####json", ApiUrls.EDIT_ORDER_STATUS_URL);
         x.http().post(request, new Callback.CommonCallback<String>() {
             @Override
             public void onSuccess(final String result) {
                 // Any successful HTTP reply counts: the body is only logged, then action "0" is
                 // broadcast and the screen closes.
                 Log.e("####json", result);
                 Log.e("微信支付成功","开始发送广播");
                 sendBroadcast(new Intent().setAction("0"));//发送广播
                 finish();
             }

             @Override
             public void onError(Throwable ex, boolean isOnCallback) {
                 // Failures are only logged, so the screen stays open and no broadcast is sent.
                 Log.e("####json","------"+isOnCallback+ex);

             }

             @Override
             public void onCancelled(Callback.CancelledException cex) {

             }

             @Override
             public void onFinished() {

             }
         });

     }




    /**
     * 调用微信支付
     */
    private void startWechatPay(OrderPayDataInfo weChatPayInfo) {
        PayReq request = new PayReq();
        // These fields come from the server's prepay data; packageValue is the fixed "Sign=WXPay",
        // and the timestamp is taken locally in seconds.
        request.appId = String.valueOf(weChatPayInfo.getAppid());
        request.partnerId = String.valueOf(weChatPayInfo.getMch_id());
        request.prepayId = String.valueOf(weChatPayInfo.getPrepay_id());
        request.packageValue = String.valueOf("Sign=WXPay");
        request.nonceStr =  String.valueOf(weChatPayInfo.getNonce_str());
        request.timeStamp = String.valueOf(getTimeStamp());
        // A TreeMap keeps its keys in ascending order, so signParams joins appid, noncestr,
        // package, partnerid, prepayid and timestamp in that order.
        SortedMap<Object, Object> signParamsMap = new TreeMap<>();
        signParamsMap.put("appid", request.appId);
        signParamsMap.put("noncestr", request.nonceStr);
        signParamsMap.put("package", request.packageValue);
        signParamsMap.put("partnerid", request.partnerId);
        signParamsMap.put("prepayid", request.prepayId);
        signParamsMap.put("timestamp", request.timeStamp);
        // The signature covers exactly these six values as copied into request, so they must not
        // change after this line.
        request.sign = signParams("UTF-8", signParamsMap);
        Log.e("request===", request.toString());
        if (wxApi != null) {
            wxApi.sendReq(request);
        }
    }

    /**
     * 判断微信客户端版本是否支持API
     */
    public boolean isWxApiSupported() {
        // True only when the SDK handle exists and the installed client reports an API value at or
        // above 0x22000001.
        return wxApi != null && wxApi.getWXAppSupportAPI() >= 0x22000001;
    }


    /**
     * 微信支付签名
     */
    public String signParams(String charset,
                             SortedMap<Object, Object> parameters) {
        // Builds key=value& pairs in the map's iteration order, skipping null or empty values and
        // any "sign" or "key" entry, then appends key=merchantKey. For example, {appid=A,
        // noncestr=N} gives "appid=A&noncestr=N&key=" followed by merchantKey.
        StringBuffer sb = new StringBuffer();
        Set set = parameters.entrySet();
        Iterator it = set.iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            // Keys must be Strings; any other key type throws ClassCastException here.
            String key = (String) entry.getKey();
            Object value = entry.getValue();
            if (null != value && !"".equals(value) && !"sign".equals(key)
                    && !"key".equals(key)) {
                sb.append(key + "=" + value + "&");
            }
        }
        sb.append("key=" + merchantKey);
        // The string returned by Md5Util.md5Hex is upper-cased before it is used as the sign.
        String sign = Md5Util.md5Hex(sb.toString().getBytes()).toUpperCase();
        Log.e("签名==", sign);
        return sign;
    }

    /**
     * 微信支付创建随机数
     */
    private String createNonceStr() {
        // Hashes a random integer in 0..9999 with Md5Util.md5Hex.
        return Md5Util.md5Hex(String.valueOf(new Random().nextInt(10000)).getBytes());
    }

    /**
     * 微信支付生成时间戳
     */
    private long getTimeStamp() {
        // Gives whole seconds since the epoch; for example, 1,234,567 ms becomes 1234.
        return System.currentTimeMillis() / 1000;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the receiver that onResume registered.
        unregisterReceiver(payResultReceiver);
    }
}
