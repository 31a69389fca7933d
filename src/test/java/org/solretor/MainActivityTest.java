/*
 * Runs MainActivity under Robolectric and checks which activity it starts, once with no sign-in
 * and once after an anonymous Parse sign-in.
 */
package org.solretor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.solretor.activities.LoginActivity;
import org.solretor.activities.MenuFragmentActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start: the launcher opens the login when signed out and the menu when signed in. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

  private static String launch() {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    // The launcher must close itself, and each test compares the class name of the intent it
    // started.
    assertTrue(activity.isFinishing());
    return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
  }

  @Test public void signedOutOpensLogin() {
    assertEquals(LoginActivity.class.getName(), launch());
  }

  @Test public void signedInOpensMenu() {
    // Signing in must happen before launch, since the choice is made in onCreate.
    TestWait.signInAnonymously();
    assertEquals(MenuFragmentActivity.class.getName(), launch());
  }
}
