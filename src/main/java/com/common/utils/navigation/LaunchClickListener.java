/*
 * Click listener that hands the stored Activity, the clicked view and the Intent to
 * IntentLauncher.launch. The Intent is either an explicit one built for a target class or one
 * supplied directly, and setIntent can replace it. A null Activity or Intent makes clicks do
 * nothing.
 */
package com.common.utils.navigation;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * 统一 OnClickListener 的跳转Activity操作以及监听
 */
public class LaunchClickListener implements View.OnClickListener {

  private Activity activity;

  private Intent intent;

  public LaunchClickListener(Activity activity, Class<? extends Activity> clazz) {
    this.activity = activity;
    this.intent = new Intent(activity, clazz);
  }

  public LaunchClickListener(Activity activity, Intent intent) {
    this.activity = activity;
    this.intent = intent;
  }

  public void setIntent(Intent intent) {
    this.intent = intent;
  }

  @Override public void onClick(View v) {
    if (activity != null && intent != null) {
      IntentLauncher.launch(activity, v, intent);
    }
  }
}
