/*
 * Tests the leaderboard screen reached from the menu and supplies helpers to read its ListView.
 * users collects the User items in order, row binds a row view through the adapter, and openBoard
 * waits until a given user is listed. Tests sign in anonymously and seed state through the profile
 * test helpers dialogField, answer and stored. They then check the global board's order, the
 * clicks on rows, the footer's invite and guild links, the name prompt, and the friends board
 * after Facebook linking. The @After hook reuses ProfileFragmentTest's cleanup to delete a
 * Facebook-linked current user.
 */
package org.solretor.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.solretor.R;
import org.solretor.TestWait;
import org.solretor.activities.MenuFragmentActivity;
import org.solretor.activities.ProfileActivity;
import org.solretor.model.User;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.solretor.activities.MenuFragmentActivityTest.choose;
import static org.solretor.activities.MenuFragmentActivityTest.start;
import static org.solretor.fragments.AboutFragmentTest.assertOpensPage;
import static org.solretor.fragments.AboutFragmentTest.tap;
import static org.solretor.fragments.ProfileFragmentTest.answer;
import static org.solretor.fragments.ProfileFragmentTest.dialogField;
import static org.solretor.fragments.ProfileFragmentTest.stored;

@RunWith(RobolectricTestRunner.class)
public class LeaderboardFragmentTest {

  /** The users the board shows, in order. */
  public static List<User> users(ListView board) {
    List<User> users = new ArrayList<>();
    // The adapter check comes first so a board that has not loaded yields an empty list instead of
    // failing. Items that are not users, such as header or footer rows, are skipped.
    for (int i = 0; board.getAdapter() != null && i < board.getCount(); i++) {
      if (board.getItemAtPosition(i) instanceof User) {
        users.add((User) board.getItemAtPosition(i));
      }
    }
    return users;
  }

  /** The row the board's adapter makes for the user at that position. */
  public static View row(ListView board, int position) {
    // With null as the convertView, the adapter inflates and binds a new row rather than reusing
    // one.
    return board.getAdapter().getView(position, null, board);
  }

  /** Opens the leaderboard from the menu and waits for the "me" board, which holds the user. */
  public static ListView openBoard(MenuFragmentActivity activity, User user) {
    choose(activity, "leaderboard");
    ListView board = activity.findViewById(R.id.leaderboard_list);
    // The board loads asynchronously, so this polls until the user shows up in it.
    assertTrue(TestWait.until(() -> users(board).contains(user)));
    return board;
  }

  @After
  public void deleteLinkedUser() {
    new ProfileFragmentTest().deleteLinkedUser();
  }

  @Test
  public void boardsRowsInviteAndGuildPage() {
    User me = (User) TestWait.signInAnonymously();
    me.setFirstName("Zoe");
    MenuFragmentActivity activity = start();
    ListView board = openBoard(activity, me);
    // The first name was set above, so no name prompt appears on opening, and any dialog read
    // after the row click comes from that click.
    assertNull(ShadowDialog.getLatestDialog());
    // Clicking one's own row opens a dialog whose field holds the first name, rather than a
    // profile screen.
    row(board, users(board).indexOf(me)).performClick();
    shadowOf(getMainLooper()).idle();
    assertEquals("Zoe", dialogField().getText().toString());
    ShadowDialog.getLatestDialog().dismiss();

    tap(activity.findViewById(R.id.global_option));
    assertTrue(TestWait.until(() -> !users(board).isEmpty()));
    List<User> top = users(board);
    // The global board holds exactly ten users, checked pairwise below to be in non-increasing
    // total score.
    assertEquals(10, top.size());
    for (int i = 1; i < top.size(); i++) {
      assertTrue(top.get(i - 1).getTotalScore() >= top.get(i).getTotalScore());
    }
    assertTrue(top.get(0).getTotalScore() >= 510);
    // Clicking another user's row starts ProfileActivity with that user's object id as the extra.
    row(board, 0).performClick();
    Intent profile = shadowOf(activity).getNextStartedActivity();
    assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
    assertEquals(top.get(0).getObjectId(), profile.getStringExtra(ProfileActivity.EXTRA_USER));

    // Scrolled to the end, so the footer is on screen (its buttons take clicks only there).
    board.setSelection(board.getCount() - 2);
    // Gives the scroll time to lay out before the footer is looked up.
    TestWait.settle(100);
    HeaderViewListAdapter adapter = (HeaderViewListAdapter) board.getAdapter();
    // The footer is the adapter's last position. The cast holds because the list wraps its adapter
    // in a HeaderViewListAdapter.
    View footer = adapter.getView(adapter.getCount() - 1, null, board);
    assertTrue(footer.isAttachedToWindow());
    String body = activity.getString(R.string.leaderboard_invite_message_body);
    tap(footer.findViewById(R.id.invite_button));
    // The invite dialog's positive button sends an ACTION_SEND share. Its neutral button, pressed
    // after the dialog is reopened below, sends an ACTION_SENDTO mail with the same body.
    tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
    Intent share = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_SEND, share.getAction());
    assertEquals(body, share.getStringExtra(Intent.EXTRA_TEXT));
    tap(footer.findViewById(R.id.invite_button));
    tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL));
    Intent mail = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_SENDTO, mail.getAction());
    assertEquals(activity.getString(R.string.leaderboard_invite_message_subject), mail.getStringExtra(Intent.EXTRA_SUBJECT));
    assertEquals(body, mail.getStringExtra(Intent.EXTRA_TEXT));
    assertOpensPage(activity, footer.findViewById(R.id.swe_button), "http://www.guild.example/");
  }

  @Test
  public void anonymousUserIsAskedForANameSplitAtTheFirstSpace() {
    TestWait.signInAnonymously();
    MenuFragmentActivity activity = start();
    choose(activity, "leaderboard");
    // An unnamed anonymous user is prompted as soon as the board opens, with "Anonymous" filled
    // in.
    assertEquals("Anonymous", dialogField().getText().toString());
    answer("Jo Ann Lee");
    // The name splits at its first space, so "Jo Ann Lee" becomes first name "Jo" and last name
    // "Ann Lee".
    User user = stored();
    assertEquals("Jo", user.getFirstName());
    assertEquals("Ann Lee", user.getLastName());
  }

  @Test
  public void unlinkedUserSeesLinkButtonThenFriendsByScore() {
    User me = (User) TestWait.signInAnonymously();
    // Sets the score field directly; stored() then saves it, so the board loaded next reads 100
    // from the server.
    me.put("totalScore", 100);
    stored();
    MenuFragmentActivity activity = start();
    ListView board = openBoard(activity, me);
    tap(activity.findViewById(R.id.friends_option));
    // Before linking, the friends board shows its empty view, which holds the link button tapped
    // next.
    assertTrue(TestWait.until(() -> activity.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE));

    tap(activity.findViewById(R.id.fb_link_button));
    // After linking, the friends list loads asynchronously; the four names are then checked in
    // board order.
    assertTrue(TestWait.until(() -> users(board).size() == 4));
    List<String> names = new ArrayList<>();
    for (User user : users(board)) {
      names.add(user.getFullName());
    }
    assertEquals(Arrays.asList("Lucía Vidal", "Tomás Ferrer", "Marta Sommelier", "Inés Roca"), names);
  }
}
