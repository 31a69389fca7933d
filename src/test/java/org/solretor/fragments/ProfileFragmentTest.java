/*
 * Tests the profile screen and provides helpers that the leaderboard tests also use. field
 * searches a view tree for an EditText, and dialogField applies that search to the latest dialog.
 * answer types into that field and presses OK, and stored saves the current user and reads it back
 * from the server. One test edits name, favourite wine and certifications as an anonymous owner,
 * checking both screen and stored values. The other links Facebook, checks the linked profile,
 * then logs out to the login screen.
 */
package org.solretor.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.parse.ParseFacebookUtils;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.solretor.R;
import org.solretor.TestWait;
import org.solretor.activities.LoginActivity;
import org.solretor.activities.MenuFragmentActivity;
import org.solretor.logic.UserLogic;
import org.solretor.model.User;

import bolts.Task;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.solretor.activities.MenuFragmentActivityTest.choose;
import static org.solretor.activities.MenuFragmentActivityTest.start;
import static org.solretor.fragments.AboutFragmentTest.tap;

@RunWith(RobolectricTestRunner.class)
public class ProfileFragmentTest {

  public static String text(Activity activity, int id) {
    return ((TextView) activity.findViewById(id)).getText().toString();
  }

  public static int visibility(Activity activity, int id) {
    return activity.findViewById(id).getVisibility();
  }

  private static EditText field(View view) {
    // Searches depth first: the view itself, then each child in order. The first EditText found
    // wins, and null means there is none.
    if (view instanceof EditText) {
      return (EditText) view;
    }
    // The instanceof test in the loop condition ends the search at leaf views without casting
    // them.
    for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
      EditText found = field(((ViewGroup) view).getChildAt(i));
      if (found != null) {
        return found;
      }
    }
    return null;
  }

  /** The text field of the latest PostOffice dialog. */
  static EditText dialogField() {
    return field(ShadowDialog.getLatestDialog().getWindow().getDecorView());
  }

  /** Types the text into the latest PostOffice dialog and presses OK. */
  static void answer(String text) {
    dialogField().setText(text);
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    // Idles the main looper so the dialog's click handler and the screen update run before the
    // caller checks.
    shadowOf(getMainLooper()).idle();
  }

  /**
   * The current user as the server holds it once its unsaved changes are saved and the saves
   * already started are done (a save in flight leaves the user clean, so saving again waits for
   * nothing).
   */
  static User stored() {
    User user = UserLogic.getInstance().currentUser();
    // Saving first makes local edits, such as a field set with put, reach the server before it is
    // queried.
    Task<Void> saved = user.saveInBackground();
    TestWait.until(saved::isCompleted);
    TestWait.quiet();
    // Fetches a new copy by object id so assertions read the server's values rather than the local
    // object's.
    Task<User> task = ParseQuery.getQuery(User.class).getInBackground(user.getObjectId());
    TestWait.until(task::isCompleted);
    return task.getResult();
  }

  /** The Facebook stand-in account can be linked to one user only: its user is deleted. */
  @After
  public void deleteLinkedUser() {
    ParseUser user = ParseUser.getCurrentUser();
    // Anonymous users are left alone; the wait makes sure the delete has finished before the next
    // test starts.
    if (user != null && ParseFacebookUtils.isLinked(user)) {
      Task<Void> task = user.deleteInBackground();
      TestWait.until(task::isCompleted);
    }
  }

  @Test
  public void ownerSeesAndEditsNameWineAndCertifications() {
    TestWait.signInAnonymously();
    MenuFragmentActivity activity = start();
    choose(activity, "profile");
    assertTrue(TestWait.until(() -> "Anonymous".equals(text(activity, R.id.user_text))));
    assertEquals("0 points", text(activity, R.id.points_text));
    // A new anonymous user shows "none" for expertise, certifications and favourite wine.
    for (int id : new int[]{R.id.expertise_text, R.id.certifications_text, R.id.favorite_text}) {
      assertEquals("none", text(activity, id));
    }
    // The anonymous owner sees the link button and the three edit buttons, but no logout button.
    assertEquals(View.VISIBLE, visibility(activity, R.id.fb_link_button));
    assertEquals(View.GONE, visibility(activity, R.id.logout_button));
    assertEquals(View.VISIBLE, visibility(activity, R.id.user_button));
    assertEquals(View.VISIBLE, visibility(activity, R.id.favorite_wine_button));
    assertEquals(View.VISIBLE, visibility(activity, R.id.certifications_button));

    tap(activity.findViewById(R.id.user_button));
    answer("Ana María Pérez");
    assertEquals("Ana María Pérez", text(activity, R.id.user_text));
    tap(activity.findViewById(R.id.favorite_wine_button));
    answer("Rioja");
    assertEquals("Rioja", text(activity, R.id.favorite_text));
    // Checked out of order, kept in the array's order.
    tap(activity.findViewById(R.id.certifications_button));
    AlertDialog certifications = ShadowAlertDialog.getLatestAlertDialog();
    // Items are checked as 3 then 0, yet the text below lists all[0] then all[3], joined by a
    // newline.
    shadowOf(certifications).clickOnItem(3);
    shadowOf(certifications).clickOnItem(0);
    tap(certifications.getButton(DialogInterface.BUTTON_POSITIVE));
    String[] all = activity.getResources().getStringArray(R.array.certifications);
    assertEquals(all[0] + "\n" + all[3], text(activity, R.id.certifications_text));

    User user = stored();
    // "Ana María Pérez" splits at its first space into "Ana" and "María Pérez".
    assertEquals("Ana", user.getFirstName());
    assertEquals("María Pérez", user.getLastName());
    assertEquals("Rioja", user.getFavoriteWine());
    assertEquals(Arrays.asList(all[0], all[3]), user.getCertifications());

    // One word is the whole name: the stored last name goes.
    tap(activity.findViewById(R.id.user_button));
    answer("Ana");
    assertEquals("Ana", text(activity, R.id.user_text));
    assertEquals("Ana", stored().getFullName());
  }

  @Test
  public void linkingShowsTheLinkedProfileAndLogoutOpensLogin() {
    TestWait.signInAnonymously();
    MenuFragmentActivity activity = start();
    choose(activity, "profile");
    assertTrue(TestWait.until(() -> "Anonymous".equals(text(activity, R.id.user_text))));
    tap(activity.findViewById(R.id.fb_link_button));
    assertTrue(TestWait.until(() -> visibility(activity, R.id.logout_button) == View.VISIBLE));
    // The name and first name shown come from the Facebook account that was linked.
    assertEquals("Marta Sommelier", text(activity, R.id.user_text));
    assertEquals(View.GONE, visibility(activity, R.id.fb_link_button));
    assertEquals("Marta", text(activity, R.id.trivia_text));

    // Deletes the linked user before logout, because afterwards there is no current user for the
    // @After hook to find.
    deleteLinkedUser();
    tap(activity.findViewById(R.id.logout_button));
    // Logout clears the current user, finishes the menu activity and starts LoginActivity.
    assertNull(ParseUser.getCurrentUser());
    assertTrue(activity.isFinishing());
    Intent login = shadowOf(activity).getNextStartedActivity();
    assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
  }
}
