package org.solretor;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.Button;
import android.widget.EditText;

import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.solretor.activities.QuizActivity;
import org.solretor.fragments.OpenQuestionFragment;
import org.solretor.fragments.QuestionFragment;
import org.solretor.helpers.Prefs;
import org.solretor.helpers.SoundEffects;
import org.solretor.model.Level;

import static org.junit.Assert.assertTrue;

/** Plays a quiz as its user does: clicks answer buttons and the answer dialog's buttons. */
public class QuizDriver {
  public static final String RED = "XOoELRB2ey";

  /** TestWait.until with the main looper's clock running 50 ms a step. */
  public static boolean until(java.util.function.BooleanSupplier condition) {
    return TestWait.until(condition, java.time.Duration.ofMillis(50));
  }

  /** Lets the main looper run for a while, for work that has no end to wait on. */
  public static void settle(long millis) {
    long end = System.currentTimeMillis() + millis;
    org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper())
        .idleFor(java.time.Duration.ofMillis(500));
    until(() -> System.currentTimeMillis() > end);
  }

  /** Prefs and SoundEffects keep the first test's application in a static: each test starts fresh. */
  public static void resetAppSingletons() throws Exception {
    for (Class<?> type : new Class<?>[] {Prefs.class, SoundEffects.class}) {
      Field field = type.getDeclaredField("INSTANCE");
      field.setAccessible(true);
      field.set(null, null);
    }
  }

  /** All level ids by number, as LevelSelectionActivity hands them to the quiz. */
  public static ArrayList<String> levelIds() throws Exception {
    ArrayList<String> ids = new ArrayList<>();
    for (Level level : ParseQuery.getQuery(Level.class).orderByAscending("number").find()) {
      ids.add(level.getObjectId());
    }
    return ids;
  }

  public static <T extends QuizActivity> T start(Class<T> type, String category, int levelNumber)
      throws Exception {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
    if (category != null) {
      ArrayList<String> ids = levelIds();
      intent.putExtra("level_category", category);
      intent.putExtra("level", ids.get(levelNumber - 1));
      intent.putExtra("level_ids", ids);
    }
    T activity = Robolectric.buildActivity(type, intent).setup().get();
    assertTrue("quiz loaded", until(() -> page(activity) != null));
    return activity;
  }

  public static ViewPager pager(QuizActivity activity) {
    return (ViewPager) activity.findViewById(R.id.pager);
  }

  /** The fragment on the pager's current page, once its view exists. */
  public static Fragment page(QuizActivity activity) {
    ViewPager pager = pager(activity);
    if (pager.getAdapter() == null) {
      return null;
    }
    for (Fragment fragment : activity.getFragmentManager().getFragments()) {
      if (fragment.getView() != null && fragment.getUserVisibleHint()
          && fragment.getView().getParent() == pager) {
        return fragment;
      }
    }
    return null;
  }

  public static Button answerButton(Fragment question, int index) {
    int[] ids = {R.id.answer1, R.id.answer2, R.id.answer3, R.id.answer4};
    return (Button) question.getView().findViewById(ids[index]);
  }

  /** Clicks the right or a wrong answer on the current question page; the dialog stays open. */
  public static QuestionFragment click(QuizActivity activity, boolean right) {
    QuestionFragment question = (QuestionFragment) page(activity);
    int correct = question.getArguments().getInt("correctAnswerIndex");
    answerButton(question, right ? correct : (correct + 1) % 4).performClick();
    until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    return question;
  }

  /** Presses the answer dialog's OK and waits for the next page. */
  public static void ok(QuizActivity activity) {
    Fragment before = page(activity);
    AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    until(() -> !dialog.isShowing() && page(activity) != null && page(activity) != before);
  }

  /** Answers every question page, right unless wrong() says otherwise for its text. */
  public static void answerAll(QuizActivity activity, java.util.function.Predicate<String> wrong) {
    while (page(activity) instanceof QuestionFragment) {
      String text = page(activity).getArguments().getString("question");
      click(activity, !wrong.test(text));
      ok(activity);
    }
  }

  /** Types the text on the bonus page, checks it and presses OK. */
  public static OpenQuestionFragment bonus(QuizActivity activity, String text) {
    OpenQuestionFragment open = (OpenQuestionFragment) page(activity);
    settle(0); // a user reads the question first: the page's opening animation runs
    EditText field = (EditText) open.getView().findViewById(R.id.question_answer);
    field.requestFocus();
    // Robolectric's Activity.getCurrentFocus answers only what the test sets.
    org.robolectric.Shadows.shadowOf(activity).setCurrentFocus(field);
    field.setText(text);
    open.getView().findViewById(R.id.check_answer).performClick();
    until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    return open;
  }

  /** Waits for a query to find what a background save made. */
  public static <T extends ParseObject> List<T> await(ParseQuery<T> query, int count) {
    List<List<T>> found = new ArrayList<>();
    until(() -> {
      try {
        found.add(0, query.find());
      } catch (Exception e) {
        return false;
      }
      return found.get(0).size() >= count;
    });
    return found.isEmpty() ? new ArrayList<>() : found.get(0);
  }

  private static org.json.JSONObject levelPermissions;

  /**
   * Has the server stand-in refuse (false) or answer again (true) the query for all levels, as a
   * failing backend would: the Level class's find permission, set with the stand-in's master key.
   * A query for one level by its id is a get, and stays answered.
   */
  public static void levelListing(boolean allowed) throws Exception {
    if (!allowed) {
      levelPermissions = levelSchema("GET", null).getJSONObject("classLevelPermissions");
    }
    org.json.JSONObject permissions = new org.json.JSONObject(levelPermissions.toString());
    if (!allowed) {
      permissions.put("find", new org.json.JSONObject());
    }
    levelSchema("PUT", new org.json.JSONObject().put("classLevelPermissions", permissions));
  }

  private static org.json.JSONObject levelSchema(String method, org.json.JSONObject body) throws Exception {
    java.net.HttpURLConnection request = (java.net.HttpURLConnection) new java.net.URL(RuntimeEnvironment
        .getApplication().getString(R.string.parse_server_url) + "schemas/Level").openConnection();
    request.setRequestMethod(method);
    request.setRequestProperty("X-Parse-Application-Id", "solretor");
    request.setRequestProperty("X-Parse-Master-Key", "solretor-master-key");
    if (body != null) {
      request.setRequestProperty("Content-Type", "application/json");
      request.setDoOutput(true);
      request.getOutputStream().write(body.toString().getBytes("UTF-8"));
    }
    org.junit.Assert.assertEquals(200, request.getResponseCode());
    try (java.io.InputStream in = request.getInputStream()) {
      return new org.json.JSONObject(new String(in.readAllBytes(), "UTF-8"));
    }
  }
}
