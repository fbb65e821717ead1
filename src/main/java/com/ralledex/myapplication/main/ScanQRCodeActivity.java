/*
 * Extends the QR-code library's capture screen to handle a decoded result. Empty text shows a
 * failure toast and restarts scanning. Any other text goes unchanged as the "classinfo" extra to
 * GradeInfoActivity, and the scanner closes.
 */
package com.ralledex.myapplication.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.ralledex.myapplication.R;
import com.ralledex.myapplication.grade.GradeInfoActivity;

import io.github.xudaojie.qrcodelib.CaptureActivity;

/**
 * 页面描述：扫描二维码
 */
public class ScanQRCodeActivity extends CaptureActivity {
    /**
     * Set to this both here and in onCreate; used as the Toast context.
     */
    protected Activity activity = this;
    private AlertDialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
    }

    /**
     * 处理扫描结果
     */
    @Override
    protected void handleResult(String result) {

        if (TextUtils.isEmpty(result)) {
            Log.e("二维码结果是空===", "二维码结果是空");
            Toast.makeText(activity, R.string.scan_failed, Toast.LENGTH_SHORT).show();
            // Restarting the preview lets the user scan again without leaving the screen.
            restartPreview();
        } else {
            Intent infoIntent = new Intent(this, GradeInfoActivity.class);
            infoIntent.putExtra("classinfo",result);
            startActivity(infoIntent);
            // Finishing means going back from GradeInfoActivity does not return to the scanner.
            finish();
        }
    }
}
