/*
 * Checks that the side menu of MenuFragmentActivity swaps the fragment in its container and
 * updates the title and the XP counter. start and choose are public helpers that other tests use
 * to open the menu screen and pick an entry. After each step they idle the main looper, so
 * fragment transactions have run before assertions read the container. The test visits each entry
 * in turn, then returns to trivia, where the XP counter shows again.
 */
package org.solretor.activities;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.solretor.R;
import org.solretor.TestWait;
import org.solretor.fragments.AboutFragment;
import org.solretor.fragments.LeaderboardFragment;
import org.solretor.fragments.LearnFragment;
import org.solretor.fragments.LevelSelectionFragment;
import org.solretor.fragments.ProfileFragment;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MenuFragmentActivityTest {

  /** Starts the menu for the signed-in user, as MainActivity does. */
  public static MenuFragmentActivity start() {
    MenuFragmentActivity activity = Robolectric.buildActivity(MenuFragmentActivity.class).setup().get();
    // Idling runs the work posted during setup, such as the first fragment transaction, before the
    // caller looks at the container.
    shadowOf(getMainLooper()).idle();
    return activity;
  }

  /** Opens the menu with the action-bar button and taps the entry with this title. */
  public static void choose(Activity activity, String title) {
    // The action button toggles the menu, so choose expects the menu to be closed when called.
    activity.findViewById(R.id.action).performClick();
    ListView menu = activity.findViewById(R.id.menu);
    // Only rows currently laid out are searched. Every row whose name matches is clicked, and if
    // none matches nothing happens.
    for (int i = 0; i < menu.getChildCount(); i++) {
      TextView name = menu.getChildAt(i).findViewById(R.id.name_text);
      if (name != null && title.contentEquals(name.getText())) {
        menu.getChildAt(i).performClick();
      }
    }
    shadowOf(getMainLooper()).idle();
  }

  @Test
  public void entriesShowTheirFragmentsAndTitles() {
    // The score is put on the local current user before start, and the menu shows it as "35 XP".
    TestWait.signInAnonymously().put("totalScore", 35);
    MenuFragmentActivity activity = start();
    View menu = activity.findViewById(R.id.menu);
    TextView title = activity.findViewById(R.id.trivia_text);
    TextView xp = activity.findViewById(R.id.xp_points);
    assertTrue(shown(activity) instanceof LevelSelectionFragment);
    assertEquals("35 XP", xp.getText().toString());

    // Two taps on the action button open and then close the menu: VISIBLE, then INVISIBLE.
    activity.findViewById(R.id.action).performClick();
    assertEquals(View.VISIBLE, menu.getVisibility());
    activity.findViewById(R.id.action).performClick();
    assertEquals(View.INVISIBLE, menu.getVisibility());

    // Parallel arrays: titles[i] is the entry to choose and fragments[i] the class expected in the
    // container.
    String[] titles = {"profile", "leaderboard", "about", "learn"};
    Class<?>[] fragments = {ProfileFragment.class, LeaderboardFragment.class, AboutFragment.class, LearnFragment.class};
    for (int i = 0; i < titles.length; i++) {
      choose(activity, titles[i]);
      assertTrue(titles[i], fragments[i].isInstance(shown(activity)));
      assertEquals(View.INVISIBLE, menu.getVisibility());
      assertEquals(titles[i], title.getText().toString());
      // The XP counter is gone on every page but trivia.
      assertEquals(View.GONE, xp.getVisibility());
    }
    choose(activity, "trivia");
    assertTrue(shown(activity) instanceof LevelSelectionFragment);
    assertEquals(View.VISIBLE, xp.getVisibility());
    assertEquals("35 XP", xp.getText().toString());
  }

  private static Object shown(Activity activity) {
    // Uses the framework fragment manager and returns whatever fragment is in the container view,
    // or null.
    return activity.getFragmentManager().findFragmentById(R.id.container);
  }
}
