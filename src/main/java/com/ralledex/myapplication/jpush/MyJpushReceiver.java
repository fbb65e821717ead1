/*
 * Receives JPush broadcasts and handles each one by its action. It first logs the action with the
 * extras flattened by extrasToString. It then logs the registration id, a custom message (through
 * logMessage), a notification id, a rich-push callback or the connection state. When the user taps
 * a notification, it forwards all the extras to JpushReceiverActivity, which renders them. Any
 * action not listed is logged as unhandled.
 */
package com.ralledex.myapplication.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.g.a.c_2;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class MyJpushReceiver extends BroadcastReceiver {
    /**
     * Tag used for the c_2 and Log calls in this receiver.
     */
    private static final String LOG_TAG = "JPush";
    public static final String LOGIN_ACTION = "_jpush_login";
    public static final String LOGOUT_ACTION = "_jpush_outLogin";

    @Override
    public void onReceive(Context context, Intent intent) {
        // extrasToString and the branches below read bundle with no null check, so each broadcast
        // is expected to carry extras.
        Bundle bundle = intent.getExtras();
        c_2.a(LOG_TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + extrasToString(bundle));
        Log.e("intent.getAction()",intent.getAction());

        // The action is compared against each JPush constant in turn, so a broadcast takes at most
        // one branch and the last else catches the rest.
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            c_2.a(LOG_TAG, "[MyReceiver] 接收Registration Id : " + bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID));
        }else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            c_2.a(LOG_TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
            logMessage(context,bundle);
        }
        else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
                c_2.a(LOG_TAG, "[MyReceiver] 接收到推送下来的通知");
                c_2.a(LOG_TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID));
            } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
                c_2.a(LOG_TAG, "[MyReceiver] 用户点击打开了通知");

                //打开自定义的Activity
                Intent i = new Intent(context, JpushReceiverActivity.class);
                // All JPush extras are copied, so the activity reads the title, alert and
                // EXTRA_EXTRA itself.
                i.putExtras(bundle);
                // The receiver's context is not an Activity, so NEW_TASK is needed to start one
                // from it; CLEAR_TOP removes any activities above an existing
                // JpushReceiverActivity in its task.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(i);

            } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
                c_2.a(LOG_TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));

            } else if(JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
                // Reads false when the extra is missing.
                boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
                c_2.c(LOG_TAG, "[MyReceiver]" + intent.getAction() +" connected state change to "+connected);
            } else {
                c_2.a(LOG_TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
            }
    }

    // 把 extras 的每个键值拼接成 "\nkey:..., value:..." 形式的日志字符串
    private static String extrasToString(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        StringBuilder extraPairs = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                // The notification id is stored as an int and the connection flag as a boolean, so
                // they are read with the matching getters; getString would give null for them.
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            }else if(key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            }else if (key.equals(JPushInterface.EXTRA_EXTRA)) {
                // An empty extras string is logged and skipped instead of being parsed.
                if (bundle.getString(JPushInterface.EXTRA_EXTRA).isEmpty()) {
                    Log.i(LOG_TAG, "This message has no Extra data");
                    continue;
                }
                try {
                    // On invalid JSON the constructor throws before any pair is appended, so that
                    // key adds nothing to the result.
                    JSONObject json = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
                    Iterator<String> it =  json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next();
                        // Each inner JSON key gets its own line, e.g. {"url":"u"} adds
                        // "\nkey:<EXTRA_EXTRA key>, value: [url - u]".
                        sb.append("\nkey:" + key + ", value: [" + myKey + " - " +json.optString(myKey) + "]");
                        extraPairs.append(myKey+":"+json.optString(myKey)+",");
                    }
                } catch (JSONException e) {
                    Log.e(LOG_TAG, "Get message extra JSON error!");
                }
            } else {
                // Every other key is read as a string, so a value of another type prints as
                // "null".
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

    private void logMessage(Context context,Bundle bundle){
        // Logs the custom message body and the raw extras string at error level.
        String msg = bundle.getString(JPushInterface.EXTRA_MESSAGE);
        String extr =  bundle.getString(JPushInterface.EXTRA_EXTRA);
        Log.e("JPush","message----------》"+msg);
        Log.e("JPush","extras----------------->"+extr);
    }

    private void logMessageChecked(Context context,Bundle bundle){
        String msg = bundle.getString(JPushInterface.EXTRA_MESSAGE);
        String extr =  bundle.getString(JPushInterface.EXTRA_EXTRA);
        Log.e("JPush","message----------》"+msg);
        Log.e("JPush","extras----------------->"+extr);
        if (!TextUtils.isEmpty(extr)){
        }
    }

    class PushPayload {
        /**
         * As a non-static inner class, each instance holds a reference to its enclosing receiver.
         */
        String title;
        String content;
        String url;
    }
}
