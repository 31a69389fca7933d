/*
 * Checks that a profile opened from the leaderboard shows another user's data without any editing
 * controls. The test signs in, opens the menu and waits for the trivia categories, then opens the
 * global leaderboard. It finds the row of the fixture user with a given Facebook id and clicks it.
 * The intent that click starts is replayed into a new ProfileActivity, whose texts, header colour
 * and button visibilities are then checked.
 */
package org.solretor.activities;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.solretor.R;
import org.solretor.TestWait;
import org.solretor.model.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.solretor.fragments.AboutFragmentTest.tap;
import static org.solretor.fragments.LeaderboardFragmentTest.openBoard;
import static org.solretor.fragments.LeaderboardFragmentTest.row;
import static org.solretor.fragments.LeaderboardFragmentTest.users;
import static org.solretor.fragments.ProfileFragmentTest.text;
import static org.solretor.fragments.ProfileFragmentTest.visibility;

@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest {
  @Test
  public void anotherUsersProfileFromTheLeaderboardIsReadOnly() {
    User me = (User) TestWait.signInAnonymously();
    // The first name is set only on the local user, so openBoard and the board rows have a name
    // for the reader.
    me.setFirstName("Reader");
    MenuFragmentActivity menu = MenuFragmentActivityTest.start();
    // The trivia page keeps the categories' colours, which colour the expertise.
    ListView categories = menu.findViewById(R.id.category_list);
    assertTrue(TestWait.until(() -> categories.getCount() > 1));
    ListView board = openBoard(menu, me);
    tap(menu.findViewById(R.id.global_option));
    assertTrue(TestWait.until(() -> !users(board).isEmpty()));
    // Index of the first board user with the fixture's Facebook id. If none matches, get throws
    // IndexOutOfBoundsException and the test fails.
    int lucia = 0;
    while (!"100000000000002".equals(users(board).get(lucia).getFacebookId())) {
      lucia++;
    }
    row(board, lucia).performClick();
    // The leaderboard row click builds the intent; the profile activity is then built from that
    // exact intent.
    Intent intent = shadowOf(menu).getNextStartedActivity();

    ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, intent).setup().get();
    // The profile data arrives asynchronously, so the test waits for the name before reading the
    // other fields.
    assertTrue(TestWait.until(() -> "Lucía Vidal".equals(text(profile, R.id.user_text))));
    assertEquals("Lucía Vidal", text(profile, R.id.trivia_text));
    assertEquals("420 points", text(profile, R.id.points_text));
    assertEquals("Red", text(profile, R.id.expertise_text));
    // The header takes the colour of the expertise category; that colour comes from the categories
    // loaded on the trivia page.
    assertEquals(0xFF8E1B2E, ((ColorDrawable) profile.findViewById(R.id.header_container).getBackground()).getColor());
    assertEquals("none", text(profile, R.id.favorite_text));
    // The link and logout buttons are removed from the layout, while the edit buttons below only
    // become invisible and keep their space.
    assertEquals(View.GONE, visibility(profile, R.id.fb_link_button));
    assertEquals(View.GONE, visibility(profile, R.id.logout_button));
    assertEquals(View.INVISIBLE, visibility(profile, R.id.user_button));
    assertEquals(View.INVISIBLE, visibility(profile, R.id.favorite_wine_button));
    assertEquals(View.INVISIBLE, visibility(profile, R.id.certifications_button));
  }
}
