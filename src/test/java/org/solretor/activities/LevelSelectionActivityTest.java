/*
 * Checks which levels the level selection screen shows as open and which as locked, and what
 * tapping them does. The test saves UnlockedLevel activities for levels 1 and 3 of the red
 * category, then launches the activity with the category extras a caller would pass. It waits for
 * the row of ten LevelViews and indexes them by their displayed number, so their order in the row
 * does not matter. Then it checks the button labels and the rebinding of a recycled row. It also
 * checks that a locked level only plays a sound, that an open level starts QuizActivity with its
 * extras, and that the info menu item shows the category's info.
 */
package org.solretor.activities;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.solretor.QuizDriver;
import org.solretor.R;
import org.solretor.TestWait;
import org.solretor.model.Activity;
import org.solretor.model.Level;
import org.solretor.model.LevelCategory;
import org.solretor.model.LevelStatus;
import org.solretor.views.LevelView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.solretor.QuizDriver.RED;

@RunWith(RobolectricTestRunner.class)
public class LevelSelectionActivityTest {
  /**
   * One entry per MediaPlayer the shadow creates; only its size is read, as a count of sounds
   * played.
   */
  private final List<Integer> sounds = new ArrayList<>();

  @Before
  public void setUp() throws Exception {
    QuizDriver.resetAppSingletons();
    // Registers media info for the inactive_level raw resource, so the shadow player has an entry
    // for that data source when a locked level plays it.
    ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://org.solretor/"
        + R.raw.inactive_level), new ShadowMediaPlayer.MediaInfo());
    ShadowMediaPlayer.setCreateListener((player, shadow) -> sounds.add(0));
  }

  @Test
  public void unlockedLevelsAndTheNextOneAreOpenOthersLockedAndAnOpenOneStartsTheQuiz() throws Exception {
    ParseUser user = TestWait.signInAnonymously();
    ArrayList<String> ids = QuizDriver.levelIds();
    // Level numbers are one-based while ids is zero-based, hence ids.get(number - 1) below. With 1
    // and 3 unlocked, the assertions expect levels 1 to 3 to read start and levels 4 to 10 locked.
    for (int number : new int[] {1, 3}) {
      Activity unlocked = new Activity();
      unlocked.setUser(user);
      unlocked.setType("UnlockedLevel");
      unlocked.setLevel(ParseObject.createWithoutData(Level.class, ids.get(number - 1)));
      unlocked.setLevelCategory(ParseObject.createWithoutData(LevelCategory.class, RED));
      unlocked.save();
    }
    LevelCategory red = ParseQuery.getQuery(LevelCategory.class).get(RED);
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), LevelSelectionActivity.class)
        .putExtra("level_category", RED).putExtra("name", red.getName())
        .putExtra("explanation", red.getExplanation()).putExtra("info", red.getInfo())
        .putExtra("background_color", red.getBackgroundColor());
    LevelSelectionActivity activity = Robolectric.buildActivity(LevelSelectionActivity.class, intent).setup().get();
    ViewGroup row = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.level_list)).getChildAt(0);
    // The levels load in the background, so the test polls until all ten views are in the row
    // rather than reading it right after setup.
    assertTrue(QuizDriver.until(() -> row.getChildCount() == 10));

    // Sized 11 so that the index equals the level number; slot 0 stays empty.
    LevelView[] byNumber = new LevelView[11];
    for (int i = 0; i < 10; i++) {
      LevelView view = (LevelView) row.getChildAt(i);
      String number = ((TextView) view.findViewById(R.id.level_number)).getText().toString();
      // Strips every non-digit from the label, so a label such as "Level 7" files its view under
      // index 7.
      byNumber[Integer.parseInt(number.replaceAll("\\D", ""))] = view;
    }
    for (int number = 1; number <= 10; number++) {
      String button = ((TextView) byNumber[number].findViewById(R.id.start_button)).getText().toString();
      assertEquals("level " + number, number <= 3 ? "start" : "locked", button);
    }

    // A row that showed a locked level, bound again to a completed one, reads start.
    LevelStatus completed = new LevelStatus(ParseQuery.getQuery(Level.class).get(ids.get(4)));
    // ids.get(4) is level 5. Its completed status is bound into the view that showed level 10,
    // which was locked.
    completed.setStatus(LevelStatus.Status.COMPLETE);
    LevelView recycled = byNumber[10];
    recycled.bind(completed);
    assertEquals("start", ((TextView) recycled.findViewById(R.id.start_button)).getText().toString());

    // Level 5's own view still shows it locked, so the tap plays one sound and starts no activity.
    // settle lets the sound's player be created before the count is read.
    byNumber[5].findViewById(R.id.start_button).performClick();
    QuizDriver.settle(0);
    assertEquals(1, sounds.size());
    assertNull(shadowOf(activity).getNextStartedActivity());

    // Level 2 is open. Its tap starts the quiz with that level's id (index 1), the category id and
    // the full list of ten level ids.
    byNumber[2].findViewById(R.id.start_button).performClick();
    Intent quiz = shadowOf(activity).getNextStartedActivity();
    assertEquals(QuizActivity.class.getName(), quiz.getComponent().getClassName());
    assertEquals(ids.get(1), quiz.getStringExtra("level"));
    assertEquals(RED, quiz.getStringExtra("level_category"));
    assertEquals(10, quiz.getStringArrayListExtra("level_ids").size());

    // The info text reaches the activity through the "info" extra above, and the menu item shows
    // it as the dialog message.
    shadowOf(activity).clickMenuItem(R.id.info);
    assertEquals(red.getInfo(), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
  }
}
