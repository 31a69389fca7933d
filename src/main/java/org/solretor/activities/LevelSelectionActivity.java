/*
 * Shows the levels of one category as a horizontal list and opens a quiz for the level the user
 * picks. onCreate reads the category id, colour and texts from the launching intent, and finishes
 * at once if there are no extras. onResume hands the activity to LoadDataManager, and loadData
 * asks QuizLogic for the category, its levels and the current user's activities through three
 * listeners. The last listener merges levels and activities into LevelStatus items and binds them
 * to the list, whose clicks come back through onViewEvent. The fields levelCategory and
 * basicLevels are filled by those callbacks and read later by launchQuiz.
 */
package org.solretor.activities;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.devspark.appmsg.AppMsg;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.parse.ParseException;
import com.parse.ParseUser;

import io.nlopez.smartadapters.SmartAdapter;
import io.nlopez.smartadapters.adapters.MultiAdapter;
import io.nlopez.smartadapters.utils.ViewEventListener;
import io.nlopez.toolkit.utils.ActivityTransitions;

import it.sephiroth.android.library.widget.HListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;
import org.solretor.App;
import org.solretor.R;
import org.solretor.helpers.AnalyticsHelper;
import org.solretor.helpers.FontHelper;
import org.solretor.helpers.LoadDataManager;
import org.solretor.helpers.SoundEffects;
import org.solretor.logic.QuizLogic;
import org.solretor.model.Activity;
import org.solretor.model.Level;
import org.solretor.model.LevelCategory;
import org.solretor.model.LevelStatus;
import org.solretor.views.LevelView;

/**
 * Activity of level selection. From here a user can play a quiz on a particular
 * level.
 */
public class LevelSelectionActivity extends BaseActivity
  implements ViewEventListener<LevelStatus>, LoadDataManager.LoadDataClient {
  /**
   * Filled by ButterKnife.inject in onCreate and null until then, so setContentView and inject
   * must run before initView touches them.
   */
  @InjectView(R.id.explanation_text) TextView explanationText;
  @InjectView(R.id.title_text) TextView titleText;
  @InjectView(R.id.level_list) HListView levelList;

  /**
   * Copied from the intent by retrieveParameters; name and explanation fill the two text views,
   * and info is the message of the info dialog.
   */
  private String explanation;
  private String name;
  private int backgroundColor;
  private String info;

  /**
   * The id comes from the intent and is passed to QuizLogic; levelCategory and basicLevels hold
   * the results of loadData and stay null until its callbacks run.
   */
  private String levelCategoryObjectId;
  private LevelCategory levelCategory;
  private List<Level> basicLevels;

  /**
   * Extra keys a caller sets to launch this screen; a missing background colour falls back to
   * black, and missing string extras leave the fields null.
   */
  public static final String EXTRA_BACKGROUND_COLOR = "background_color";
  public static final String EXTRA_EXPLANATION = "explanation";
  public static final String EXTRA_NAME = "name";
  public static final String EXTRA_LEVEL_CATEGORY = "level_category";
  public static final String EXTRA_INFO = "info";

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_level_selection);
    ButterKnife.inject(this);

    // Without extras there is no category to load, so the activity closes before any view is
    // filled.
    if (getIntent() == null || getIntent().getExtras() == null) {
      finish();
    } else {
      retrieveParameters(getIntent());
      initActionBar();
      initView();
    }
  }

  @Override protected void onResume() {
    super.onResume();
    // Registers this activity as the LoadDataClient on every resume, not only once in onCreate.
    LoadDataManager.initLoad(this, this);
  }

  /**
   * Retrieve parameters from intent.
   *
   * @param intent the intent to extract data.
   */
  private void retrieveParameters(Intent intent) {
    backgroundColor = intent.getIntExtra(EXTRA_BACKGROUND_COLOR, Color.BLACK);
    explanation = intent.getStringExtra(EXTRA_EXPLANATION);
    name = intent.getStringExtra(EXTRA_NAME);
    levelCategoryObjectId = intent.getStringExtra(EXTRA_LEVEL_CATEGORY);
    info = intent.getStringExtra(EXTRA_INFO);
  }

  /**
   * Initialize action bar.
   */
  private void initActionBar() {
    ActionBar actionBar = getActionBar();
    if (actionBar != null) {
      // A blank title with a transparent icon and background leaves the up arrow and the menu
      // items over the window colour.
      actionBar.setTitle(
        "                                      "); //TODO find a cleaner way
      actionBar.setDisplayHomeAsUpEnabled(true);
      actionBar.setIcon(new ColorDrawable(Color.TRANSPARENT));
      actionBar.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
  }

  /**
   * Initialize view.
   */
  private void initView() {
    // The category colour is set on the window rather than on a view, so it also shows behind the
    // transparent action bar.
    getWindow().setBackgroundDrawable(new ColorDrawable(backgroundColor));
    explanationText.setText(explanation);
    titleText.setText(name);
    titleText.setTypeface(
      FontHelper.getFont(this, "AmaticSC-Bold"));
  }

  /**
   * {@inheritDoc}
   */
  @Override public void loadData() {
    // The three listeners are answered separately; activitiesObtained reads basicLevels, so it
    // relies on levelsObtained having stored them first, and an error from any of the three
    // requests shows the same alert.
    QuizLogic.getInstance()
      .retrieveLevelsAndActivitiesForCategoryId(levelCategoryObjectId,
        ParseUser.getCurrentUser(),
        new QuizLogic.QuizLevelCategoryListener() {
          @Override public void levelCategoryObtained(LevelCategory category) {
            levelCategory = category;

            //retrieve tracker from application
            Tracker tracker = ((App) getApplication()).getTracker();
            if (tracker != null) {
              String screenName =
                AnalyticsHelper.getName(LevelSelectionActivity.this.getClass());
              // Nothing is sent when the tracker is missing or this class has no screen name.
              if (!TextUtils.isEmpty(screenName)) {
                //TODO maybe it's better to do the getName in the
                // track function
                tracker.setScreenName(
                  String.format(screenName, levelCategory.getName()));
                tracker.send(new HitBuilders.AppViewBuilder().build());
              }
            }
          }

          @Override public void levelCategoryError(ParseException exception) {
            showError(exception);
          }
        }, new QuizLogic.QuizLevelsListener() {
          @Override public void levelsObtained(List<Level> levels) {
            basicLevels = levels;
          }

          @Override public void levelsError(ParseException exception) {
            showError(exception);
          }
        }, new QuizLogic.QuizActivitiesListener() {
          @Override public void activitiesObtained(List<Activity> activities) {
            fillWithData(buildLevelStatus(basicLevels, activities));
          }

          @Override public void activitiesError(ParseException exception) {
            showError(exception);
          }
        });
  }

  /**
   * Build a list of {@link LevelStatus} from two lists of {@link Level} and
   * {@link Activity}.
   *
   * @param activities   all current user's activities for a level.
   * @param basicLevels the list of all levels.
   * @return the list of levels with status.
   */
  private List<LevelStatus> buildLevelStatus(List<Level> basicLevels,
      List<Activity> activities) {
    List<LevelStatus> statuses = Lists.newArrayList();

    //we build a set with the activities level object id to avoid duplicates.
    Set<String> levelIdActivitySet = Sets.newHashSet();
    for (Activity activity : activities) {
      levelIdActivitySet.add(activity.getLevel().getObjectId());
    }

    // Tracks the lowest-numbered level that is still NOT_AVAILABLE after the activity check, and
    // only that one level is unlocked at the end. Example, if a new LevelStatus starts
    // NOT_AVAILABLE: levels 1 to 4 with activities on 1 and 2 make 1 and 2 AVAILABLE; 3 is picked
    // here and unlocked, and 4 stays locked.
    LevelStatus firstLevelStatusNotAvailable = null;
    for (Level level : basicLevels) {
      LevelStatus levelStatus = new LevelStatus(level);
      if (levelIdActivitySet.contains(level.getObjectId())) {
        levelStatus.setStatus(LevelStatus.Status.AVAILABLE);
      }
      statuses.add(levelStatus);

      if (levelStatus.getStatus() == LevelStatus.Status.NOT_AVAILABLE) {
        if (firstLevelStatusNotAvailable == null) {
          firstLevelStatusNotAvailable = levelStatus;
        } else {
          // Levels are compared by number, not by list position, so an unsorted level list still
          // unlocks the lowest-numbered locked level.
          if (levelStatus.getLevel().getNumber() <
            firstLevelStatusNotAvailable.getLevel().getNumber()) {
            firstLevelStatusNotAvailable = levelStatus;
          }
        }
      }
    }

    // Null when every level already has an activity, so nothing more is unlocked; with no
    // activities at all, the lowest-numbered locked level is the one opened.
    if (firstLevelStatusNotAvailable != null) {
      firstLevelStatusNotAvailable.setStatus(LevelStatus.Status.AVAILABLE);
    }

    // The statuses keep the order of basicLevels.
    return statuses;
  }

  /**
   * Fill the level list with data.
   *
   * @param statuses the list of level status.
   */
  private void fillWithData(List<LevelStatus> statuses) {
    // Each LevelStatus is drawn by a LevelView, and this activity is set as the listener for its
    // view events, which is how clicks reach onViewEvent.
    MultiAdapter adapter =
      SmartAdapter.items(statuses)
        .map(LevelStatus.class, LevelView.class)
        .listener(this)
        .adapter();

    // A new adapter replaces the old one, so each load rebuilds the whole list.
    levelList.setAdapter(adapter);
  }

  /**
   * Show an error if data cannot be loaded.
   */
  private void showError(ParseException exception) {
    // The exception is not inspected; every load failure shows the same generic service error.
    AppMsg.makeText(this, R.string.error_service, AppMsg.STYLE_ALERT).show();
  }

  /**
   * {@inheritDoc}
   */
  @Override public void onViewEvent(int actionId, LevelStatus levelStatus,
      int position, View v) {
    switch (actionId) {
      // Only LEVEL_CLICKED is handled; any other id is ignored.
      case LevelView.LEVEL_CLICKED:
        // A locked level only plays a sound; any other status plays the open sound and starts the
        // quiz.
        if (levelStatus.getStatus() == LevelStatus.Status.NOT_AVAILABLE) {
          SoundEffects.with(this)
            .play(SoundEffects.Effects.INACTIVE_LEVEL);
        } else {
          SoundEffects.with(this).play(SoundEffects.Effects.OPEN_LEVEL);
          launchQuiz(levelCategory, levelStatus.getLevel());
        }
        break;
    }
  }

  /**
   * Launch quiz for the given level.
   *
   * @param levelCategory the level category.
   * @param level         the level.
   */
  private void launchQuiz(LevelCategory levelCategory, Level level) {
    //track: user picked a quiz
    try {
      // A JSONException only skips the tracking event; the quiz still launches.
      JSONObject data = new JSONObject();
      data.put("category", levelCategory.getName());
      data.put("level", level.getName());
      App.mixpanel.track("Press a quiz", data);
    } catch (JSONException e) {
      e.printStackTrace();
    }

    // All level ids of the category go to QuizActivity in the order of basicLevels, together with
    // the chosen level id and the category id.
    ArrayList<String> levelIds = Lists.newArrayList();
    for (Level basicLevel : basicLevels) {
      levelIds.add(basicLevel.getObjectId());
    }

    Intent intent = new Intent(this, QuizActivity.class);
    intent.putExtra("level", level.getObjectId());
    intent.putExtra("level_ids", levelIds);
    intent.putExtra("level_category",
      levelCategory.getObjectId());

    // Starts QuizActivity with the from_middle and to_middle animations.
    ActivityTransitions
      .start(this, intent, R.anim.from_middle, R.anim.to_middle);
  }

  @Override public boolean onPrepareOptionsMenu(Menu menu) {
    // This runs each time the menu is prepared, so the menu is cleared first; without that, the
    // items would be added again on every call.
    menu.clear();
    getMenuInflater().inflate(R.menu.menu_level_selection, menu);
    return true;
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      // Up simply closes this activity.
      case android.R.id.home:
        finish();
        break;
      case R.id.info:
        showDialog();
        break;
    }

    // super is called for every item, handled or not, and its return value is passed on.
    return super.onOptionsItemSelected(item);
  }

  /**
   * Plays the info sound, then shows the info text from the intent in a dialog whose only button
   * dismisses it.
   */
  private void showDialog() {
    SoundEffects.with(this).play(SoundEffects.Effects.INFO);
    AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
    alertDialog.setTitle(R.string.level_info_alert_title);
    alertDialog.setMessage(info);
    alertDialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
      }
    });
    alertDialog.show();
  }
}
