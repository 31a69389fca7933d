/*
 * Drives SaveYourProgressActivity under Robolectric against the Parse backend, using TestWait to
 * poll for asynchronous results. setUp builds a fresh activity for each test. One test signs in
 * anonymously and taps the Facebook button, then checks that the same user was linked rather than
 * replaced. Another checks that the next button finishes the screen. The third checks that linking
 * fails with ACCOUNT_ALREADY_LINKED when another user already holds the Facebook account.
 */
package org.solretor.activities;

import com.parse.ParseException;
import com.parse.ParseFacebookUtils;
import com.parse.ParseUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.solretor.App;
import org.solretor.R;
import org.solretor.TestWait;
import org.solretor.logic.UserLogic;
import org.solretor.model.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/** Save your progress: an anonymous user links Facebook, or goes on without. */
@RunWith(RobolectricTestRunner.class)
public class SaveYourProgressActivityTest {

  private SaveYourProgressActivity activity;

  @Before public void setUp() {
    activity = Robolectric.buildActivity(SaveYourProgressActivity.class).setup().get();
  }

  @Test public void facebookIsLinkedToTheAnonymousUser() {
    // The object id is captured before the click so the check below proves the link kept the same
    // user instead of signing in a new one.
    String id = TestWait.signInAnonymously().getObjectId();
    try {
      activity.findViewById(R.id.login_facebook).performClick();
      // Linking runs asynchronously and the activity finishes once it is done, so polling
      // isFinishing serves as the completion signal.
      assertTrue(TestWait.until(activity::isFinishing));
      ParseUser user = ParseUser.getCurrentUser();
      assertEquals(id, user.getObjectId());
      assertTrue(ParseFacebookUtils.isLinked(user));
    } finally {
      // Runs even when an assertion fails, so the Facebook-linked user does not stay behind and
      // block linking in later tests.
      LoginActivityTest.deleteFacebookUser();
    }
  }

  @Test public void nextCloses() {
    activity.findViewById(R.id.next_button).performClick();
    assertTrue(activity.isFinishing());
    // ButterKnife's click debouncing is static: its re-enabling runs on the main looper.
    shadowOf(getMainLooper()).idle();
  }

  @Test public void linkFailsWhenAnotherUserHoldsTheAccount() {
    // A Facebook login first creates the user that holds the account. The callback is empty
    // because the next line polls the current user instead.
    ParseFacebookUtils.logIn(activity, (user, e) -> { });
    assertTrue(TestWait.until(() -> ParseUser.getCurrentUser() != null));
    try {
      // Logging out leaves that Facebook-backed user on the server while clearing the way for a
      // new anonymous user.
      ParseUser.logOut();
      User anonymous = (User) TestWait.signInAnonymously();
      // One-element arrays let the anonymous listener store its results where the lambda given to
      // until can read them, since captured locals must be effectively final.
      ParseException[] error = {null};
      boolean[] done = {false};
      UserLogic.getInstance().linkFacebookToUser(activity, App.mixpanel, anonymous,
          new UserLogic.UserFacebookLinkListener() {
            @Override public void linkSuccessful(User user) {
              done[0] = true;
            }

            @Override public void linkError(ParseException ex) {
              error[0] = ex;
              done[0] = true;
            }
          });
      assertTrue(TestWait.until(() -> done[0]));
      assertNotNull(error[0]);
      assertEquals(ParseException.ACCOUNT_ALREADY_LINKED, error[0].getCode());
    } finally {
      ParseUser.logOut();
      // Logs in through Facebook again so the account's user is current when the helper deletes
      // it.
      ParseFacebookUtils.logIn(activity, (user, e) -> { });
      TestWait.until(() -> ParseUser.getCurrentUser() != null);
      LoginActivityTest.deleteFacebookUser();
    }
  }
}
