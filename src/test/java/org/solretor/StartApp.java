/*
 * Launches MainActivity under Robolectric and builds, in turn, each activity the current one
 * starts. It then prints the class of the last one and the visible text of its views, for looking
 * at the app by hand rather than asserting.
 */
package org.solretor;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as Android would: launches MainActivity, follows the activities it starts, and
 * prints the activity on screen and the texts it shows. Run by name only (see README).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
  @Test
  public void start() throws Exception {
    Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    Intent next;
    // Each new activity is built from the intent it was started with, so its extras reach it; the
    // loop stops when the newest activity starts nothing.
    while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
      Class<? extends Activity> type =
          Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
      activity = Robolectric.buildActivity(type, next).setup().get();
    }
    TestWait.settle(3000);
    System.out.println("On screen: " + activity.getClass().getName());
    print(activity.getWindow().getDecorView());
  }

  private static void print(View view) {
    // An invisible or gone view is skipped together with everything inside it.
    if (view.getVisibility() != View.VISIBLE) {
      return;
    }
    if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
      System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        print(((ViewGroup) view).getChildAt(i));
      }
    }
  }
}
