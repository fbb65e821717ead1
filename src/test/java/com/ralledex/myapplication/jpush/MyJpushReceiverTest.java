/*
 * Robolectric tests send push broadcasts to the receiver registered in the manifest, addressed the
 * way the push SDK would address them. An opened notification whose JSON extras hold a url makes
 * the receiver start JpushReceiverActivity. The test builds that screen from the started intent
 * and checks its title and loaded url. Other actions only write their extras to the "JPush" log
 * and start nothing. The screen is also opened directly, without extras, to show that the title
 * alone is enough.
 */
package com.ralledex.myapplication.jpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.ralledex.myapplication.R;
import com.ralledex.myapplication.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import cn.jpush.android.api.JPushInterface;

/** A push, broadcast as the push SDK sends it to the manifest's receiver, opens its url or is logged. */
@RunWith(RobolectricTestRunner.class)
public class MyJpushReceiverTest {

    private static Intent push(String action) {
        Application app = RuntimeEnvironment.getApplication();
        // The app's package as both category and target package lets the manifest receiver match
        // the broadcast.
        return new Intent(action).addCategory(app.getPackageName()).setPackage(app.getPackageName());
    }

    @Test
    public void openedNotificationShowsItsUrl() {
        String url = "http://127.0.0.1:" + TestBackend.server().port() + "/article/1.html";
        Application app = RuntimeEnvironment.getApplication();
        // The url sits inside the JSON string under EXTRA_EXTRA, which the receiver parses to
        // decide what to open.
        app.sendBroadcast(push(JPushInterface.ACTION_NOTIFICATION_OPENED)
                .putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, "期中复习")
                .putExtra(JPushInterface.EXTRA_ALERT, "复习要点已更新")
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"url\":\"" + url + "\"}"));
        // Idling delivers the broadcast, so the started activity can be read back afterwards.
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(JpushReceiverActivity.class.getName(), opened.getComponent().getClassName());

        // The screen is built from the exact intent the receiver started, so the title and url
        // must have passed through its extras.
        JpushReceiverActivity screen = Robolectric.buildActivity(JpushReceiverActivity.class, opened).setup().get();
        assertEquals("期中复习", ((TextView) screen.findViewById(R.id.txt_title)).getText().toString());
        assertEquals(url, shadowOf((WebView) screen.findViewById(R.id.jpush_webview)).getLastLoadedUrl());
    }

    @Test
    public void notificationWithoutExtrasShowsItsTitle() {
        // Without EXTRA_EXTRA there is no url, but the title is still shown.
        Intent noExtras = new Intent().putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, "放假通知");
        JpushReceiverActivity screen = Robolectric.buildActivity(JpushReceiverActivity.class, noExtras).setup().get();
        assertEquals("放假通知", ((TextView) screen.findViewById(R.id.txt_title)).getText().toString());
    }

    @Test
    public void otherActionsAreLoggedWithTheirExtras() {
        RuntimeEnvironment.getApplication().sendBroadcast(push(JPushInterface.ACTION_MESSAGE_RECEIVED)
                .putExtra(JPushInterface.EXTRA_MESSAGE, "hello")
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"url\":\"http://x\"}"));
        shadowOf(Looper.getMainLooper()).idle();
        // The first "JPush" log entry dumps every extra as "key:…, value:…", and the JSON extra is
        // flattened into "[url - …]".
        String logged = ShadowLog.getLogsForTag("JPush").get(0).msg;
        assertTrue(logged, logged.contains("key:" + JPushInterface.EXTRA_MESSAGE + ", value:hello"));
        assertTrue(logged, logged.contains("value: [url - http://x]"));
        // A received message, unlike an opened notification, starts no activity.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() == null);
    }
}
