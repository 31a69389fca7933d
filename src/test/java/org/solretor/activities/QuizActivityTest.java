/*
 * Drives QuizActivity over the red category and checks the quiz's rules. Those rules cover which
 * questions a level draws, how answers are marked and scored, the bonus question, saving and
 * unlocking after a pass, the failed page and retry, continuing to the next level, error handling
 * and the last level's passed page. setUp resets the app singletons, signs in anonymously and
 * loads every red question with its level, keyed by question text, so the tests can look up a
 * page's question. The helpers read the passed page title, find the scoreboard by a depth-first
 * search, read the drawable behind a scoreboard slot and list the pager's questions in page order.
 * Tests that save their own questions delete them in finally.
 */
package org.solretor.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.solretor.AnalyticsTest;
import org.solretor.QuizDriver;
import org.solretor.R;
import org.solretor.TestWait;
import org.solretor.fragments.OpenQuestionFragment;
import org.solretor.fragments.QuestionFragment;
import org.solretor.fragments.QuizPassedFragment;
import org.solretor.fragments.ThreeWrongsFragment;
import org.solretor.helpers.Prefs;
import org.solretor.model.Activity;
import org.solretor.model.Level;
import org.solretor.model.LevelCategory;
import org.solretor.model.NextQuiz;
import org.solretor.model.Question;
import org.solretor.model.Quiz;
import org.solretor.views.QuestionScoreboardView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.solretor.QuizDriver.RED;

@RunWith(RobolectricTestRunner.class)
public class QuizActivityTest {
  private ParseUser user;
  /**
   * Keyed by question text: two red questions with the same text would leave only the last one
   * found.
   */
  private final Map<String, Question> red = new HashMap<>();

  @Before
  public void setUp() throws Exception {
    QuizDriver.resetAppSingletons();
    user = TestWait.signInAnonymously();
    ParseQuery<Question> query = ParseQuery.getQuery(Question.class)
        .whereEqualTo("levelCategory", ParseObject.createWithoutData(LevelCategory.class, RED))
        .include("level");
    for (Question question : query.find()) {
      red.put(question.getQuestion(), question);
    }
  }

  private static String passedTitle(QuizActivity activity) {
    // Throws ClassCastException if the current page is not the passed page.
    QuizPassedFragment passed = (QuizPassedFragment) QuizDriver.page(activity);
    return ((TextView) passed.getView().findViewById(R.id.passed_title)).getText().toString();
  }

  private static QuestionScoreboardView scoreboard(View view) {
    // Depth-first and in child order; returns the first scoreboard found, or null if the tree has
    // none.
    if (view instanceof QuestionScoreboardView) {
      return (QuestionScoreboardView) view;
    }
    if (view instanceof android.view.ViewGroup) {
      for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
        QuestionScoreboardView found = scoreboard(((android.view.ViewGroup) view).getChildAt(i));
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  private static int slot(QuizActivity activity, int index) {
    // Index 0 to 2 picks one of the three scoreboard slots. getCreatedFromResId returns the
    // drawable resource the slot's image was made from.
    int[] ids = {R.id.question1, R.id.question2, R.id.question3};
    View slot = scoreboard(activity.getWindow().getDecorView()).findViewById(ids[index]);
    return shadowOf(((android.widget.ImageView) slot).getDrawable()).getCreatedFromResId();
  }

  /** Questions the pager holds, in page order. */
  private static List<String> questions(QuizActivity activity) {
    List<String> texts = new ArrayList<>();
    QuizPagerAdapterAccess adapter = new QuizPagerAdapterAccess(activity);
    for (int i = 0; i < adapter.size(); i++) {
      texts.add(adapter.question(i));
    }
    return texts;
  }

  /** Reads the page arguments the pager builds for each question. */
  private static class QuizPagerAdapterAccess {
    final org.solretor.adapters.QuizPagerAdapter adapter;

    QuizPagerAdapterAccess(QuizActivity activity) {
      adapter = (org.solretor.adapters.QuizPagerAdapter) QuizDriver.pager(activity).getAdapter();
    }

    int size() {
      // The adapter holds three pages besides the questions, so for a quiz of 10 questions
      // getCount is 13.
      return adapter.getCount() - 3;
    }

    String question(int position) {
      // getItem builds a fresh page fragment, and only its "question" argument is read.
      return adapter.getItem(position).getArguments().getString("question");
    }
  }

  /** The next started activity with the action (SaveYourProgressActivity may come in between). */
  private static Intent started(QuizActivity activity, String action) {
    Intent intent;
    do {
      // Each intent read is taken off the queue, so intents with other actions are dropped.
      // Returns null when the queue runs out without a match.
      intent = shadowOf(activity).getNextStartedActivity();
    } while (intent != null && !action.equals(intent.getAction()));
    return intent;
  }

  @Test
  public void quizAsksTheLevelsAndNeighboursQuestionsMarksAnswersAndEndsOnThePassedPage() throws Exception {
    // Level 1 of red: all ten questions must be red ones from level 1 or 2.
    QuizActivity activity = QuizDriver.start(QuizActivity.class, RED, 1);
    List<String> asked = questions(activity);
    assertEquals(10, asked.size());
    for (String text : asked) {
      assertTrue(text, red.containsKey(text));
      assertTrue(text, red.get(text).getLevel().getNumber() <= 2);
    }

    // i counts answered questions. The loop ends when the page after the last question is not a
    // QuestionFragment.
    for (int i = 0; QuizDriver.page(activity) instanceof QuestionFragment; i++) {
      QuestionFragment page = (QuestionFragment) QuizDriver.page(activity);
      Question question = red.get(page.getArguments().getString("question"));
      Set<String> answers = new HashSet<>();
      for (int b = 0; b < 4; b++) {
        answers.add(QuizDriver.answerButton(page, b).getText().toString());
      }
      // Four distinct texts means the correct answer and the three alternatives are all different
      // on screen.
      assertEquals(4, answers.size());
      Button right = QuizDriver.answerButton(page, page.getArguments().getInt("correctAnswerIndex"));
      assertEquals(question.getCorrectAnswer(), right.getText().toString());

      // Every answer is right except the second (i == 1), which is wrong; the analytics event must
      // name that question.
      QuizDriver.click(activity, i != 1);
      String event = i != 1 ? "Get question right" : "Get question wrong";
      assertTrue(TestWait.until(() -> AnalyticsTest.mixpanelEvent(event, "question", question.getQuestion())));
      assertEquals(Color.WHITE, right.getCurrentTextColor());
      AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
      assertEquals(question.getResponse(), shadowOf(dialog).getMessage().toString());
      Button link = dialog.getButton(DialogInterface.BUTTON_NEUTRAL);
      // A neutral link button is visible exactly when the question has a link.
      assertEquals(question.hasLink(), link != null && link.getVisibility() == View.VISIBLE);
      // After the second answer the scoreboard shows slot 0 correct and slot 1 incorrect.
      if (i == 1) {
        assertEquals(R.drawable.score_correct, slot(activity, 0));
        assertEquals(R.drawable.score_incorrect, slot(activity, 1));
      }
      QuizDriver.ok(activity);
    }

    QuizDriver.bonus(activity, "");
    QuizDriver.ok(activity);
    // Level 1 gives one point per right answer: 9 right out of 10 make 9, and the skipped bonus
    // adds none.
    assertEquals("You earned 9 points!", passedTitle(activity));
  }

  @Test
  public void passingSavesTheQuizTotalExpertiseAndTheFirstUnlockOnce() throws Exception {
    // The same quiz is passed twice. Pass 1 answers the bonus wrong with "x" and pass 2 skips it,
    // so both score 10.
    for (int pass = 1; pass <= 2; pass++) {
      QuizActivity activity = QuizDriver.start(QuizActivity.class, RED, 1);
      QuizDriver.answerAll(activity, text -> false);
      QuizDriver.bonus(activity, pass == 1 ? "x" : "");
      QuizDriver.ok(activity);
      assertEquals("You earned 10 points!", passedTitle(activity));
      // The total must read 10 after either pass.
      assertTrue("total refreshed", QuizDriver.until(() -> ParseUser.getCurrentUser().getInt("totalScore") == 10));

      // Waits until the query returns the expected number of saved quizzes: one after pass 1, two
      // after pass 2.
      List<Quiz> quizzes = QuizDriver.await(ParseQuery.getQuery(Quiz.class).whereEqualTo("user", user), pass);
      assertEquals(pass, quizzes.size());
      assertEquals(10, quizzes.get(0).getInt("score"));
      // Pass 1 waits for the next activity to start. Pass 2 expects none, so it waits a fixed
      // second before checking.
      if (pass == 1) {
        QuizDriver.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
      } else {
        QuizDriver.settle(1000);
      }
      List<Activity> unlocked = ParseQuery.getQuery(Activity.class).whereEqualTo("user", user)
          .whereEqualTo("type", "UnlockedLevel").include("level").find();
      // After both passes there is still exactly one UnlockedLevel activity, for level 1.
      assertEquals(1, unlocked.size());
      assertEquals(1, unlocked.get(0).getLevel().getNumber());
      Intent next = shadowOf(activity).getNextStartedActivity();
      if (pass == 1) {
        // Only the first pass opens SaveYourProgressActivity and sets the user's expertise to
        // "Red".
        assertEquals(SaveYourProgressActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Red", ParseUser.getQuery().get(user.getObjectId()).getString("expertise"));
      } else {
        assertNull(next);
      }
    }
  }

  @Test
  public void pointsAreTheLevelNumberPerRightAnswerAndTheBonusIgnoresCaseSpacesAndSigns() throws Exception {
    QuizActivity activity = QuizDriver.start(QuizActivity.class, RED, 2);
    // Answers wrong every non-open level-2 question and right all the others.
    QuizDriver.answerAll(activity, text -> !red.get(text).getBoolean("canBeOpen")
        && red.get(text).getLevel().getNumber() == 2);
    OpenQuestionFragment bonus = (OpenQuestionFragment) QuizDriver.page(activity);
    String answer = bonus.getArguments().getString("correctAnswer");
    // Before anything is typed, the bonus button reads "skip".
    assertEquals("skip", ((TextView) bonus.getView().findViewById(R.id.check_answer)).getText().toString());
    // Upper case, leading space, a hyphen for each space and a trailing "!" must still count:
    // "pinot noir" becomes " PINOT-NOIR!".
    QuizDriver.bonus(activity, " " + answer.toUpperCase().replace(' ', '-') + "!");
    assertEquals(activity.getString(R.string.quiz_correct_dialog_title),
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString());
    QuizDriver.ok(activity);
    int wrong = 0;
    for (String text : questions(activity)) {
      wrong += !red.get(text).getBoolean("canBeOpen") && red.get(text).getLevel().getNumber() == 2 ? 1 : 0;
    }
    // On level 2 each right answer is worth 2 points and the right bonus 2 × 2. With 3 wrong
    // answers the title reads (10 - 3) × 2 + 4 = 18.
    assertEquals("You earned " + ((10 - wrong) * 2 + 2 * 2) + " points!", passedTitle(activity));
  }

  @Test
  public void aNumberOnTheBonusCountsOnlyWhenItIsTheStoredOne() throws Exception {
    // Two questions on the last level, so the first one answered can come back as the bonus.
    List<Question> own = new ArrayList<>();
    // Both questions belong to level 10 (index 9) and can be open, so either can return as the
    // bonus.
    for (String year : new String[] {"1855", "1789"}) {
      Question question = new Question();
      question.put("question", "Which year, " + year + "?");
      question.put("correctAnswer", year);
      question.put("altAnswers", java.util.Arrays.asList("1755", "1900", "1955"));
      question.put("response", "It was " + year + ".");
      question.put("canBeOpen", true);
      question.put("levelCategory", ParseObject.createWithoutData(LevelCategory.class, RED));
      question.put("level", ParseObject.createWithoutData(Level.class, QuizDriver.levelIds().get(9)));
      question.save();
      own.add(question);
    }
    try {
      QuizActivity activity = QuizDriver.start(QuizActivity.class, RED, 10);
      QuizDriver.answerAll(activity, text -> false);
      // "1900" is one of the alternative answers but not the stored one, so the bonus is marked
      // incorrect.
      QuizDriver.bonus(activity, "1900");
      assertEquals(activity.getString(R.string.quiz_incorrect_dialog_title),
          shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString());
      QuizDriver.ok(activity);
      // All answers are right and the bonus is wrong, which gives 20 points.
      assertEquals("You earned 20 points!", passedTitle(activity));
    } finally {
      for (Question question : own) {
        // Deleting the added questions keeps them out of later tests' red question lists.
        question.delete();
      }
    }
  }

  @Test
  public void withoutTheListOfLevelsTheQuizShowsTheErrorAndEndsWithoutContinue() throws Exception {
    // As the menu's next-quiz button starts it: no list of levels, so the quiz fetches one.
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuizActivity.class)
        .putExtra("level_category", RED).putExtra("level", QuizDriver.levelIds().get(0));
    ActivityController<QuizActivity> quiz = Robolectric.buildActivity(QuizActivity.class, intent);
    QuizActivity activity = quiz.get();
    // The level listing is turned off before setup, so the quiz's own fetch of the level list
    // fails. finally turns it back on.
    QuizDriver.levelListing(false);
    try {
      quiz.setup();
      String error = activity.getString(R.string.error_service);
      assertTrue(QuizDriver.until(() -> LoginActivityTest.findText(activity, error) != null));
    } finally {
      QuizDriver.levelListing(true);
    }
    // After the error the quiz still loads its questions and can be played to the end.
    assertTrue(QuizDriver.until(() -> QuizDriver.page(activity) != null));
    QuizDriver.answerAll(activity, text -> false);
    QuizDriver.bonus(activity, "");
    QuizDriver.ok(activity);
    View page = QuizDriver.page(activity).getView();
    // Without a level list there is no next level, so continue is gone from the passed page.
    assertEquals(View.GONE, page.findViewById(R.id.continue_button).getVisibility());
  }

  @Test
  public void leavingAQuizWhoseLevelIsGoneAfterTheErrorClosesIt() throws Exception {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuizActivity.class)
        .putExtra("level_category", RED).putExtra("level", "noSuchLvl")
        .putExtra("level_ids", QuizDriver.levelIds());
    ActivityController<QuizActivity> quiz = Robolectric.buildActivity(QuizActivity.class, intent).setup();
    String error = quiz.get().getString(R.string.error_service);
    assertTrue(QuizDriver.until(() -> LoginActivityTest.findText(quiz.get(), error) != null));
    // Pausing, stopping and destroying after the error must complete, leaving the activity
    // destroyed.
    quiz.pause().stop().destroy();
    assertTrue(quiz.get().isDestroyed());
  }

  @Test
  public void theFifthWrongAnswerShowsTheFailedPageAndRetryReshufflesTheSameQuestions() throws Exception {
    QuizActivity activity = QuizDriver.start(QuizActivity.class, RED, 1);
    List<String> first = questions(activity);
    // Five wrong answers in a row end the quiz.
    for (int i = 0; i < 5; i++) {
      QuizDriver.click(activity, false);
      QuizDriver.ok(activity);
    }
    ThreeWrongsFragment failed = (ThreeWrongsFragment) QuizDriver.page(activity);
    // The failed page sits at index 11, after the ten questions.
    assertEquals(11, QuizDriver.pager(activity).getCurrentItem());
    assertEquals(activity.getString(R.string.quiz_failed_text, 5),
        ((TextView) failed.getView().findViewById(R.id.failed_text)).getText().toString());

    failed.getView().findViewById(R.id.retry_button).performClick();
    // Retry reloads the questions, so the test settles and then waits for a question page before
    // reading the pager.
    QuizDriver.settle(300);
    QuizDriver.until(() -> QuizDriver.page(activity) instanceof QuestionFragment);
    assertEquals(0, QuizDriver.pager(activity).getCurrentItem());
    List<String> again = questions(activity);
    assertEquals(new HashSet<>(first), new HashSet<>(again));
    // The same questions in a different order; slot 0 is back to void.
    assertFalse(first.equals(again));
    assertEquals(R.drawable.score_void, slot(activity, 0));
  }

  @Test
  public void continueLoadsTheNextLevelAndRemembersIt() throws Exception {
    QuizActivity activity = QuizDriver.start(QuizActivity.class, RED, 1);
    QuizDriver.answerAll(activity, text -> false);
    QuizDriver.bonus(activity, "");
    QuizDriver.ok(activity);
    QuizPassedFragment passed = (QuizPassedFragment) QuizDriver.page(activity);
    View button = passed.getView().findViewById(R.id.continue_button);
    assertEquals(View.VISIBLE, button.getVisibility());
    button.performClick();

    String level2 = QuizDriver.levelIds().get(1);
    // activity.level is read directly and is null until the next level has loaded, so the wait
    // checks both the page and the level id.
    assertTrue(QuizDriver.until(() -> QuizDriver.page(activity) instanceof QuestionFragment
        && activity.level != null && level2.equals(activity.level.getObjectId())));
    // The next quiz stored in Prefs is the red category at level 2.
    NextQuiz next = Prefs.from(activity).nextQuiz();
    assertEquals(RED, next.getLevelCategoryId());
    assertEquals(level2, next.getLevelId());
  }

  @Test
  public void theLastLevelsPassedPageRatesSharesAndHasNoContinue() throws Exception {
    Question own = new Question();
    own.put("question", "Own last-level question?");
    own.put("correctAnswer", "Yes");
    own.put("altAnswers", java.util.Arrays.asList("No", "Maybe", "Never"));
    own.put("response", "It is.");
    own.put("levelCategory", ParseObject.createWithoutData(LevelCategory.class, RED));
    // The added question is on level 10 and can't be open.
    own.put("level", ParseObject.createWithoutData(Level.class, QuizDriver.levelIds().get(9)));
    own.save();
    try {
      QuizActivity activity = QuizDriver.start(QuizActivity.class, RED, 10);
      QuizDriver.answerAll(activity, text -> false);
      // Here the passed page follows the last answer without a bonus step.
      assertEquals("You earned 10 points!", passedTitle(activity));
      View page = QuizDriver.page(activity).getView();
      assertEquals(View.GONE, page.findViewById(R.id.continue_button).getVisibility());

      page.findViewById(R.id.rate_app).performClick();
      QuizDriver.settle(100);
      // started skips other activities, such as SaveYourProgressActivity, until an ACTION_VIEW
      // intent turns up.
      Intent rate = started(activity, Intent.ACTION_VIEW);
      assertEquals(Intent.ACTION_VIEW, rate.getAction());
      assertEquals("market://details?id=org.solretor", rate.getDataString());
      page.findViewById(R.id.share_progress).performClick();
      Intent share = started(activity, Intent.ACTION_SEND);
      assertEquals(Intent.ACTION_SEND, share.getAction());
      // The share text names the level number and the category.
      assertEquals("I passed Level 10 of Red in the Solretor wine quiz!",
          share.getStringExtra(Intent.EXTRA_TEXT));
    } finally {
      own.delete();
    }
  }
}
