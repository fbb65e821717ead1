/*
 * Opens the dialer with the number filled in through ACTION_DIAL, so the user still places the
 * call; NEW_TASK lets any Context start it.
 */
package com.common.utils.helpers;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * <p/>
 * 拨打电话统一方法
 */
public class PhoneDialer {

  //拨打电话
  public static void dialPhone(Context context, String phone) {
    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);
  }
}
