/*
 * Sends the push receive broadcast with an alert into the app's own package, then checks that the
 * receiver started SWEIntentService through a wakeful start. It then runs that service once and
 * checks the single notification's title, text and target activity.
 */
package org.solretor.receivers;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;
import org.solretor.MainActivity;
import org.solretor.R;
import org.solretor.TestWait;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** A OneSignal message reaches SWEIntentService, which posts the app's own notification. */
@RunWith(RobolectricTestRunner.class)
public class OneSignalMessageTest {
  @Test public void messageBecomesNotificationOpeningMainActivity() {
    Application app = RuntimeEnvironment.getApplication();
    // setPackage limits delivery to this app's receivers, and the alert extra becomes the
    // notification text checked below.
    app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE")
        .setPackage(app.getPackageName()).putExtra("alert", "A new wine quiz awaits"));
    TestWait.settle(200);

    Intent started = shadowOf(app).getNextStartedService();
    assertEquals(SWEIntentService.class.getName(), started.getComponent().getClassName());
    // WakefulBroadcastReceiver.startWakefulService adds this extra, so its presence shows the
    // start held a wake lock.
    assertNotNull("wakeful start", started.getExtras().get("android.support.content.wakelockid"));

    // handleIntent runs the service's onHandleIntent on the test thread, so the notification
    // exists as soon as this returns.
    Robolectric.buildIntentService(SWEIntentService.class, started).create().handleIntent();
    ShadowNotificationManager notifications =
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    // Exactly one notification is expected, so a second post from the same message fails the test.
    assertEquals(1, notifications.size());
    Notification notification = notifications.getAllNotifications().get(0);
    assertEquals(app.getString(R.string.app_name),
        notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    assertEquals("A new wine quiz awaits",
        notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    assertEquals(MainActivity.class.getName(), shadowOf(notification.contentIntent)
        .getSavedIntent().getComponent().getClassName());
  }
}
