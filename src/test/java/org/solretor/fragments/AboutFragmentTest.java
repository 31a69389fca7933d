/*
 * Tests the About screen and provides tap and assertOpensPage, which the other fragment tests
 * import. The test signs in anonymously, starts the menu activity and chooses "about". It then
 * taps each button and reads the intent it started from the activity's shadow. Certification and
 * society buttons must open WebDisplayActivity with their page. The email button must send a
 * mailto intent with subject and body, and the call button must open the dialer with the number.
 */
package org.solretor.fragments;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.solretor.R;
import org.solretor.TestWait;
import org.solretor.activities.MenuFragmentActivity;
import org.solretor.activities.WebDisplayActivity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.solretor.activities.MenuFragmentActivityTest.choose;
import static org.solretor.activities.MenuFragmentActivityTest.start;

@RunWith(RobolectricTestRunner.class)
public class AboutFragmentTest {

  /** Taps a button on screen and idles, which lets ButterKnife take the next click. */
  public static void tap(View button) {
    // Fails early when the view is not on screen, where a click would not reflect what a user can
    // do.
    assertTrue(button.isAttachedToWindow());
    button.performClick();
    shadowOf(getMainLooper()).idle();
  }

  /** Taps the button and checks that it opened the page in WebDisplayActivity. */
  public static void assertOpensPage(Activity activity, View button, String url) {
    tap(button);
    // Robolectric's getNextStartedActivity removes the intent it returns, so each call sees only
    // what the preceding tap started.
    Intent next = shadowOf(activity).getNextStartedActivity();
    assertEquals(WebDisplayActivity.class.getName(), next.getComponent().getClassName());
    assertEquals(url, next.getStringExtra(WebDisplayActivity.EXTRA_URL));
  }

  @Test
  public void buttonsOpenPagesMailAndDialer() {
    TestWait.signInAnonymously();
    MenuFragmentActivity activity = start();
    choose(activity, "about");
    String site = "http://www.wine-society.example/";
    // The six buttons pair with the five page slugs by index; the sixth button, swe_button, has no
    // slug.
    int[] buttons = {R.id.certified_wine_specialist_button, R.id.certified_wine_educator_button,
        R.id.certified_spirits_specialist_button, R.id.certified_hospitality_button,
        R.id.certified_spirits_educator_button, R.id.swe_button};
    String[] pages = {"certified-specialist-of-wine", "certified-wine-educator",
        "certified-specialist-of-spirits", "hospitalitybeverage-specialist", "certified-spirits-educator"};
    for (int i = 0; i < buttons.length; i++) {
      // For example, i = 0 expects site + "index.php/certified-specialist-of-wine", while i = 5
      // fails i < 5 and expects the bare site URL.
      assertOpensPage(activity, activity.findViewById(buttons[i]),
          i < pages.length ? site + "index.php/" + pages[i] : site);
    }

    tap(activity.findViewById(R.id.email_button));
    Intent mail = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_SENDTO, mail.getAction());
    assertEquals("mailto:contact@wine-society.example", mail.getDataString());
    assertEquals("Solretor wine quiz", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    assertEquals("Hello,\n\n", mail.getStringExtra(Intent.EXTRA_TEXT));

    tap(activity.findViewById(R.id.call_button));
    Intent call = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_DIAL, call.getAction());
    assertEquals("tel:5555550100", call.getDataString());
  }
}
