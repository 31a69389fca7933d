/*
 * Tests the category list on the menu screen. setUp resets the app singletons through QuizDriver
 * and signs in a fresh anonymous user. open builds MenuFragmentActivity and waits for an expected
 * row count, and row finds a category by name and binds its view. Tests save UnlockedLevel
 * activities to check the unlocked counts and the next-quiz button, and tap a category image to
 * open LevelSelectionActivity. They also pick the warm-up choice to check it is stored and its row
 * is hidden, and make level listing fail to check the error message and a resume.
 */
package org.solretor.fragments;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.parse.ParseObject;
import com.parse.ParseUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.solretor.QuizDriver;
import org.solretor.R;
import org.solretor.TestWait;
import org.solretor.activities.BeginnerQuizActivity;
import org.solretor.activities.LevelSelectionActivity;
import org.solretor.activities.LoginActivityTest;
import org.solretor.activities.MenuFragmentActivity;
import org.solretor.activities.QuizActivity;
import org.solretor.model.Activity;
import org.solretor.model.Level;
import org.solretor.model.LevelCategory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.solretor.QuizDriver.RED;

@RunWith(RobolectricTestRunner.class)
public class LevelSelectionFragmentTest {
  private ParseUser user;
  private MenuFragmentActivity activity;
  private ListView list;

  @Before
  public void setUp() throws Exception {
    QuizDriver.resetAppSingletons();
    // A new anonymous user per test means unlocked levels saved by one test are not counted in
    // another.
    user = TestWait.signInAnonymously();
  }

  /** Opens the menu and waits for this many rows: the list's padding and the categories. */
  private void open(int rows) {
    activity = Robolectric.buildActivity(MenuFragmentActivity.class).setup().get();
    list = (ListView) activity.findViewById(R.id.category_list);
    // The count includes the padding row at position 0, so five rows are the padding plus four
    // categories.
    assertTrue(QuizDriver.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows));
  }

  /** The row of a category, bound by the list's adapter (position 0 is the list's padding). */
  private View row(String name) {
    // Starts at 1 to skip the padding, whose item is not a LevelCategory. Returns null when no
    // category has that name.
    for (int i = 1; i < list.getAdapter().getCount(); i++) {
      if (name.equals(((LevelCategory) list.getAdapter().getItem(i)).getName())) {
        return list.getAdapter().getView(i, null, list);
      }
    }
    return null;
  }

  private static String text(View row, int id) {
    return ((TextView) row.findViewById(id)).getText().toString();
  }

  @Test
  public void categoriesShowUnlockedCountsTheNextQuizAndOpenLevelSelection() throws Exception {
    // Saves one UnlockedLevel activity for each of the first two level ids in the red category, so
    // the Red row should read "2 of 10" while White stays "0 of 10".
    for (String level : QuizDriver.levelIds().subList(0, 2)) {
      Activity unlocked = new Activity();
      unlocked.setUser(user);
      unlocked.setType("UnlockedLevel");
      unlocked.setLevel(ParseObject.createWithoutData(Level.class, level));
      unlocked.setLevelCategory(ParseObject.createWithoutData(LevelCategory.class, RED));
      unlocked.save();
    }
    open(5);
    assertEquals("2 of 10", text(row("Red"), R.id.levels_unlocked));
    assertEquals("0 of 10", text(row("White"), R.id.levels_unlocked));

    TextView next = (TextView) activity.findViewById(R.id.next_quiz_button);
    assertEquals(View.VISIBLE, next.getVisibility());
    // With the two levels unlocked, the button points at Red Level 1, and its intent carries the
    // red category id and that level's id.
    assertEquals("start playing Red Level 1", next.getText().toString());
    next.performClick();
    Intent quiz = shadowOf(activity).getNextStartedActivity();
    assertEquals(QuizActivity.class.getName(), quiz.getComponent().getClassName());
    assertEquals(RED, quiz.getStringExtra("level_category"));
    assertEquals("yOfCzo03PT", quiz.getStringExtra("level"));

    row("Red").findViewById(R.id.wine_image).performClick();
    Intent levels = shadowOf(activity).getNextStartedActivity();
    assertEquals(LevelSelectionActivity.class.getName(), levels.getComponent().getClassName());
    assertEquals(RED, levels.getStringExtra("level_category"));
    assertEquals("Red", levels.getStringExtra("name"));
    // The default of 0 cannot match, so the test fails unless the intent carries this exact
    // colour.
    assertEquals(0xFF8E1B2E, levels.getIntExtra("background_color", 0));
  }

  @Test
  public void theBeginnerWarmUpChoiceIsStoredOpensTheBeginnerQuizAndRemovesTheRow() {
    open(5);
    // The warm-up row sits first after the padding until its choice is made.
    assertEquals("warmUp", ((LevelCategory) list.getAdapter().getItem(1)).getName());
    row("warmUp").findViewById(R.id.beginner).performClick();
    assertEquals(BeginnerQuizActivity.class.getName(),
        shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    assertTrue(activity.getSharedPreferences("warmUpQuiz", Context.MODE_PRIVATE)
        .getBoolean("hasSelectedChoice", false));
    // Settles the main thread so the row removal is applied before counting: four rows are the
    // padding plus three categories.
    QuizDriver.settle(0);
    assertEquals(4, list.getAdapter().getCount());
    assertNotEquals("warmUp", ((LevelCategory) list.getAdapter().getItem(1)).getName());

    // A newly built menu still shows four rows, since the choice is kept in shared preferences.
    open(4);
    assertNotEquals("warmUp", ((LevelCategory) list.getAdapter().getItem(1)).getName());
  }

  @Test
  public void whenTheLevelsFailToLoadTheErrorShowsAndTheMenuResumes() throws Exception {
    // Makes level listing fail for this test; the finally block turns it back on so later tests
    // get their levels.
    QuizDriver.levelListing(false);
    try {
      ActivityController<MenuFragmentActivity> menu = Robolectric.buildActivity(MenuFragmentActivity.class).setup();
      activity = menu.get();
      String error = activity.getString(R.string.error_service);
      assertTrue(QuizDriver.until(() -> LoginActivityTest.findText(activity, error) != null));
      // Pausing and resuming after the error runs the menu's resume path again; TestWait.quiet
      // then waits for the work that resume starts.
      menu.pause().resume();
      TestWait.quiet();
    } finally {
      QuizDriver.levelListing(true);
    }
  }
}
