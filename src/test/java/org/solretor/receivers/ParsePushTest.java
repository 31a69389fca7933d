/*
 * Hands PushReceiver Parse's open broadcast with two payloads and checks the activity stack it
 * starts. With a url, the stack is MainActivity with WebDisplayActivity on top carrying the url.
 * Without one, it is a single MainActivity carrying the raw payload.
 */
package org.solretor.receivers;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.os.UserHandle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.solretor.MainActivity;
import org.solretor.activities.WebDisplayActivity;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * PushReceiver handed Parse's "open" broadcast. The context records the task stacks
 * started (Robolectric records none for Parse's own startActivitiesAsUser).
 */
@RunWith(RobolectricTestRunner.class)
public class ParsePushTest {
  /**
   * Each startActivities call adds one array. Index 0 is the bottom of the back stack and the last
   * element is shown.
   */
  private final List<Intent[]> stacks = new ArrayList<>();
  /**
   * Both overloads are caught, so the receiver's own start and Parse's default open are recorded
   * the same way, and nothing really launches.
   */
  private final Context context = new ContextWrapper(RuntimeEnvironment.getApplication()) {
    @Override public void startActivities(Intent[] intents, Bundle options) {
      stacks.add(intents);
    }

    @Override public int startActivitiesAsUser(Intent[] intents, Bundle options, UserHandle user) {
      stacks.add(intents);
      return 0;
    }
  };

  private Intent[] openPush(String data) {
    new PushReceiver().onReceive(context,
        new Intent("com.parse.push.intent.OPEN").putExtra("com.parse.Data", data));
    // Exactly one stack: a receiver that started its own stack and also fell through to Parse's
    // open would fail here.
    assertEquals(1, stacks.size());
    return stacks.get(0);
  }

  @Test public void pushWithUrlOpensItsPageOverMainActivity() {
    // The payload is JSON text as Parse puts it in the com.parse.Data extra.
    Intent[] stack = openPush("{\"alert\":\"New quiz\",\"url\":\"http://example.org/wine\"}");
    assertEquals(2, stack.length);
    assertEquals(MainActivity.class.getName(), stack[0].getComponent().getClassName());
    assertEquals(WebDisplayActivity.class.getName(), stack[1].getComponent().getClassName());
    assertEquals("http://example.org/wine", stack[1].getStringExtra(WebDisplayActivity.EXTRA_URL));
  }

  @Test public void pushWithoutUrlTakesParsesDefaultOpen() {
    Intent[] stack = openPush("{\"alert\":\"New quiz\"}");
    assertEquals(1, stack.length);
    assertEquals(MainActivity.class.getName(), stack[0].getComponent().getClassName());
    // Parse's default open passes the payload on unchanged under the same extra.
    assertEquals("{\"alert\":\"New quiz\"}", stack[0].getStringExtra("com.parse.Data"));
  }
}
