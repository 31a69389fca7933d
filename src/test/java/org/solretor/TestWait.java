package org.solretor;

import com.parse.ParseAnonymousUtils;
import com.parse.ParseUser;

import java.util.function.BooleanSupplier;

import bolts.Task;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Parse posts its callbacks to the main looper, which Robolectric holds paused: this idles it
 * with short sleeps until the condition holds or the time is up.
 */
public class TestWait {
  public static boolean until(BooleanSupplier condition) {
    long end = System.currentTimeMillis() + 15000;
    while (System.currentTimeMillis() < end) {
      shadowOf(getMainLooper()).idle();
      if (condition.getAsBoolean()) {
        return true;
      }
      try {
        Thread.sleep(20);
      } catch (InterruptedException e) {
        return false;
      }
    }
    return false;
  }

  /** Idles the main looper for a while, for work that has no end to wait on. */
  public static void settle(long millis) {
    long end = System.currentTimeMillis() + millis;
    until(() -> System.currentTimeMillis() > end);
  }

  /** Signs in a new anonymous Parse user, as the login screen's anonymous button does. */
  public static ParseUser signInAnonymously() {
    Task<ParseUser> task = ParseAnonymousUtils.logInInBackground();
    until(task::isCompleted);
    return task.getResult();
  }
}
