/*
 * Base activity that lets any open instance be closed by a local broadcast, maps the toolbar home
 * button to closeActivity, toggles a translucent status bar and forwards permission results. Each
 * instance registers its finish receiver in onCreate and unregisters it in onDestroy. So
 * sendFinishBroadcast finishes every instance alive between those two calls, the sender included.
 */
package com.common.framework;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.common.R;

/**
 * 基类Activity，统一处理一些过程细节。
 */
public class BaseActivity extends AppCompatActivity {

	public static final String ACTION_FINISH = "bass_finish";
	public static final String RESULT_DATA_KEY = "result_intent_data";

	/**
	 * Inside the anonymous receiver, this refers to the receiver, so getSelf is used to reach the
	 * activity that must finish.
	 */
	private BroadcastReceiver finishReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			switch (intent.getAction()) {
			case ACTION_FINISH:
				getSelf().finish();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 注册Broadcast Receiver
		IntentFilter localFilter = new IntentFilter();
		localFilter.addAction(ACTION_FINISH);
		// LocalBroadcastManager delivers only within this process; this registration must stay
		// paired with the unregister in onDestroy.
		LocalBroadcastManager.getInstance(this).registerReceiver(finishReceiver, localFilter);
	}

	public BaseActivity getSelf() {
		return this;
	}

	/**
	 * 获取当前的Activity实例
	 */
	public BaseActivity getHostActivity() {
		return this;
	}

	/**
	 * 发送关闭Activity的广播
	 */
	protected void sendFinishBroadcast() {
		// Reaches every registered BaseActivity, this one included, so all of them finish.
		LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(ACTION_FINISH));
	}

	@Override
	protected void onDestroy() {
		// 取消注册Broadcast Receiver
		LocalBroadcastManager.getInstance(this).unregisterReceiver(finishReceiver);
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;
		switch (item.getItemId()) {
		// toolbar的返回按钮
		case android.R.id.home:
			// closeActivity is a hook: subclasses can override it, for example to set a result
			// before finishing.
			closeActivity();
			handled = true;
			break;
		default:
			handled = super.onOptionsItemSelected(item);
			break;
		}
		return handled;
	}

	protected void closeActivity() {
		finish();
	}

	/**
	 * 开启沉浸式状态栏，内容适应系统窗口
	 */
	protected void enableStatusBarFit() {
		// Runs only above LOLLIPOP, so API 21 and below keep the default status bar. The status
		// bar is made translucent and tinted black_de, and the first content child is set to fit
		// system windows, which pads it below the bar.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(ContextCompat.getColor(this, R.color.black_de));

			// Needs setContentView to have run; with no child, only the window changes take
			// effect.
			ViewGroup contentView = (ViewGroup) findViewById(android.R.id.content);
			assert contentView != null;
			View mContentChild = contentView.getChildAt(0);
			if (mContentChild != null) {
				ViewCompat.setFitsSystemWindows(mContentChild, true);
			}
		}
	}

	/**
	 * 开启沉浸式状态栏，内容不适应系统窗口
	 */
	protected void disableStatusBarFit() {
		// Same window setup as enableStatusBarFit, but the first content child does not fit system
		// windows, so content draws under the status bar.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(ContextCompat.getColor(this, R.color.black_de));

			ViewGroup contentView = (ViewGroup) findViewById(android.R.id.content);
			assert contentView != null;
			View mContentChild = contentView.getChildAt(0);
			if (mContentChild != null) {
				ViewCompat.setFitsSystemWindows(mContentChild, false);
			}
		}
	}

	// 以下为权限处理
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
			@NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Passes the permissions and grant results to PermissionRequester.getInstance() after the
		// default handling.
		com.permissions.request.PermissionRequester.getInstance().notifyPermissionsChange(permissions, grantResults);
	}
}
