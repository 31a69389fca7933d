package org.solretor;

import com.parse.ParseAnonymousUtils;
import com.parse.ParseTestAccess;
import com.parse.ParseUser;

import java.time.Duration;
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
    return until(condition, Duration.ZERO);
  }

  /**
   * As until(condition), but the main looper's clock runs on by the step at each idle, so that
   * frames, layouts and delayed posts happen as on a device.
   */
  public static boolean until(BooleanSupplier condition, Duration step) {
    long end = System.currentTimeMillis() + 15000;
    while (System.currentTimeMillis() < end) {
      shadowOf(getMainLooper()).idleFor(step);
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

  /**
   * Idles the main looper until Parse has had nothing to send or to hand on, and the looper
   * nothing to run, for 300 ms: the loads and saves already started are done.
   */
  public static void quiet() {
    long[] busy = {System.currentTimeMillis()};
    until(() -> {
      if (ParseTestAccess.busy() || !shadowOf(getMainLooper()).isIdle()) {
        busy[0] = System.currentTimeMillis();
      }
      return System.currentTimeMillis() - busy[0] > 300;
    });
  }

  /** Signs in a new anonymous Parse user, as the login screen's anonymous button does. */
  public static ParseUser signInAnonymously() {
    Task<ParseUser> task = ParseAnonymousUtils.logInInBackground();
    until(task::isCompleted);
    return task.getResult();
  }
}
