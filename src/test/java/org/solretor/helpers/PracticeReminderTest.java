/*
 * Checks that starting a quiz in the Red category schedules an alarm five days ahead, and that the
 * alarm's intent, handled by NotificationIntentService, posts a reminder naming Red that opens
 * MainActivity.
 */
package org.solretor.helpers;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPendingIntent;
import org.solretor.MainActivity;
import org.solretor.QuizDriver;
import org.solretor.TestWait;
import org.solretor.activities.QuizActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PracticeReminderTest {
  @Test
  public void loadingAQuizSetsAReminderInFiveDaysThatNamesTheCategoryAndOpensTheApp() throws Exception {
    QuizDriver.resetAppSingletons();
    TestWait.signInAnonymously();
    Context app = RuntimeEnvironment.getApplication();
    // The time is read before the quiz starts and again after, giving a window for the trigger.
    // INTERVAL_DAY is 86,400,000 ms, so five days is 432,000,000 ms. If the start took 2,000 ms,
    // the trigger must fall between before + 432,000,000 and before + 432,002,000.
    long before = System.currentTimeMillis();
    QuizDriver.start(QuizActivity.class, QuizDriver.RED, 1);

    ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    // If nothing was scheduled this is null, and the assertion below fails with a
    // NullPointerException.
    ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
    long inFiveDays = AlarmManager.INTERVAL_DAY * 5;
    assertTrue(alarm.getTriggerAtMs() >= before + inFiveDays);
    assertTrue(alarm.getTriggerAtMs() <= System.currentTimeMillis() + inFiveDays);
    ShadowPendingIntent operation = shadowOf(alarm.operation);
    assertTrue(operation.isServiceIntent());
    Intent reminder = operation.getSavedIntent();
    assertEquals(NotificationIntentService.class.getName(), reminder.getComponent().getClassName());
    assertEquals("Red", reminder.getStringExtra("category"));

    // Calls the service's handler directly with the saved intent, because Robolectric never fires
    // the alarm itself.
    Robolectric.buildIntentService(NotificationIntentService.class, reminder).create().get()
        .onHandleIntent(reminder);
    // Takes the first posted notification, so it must be the only one posted so far.
    Notification notification = shadowOf((NotificationManager) app.getSystemService(
        Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
    assertEquals("Time to practice Red again!", shadowOf(notification).getContentText().toString());
    ShadowPendingIntent open = shadowOf(notification.contentIntent);
    assertTrue(open.isActivityIntent());
    assertEquals(MainActivity.class.getName(), open.getSavedIntent().getComponent().getClassName());
  }
}
