/*
 * Drives the login screen's two sign-in buttons against a Parse server and checks where each one
 * leads. The anonymous path must open the menu, finish the login screen and tie the analytics
 * distinct id to the new user. The Facebook path must copy the account fields from a JSON fixture
 * onto the saved user. One test swaps in an application whose Parse server is unreachable and
 * checks that the screen recovers. findText is a shared helper that searches the shown view tree
 * for a TextView with exact text.
 */
package org.solretor.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dd.CircularProgressButton;
import com.parse.Parse;
import com.parse.ParseAnonymousUtils;
import com.parse.ParseFacebookUtils;
import com.parse.ParseTestAccess;
import com.parse.ParseUser;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.solretor.AnalyticsTest;
import org.solretor.App;
import org.solretor.R;
import org.solretor.TestApp;
import org.solretor.TestWait;
import org.solretor.model.User;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;

import bolts.Task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Anonymous and Facebook sign-in from the login screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

  /** The app with Parse pointed at a closed port on this machine: the server is unreachable. */
  public static class UnreachableServerApp extends TestApp {
    @Override public void onCreate() {
      // super.onCreate runs first; destroy then clears the Parse setup that was already in place,
      // so the following initialize call can install the unreachable server.
      super.onCreate();
      ParseTestAccess.destroy();
      Parse.initialize(new Parse.Configuration.Builder(this).server("http://localhost:1/parse/").build());
      // A 1 ms initial retry delay lets the four retries fail in milliseconds instead of seconds.
      setRetryDelay(1);
    }
  }

  /** Parse retries a failed connection four times, waiting 1 s and more between tries. */
  private static void setRetryDelay(long millis) {
    try {
      // The method is looked up by reflection because it is not public. It is static, so invoke
      // gets a null target.
      Method method = Class.forName("com.parse.ParseRequest")
          .getDeclaredMethod("setDefaultInitialRetryDelay", long.class);
      method.setAccessible(true);
      method.invoke(null, millis);
    } catch (ReflectiveOperationException e) {
      // A lookup failure fails the test outright instead of leaving the default delay in place.
      throw new AssertionError(e);
    }
  }

  private LoginActivity activity;

  @Before public void setUp() {
    // A fresh, fully set-up login activity for each test.
    activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
  }

  private String nextActivity() {
    // peek leaves the intent queued, so TestWait.until can call this repeatedly and keep seeing
    // the same started activity.
    Intent next = shadowOf(activity).peekNextStartedActivity();
    return next == null ? null : next.getComponent().getClassName();
  }

  @Test public void anonymousSignInOpensMenu() {
    activity.findViewById(R.id.login_anonymously).performClick();
    assertTrue(TestWait.until(() -> MenuFragmentActivity.class.getName().equals(nextActivity())));
    assertTrue(activity.isFinishing());
    ParseUser user = ParseUser.getCurrentUser();
    assertTrue(ParseAnonymousUtils.isLinked(user));
    assertNotNull(user.getObjectId());
    // The analytics distinct id must equal the Parse object id, so events are tied to the
    // signed-in user.
    assertEquals(user.getObjectId(), App.mixpanel.getDistinctId());
    assertTrue(TestWait.until(() -> AnalyticsTest.mixpanelEvent("Skip login", null, null)));
  }

  @Test @Config(application = UnreachableServerApp.class)
  public void failedAnonymousLoginShowsMessageAndBothButtons() {
    // The retry delay is static state inside Parse, so finally restores 1000 ms for the tests that
    // run after this one in the same process.
    try {
      activity.findViewById(R.id.login_anonymously).performClick();
      // Right after the tap the Facebook button is hidden while sign-in runs. The wait below needs
      // it shown again once the sign-in has failed.
      assertEquals(View.GONE, activity.findViewById(R.id.login_facebook).getVisibility());
      assertTrue(TestWait.until(() -> activity.findViewById(R.id.login_facebook).isShown()));
      assertNotNull(findText(activity, activity.getString(R.string.login_failed)));
      CircularProgressButton anonymous = activity.findViewById(R.id.login_anonymously);
      assertTrue(anonymous.isShown());
      // A progress of 0 means the anonymous button has left its loading state.
      assertEquals(0, anonymous.getProgress());
      assertNull(ParseUser.getCurrentUser());
      assertNull(nextActivity());
    } finally {
      setRetryDelay(1000);
    }
  }

  @Test public void facebookSignInCopiesProfileAndOpensMenu() throws Exception {
    // finally deletes the Facebook-linked user even when an assertion fails, so the fixture
    // account can sign in again in a later test.
    try {
      activity.findViewById(R.id.login_facebook).performClick();
      assertTrue(TestWait.until(() -> MenuFragmentActivity.class.getName().equals(nextActivity())));
      User current = (User) ParseUser.getCurrentUser();
      assertTrue(ParseFacebookUtils.isLinked(current));
      // The user is fetched again from the server, so the checks below read what was saved rather
      // than the local copy.
      Task<ParseUser> fetch = ParseUser.getQuery().getInBackground(current.getObjectId());
      assertTrue(TestWait.until(fetch::isCompleted));
      User user = (User) fetch.getResult();
      JSONObject account = facebookAccount();
      assertEquals(account.getString("first_name"), user.getFirstName());
      assertEquals(account.getString("last_name"), user.getLastName());
      assertEquals(account.getString("birthday"), user.getBirthday());
      assertEquals(account.getString("id"), user.getFacebookId());
      assertEquals(account.getString("locale"), user.getLocale());
      assertEquals(account.getString("gender"), user.getGender());
      assertEquals(account.getString("email"), user.getEmail());
      assertEquals(account.getInt("timezone"), user.getTimeZone());
      assertEquals(account.getJSONObject("location").getString("id"), user.getLocationId());
      assertEquals(account.getJSONObject("location").getString("name"), user.getLocationName());
      // Only the file name's ending is checked, since the stored name can carry a prefix before
      // "ProfilePicture.jpg".
      assertTrue(user.getProfilePhoto().getName().endsWith("ProfilePicture.jpg"));
      assertNotNull(user.getProfilePhoto().getUrl());
    } finally {
      deleteFacebookUser();
    }
  }

  static JSONObject facebookAccount() throws Exception {
    // Reads the classpath resource as UTF-8. If the resource is absent, getResourceAsStream
    // returns null and readAllBytes throws NullPointerException.
    try (InputStream in = LoginActivityTest.class.getResourceAsStream("/facebook-account.json")) {
      return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
    }
  }

  /** Deletes the signed-in user if it holds the Facebook account, so the next test can use it. */
  static void deleteFacebookUser() {
    ParseUser user = ParseUser.getCurrentUser();
    // Does nothing when no one is signed in or the user is not Facebook-linked. An anonymous user
    // is never deleted.
    if (user != null && ParseFacebookUtils.isLinked(user)) {
      Task<Void> delete = user.deleteInBackground();
      assertTrue(TestWait.until(delete::isCompleted));
      // A non-null error means the server refused the delete, and the test fails rather than
      // leaving the account behind.
      assertNull(delete.getError());
    }
  }

  /** The shown view of the activity whose text is the given text, or null. */
  public static TextView findText(Activity activity, String text) {
    // The search starts at the window's decor view, so it covers the whole screen including the
    // action bar.
    return findText(activity.getWindow().getDecorView(), text);
  }

  private static TextView findText(View view, String text) {
    // isShown is false when the view or any ancestor is not visible. Returning early prunes the
    // whole hidden subtree.
    if (!view.isShown()) {
      return null;
    }
    // contentEquals compares the text as a CharSequence, so styled or spanned text still matches
    // on its characters.
    if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
      return (TextView) view;
    }
    if (view instanceof ViewGroup) {
      // Depth-first and in child order: the first match wins, and null means no shown TextView has
      // exactly that text.
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        TextView found = findText(((ViewGroup) view).getChildAt(i), text);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }
}
