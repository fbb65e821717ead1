/*
 * Lets WeChat's SDK parse the intent it starts and call back onReq or onResp, using an API object
 * created with the app id. The screen closes once a callback has run, or at once when the SDK does
 * not handle the intent.
 */
package com.ralledex.myapplication.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ralledex.myapplication.pay.PayConstants;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat's pay-result callback. It hands the result on to the pay screens as a global broadcast
 * (their receivers are registered on the activity): action "1" paid (errCode 0), "-2" cancelled,
 * "-1" any other failure; then it closes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, PayConstants.appId);
        // A false return means no callback will come, so the screen closes here instead.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest delivery.
        setIntent(intent);
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests from WeChat are not handled; the screen just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Responses of any other type broadcast nothing but still close the screen.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            String action = resp.errCode == BaseResp.ErrCode.ERR_OK ? PayConstants.codeOne
                    : resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL ? PayConstants.codeMinusTwo : PayConstants.codeMinusOne;
            // setPackage limits delivery to receivers in this app's own package.
            sendBroadcast(new Intent(action).setPackage(getPackageName()));
        }
        finish();
    }
}
