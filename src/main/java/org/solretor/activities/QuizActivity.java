/*
 * Runs one quiz level from load to result. Launch extras give the category and level object IDs;
 * loadData fetches the category, level and questions through separate QuizLogic callbacks, and the
 * questions trigger prepareQuiz, which shuffles them, resets the score state and gives them to a
 * QuizPagerAdapter in the pager. Answer callbacks from the pages update results, counters and
 * points, then show a dialog whose buttons call advanceToTheNextQuestion, the only place
 * currentQuestion grows. The pager holds one page per question, then an extra page at index size,
 * a failure page at size + 1 and a passed page at size + 2.
 */
package org.solretor.activities;

import android.app.ActionBar;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.util.SparseBooleanArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.devspark.appmsg.AppMsg;
import com.facebook.Session;
import com.facebook.SessionState;
import com.google.common.base.Function;
import com.google.common.collect.Lists;
import com.parse.ParseAnonymousUtils;
import com.parse.ParseException;
import com.parse.ParseUser;
import com.r0adkll.postoffice.PostOffice;
import com.r0adkll.postoffice.model.Delivery;

import io.nlopez.toolkit.utils.Intents;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.solretor.App;
import org.solretor.R;
import org.solretor.adapters.QuizPagerAdapter;
import org.solretor.helpers.LoadDataManager;
import org.solretor.helpers.NonSwipeableViewPager;
import org.solretor.helpers.NotificationIntentService;
import org.solretor.helpers.Prefs;
import org.solretor.helpers.QuizFragmentListener;
import org.solretor.helpers.SoundEffects;
import org.solretor.logic.QuizLogic;
import org.solretor.model.Level;
import org.solretor.model.LevelCategory;
import org.solretor.model.NextQuiz;
import org.solretor.model.Question;
import org.solretor.views.ActionBarQuitView;
import org.solretor.views.QuestionScoreboardView;

import timber.log.Timber;

public class QuizActivity extends BaseActivity implements QuizFragmentListener,
		LoadDataManager.LoadDataClient, Session.StatusCallback {

	/** Request code for the reminder notification alarm */
	private static final int ALARM_ID = 6969;
	/**
	 * Checked after each answer dialog: once failedQuestions reaches 5, the next advance shows the
	 * failure page instead of another question, even if more questions remain.
	 */
	public static final int MAX_WRONG_ANSWERS = 5;

	public static final String EXTRA_LEVEL = "level";
	public static final String EXTRA_LEVEL_CATEGORY = "level_category";

	/** Extra with the complete list of level IDs for this quiz. */
	public static final String EXTRA_LEVEL_IDS = "level_ids";

	@InjectView(R.id.pager)
	NonSwipeableViewPager pager;

	protected Level level;

	/**
	 * Index of the pager page being answered: 0 to size - 1 for questions, size for the extra page
	 * after them.
	 */
	private int currentQuestion;

	private List<Question> questionList;
	private int failedQuestions = 0;
	private int correctQuestions = 0;
	/**
	 * Answer per page index, true when right; feeds the action bar scoreboard and is replaced with
	 * an empty array on each prepareQuiz.
	 */
	private SparseBooleanArray results = new SparseBooleanArray();

	private String levelObjectId;
	private String levelCategoryObjectId;
	/**
	 * Level IDs in order; onContinue and shouldShowContinueButton pick the entry after
	 * levelObjectId. Null until retrieveLevels fills it when the intent gave none.
	 */
	private ArrayList<String> levelObjectIds;

	protected LevelCategory levelCategory;
	private QuestionScoreboardView scoreboardView;
	private QuizPagerAdapter adapter;
	private AlarmManager alarmManager;

	/**
	 * Set on reaching the passed or failure page and cleared by prepareQuiz; onDestroy reads both
	 * to decide which analytics event to send.
	 */
	boolean hasCompletedQuiz = false;
	boolean hasFailedQuiz = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_quiz);
		ButterKnife.inject(this);
		// The options menu brings the action bar's scoreboard and may be prepared after the questions
		// arrive: until then the quiz marks one of its own, whose results the menu's copy takes on.
		scoreboardView = new QuestionScoreboardView(this);

		if (getIntent() == null || getIntent().getExtras() == null) {
			finish();
		} else {
			retrieveParameters(getIntent());
			initActionBar();
			LoadDataManager.initLoad(this, this);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * Puts an ActionBarQuitView on a transparent bar; tapping it closes the quiz, as the home
	 * button does.
	 */
	private void initActionBar() {
		ActionBar bar = getActionBar();
		ActionBarQuitView titleView = new ActionBarQuitView(this);
		if (bar != null) {
			bar.setDisplayHomeAsUpEnabled(true);
			bar.setIcon(new ColorDrawable(Color.TRANSPARENT));
			bar.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			bar.setDisplayShowCustomEnabled(true);
			bar.setDisplayShowTitleEnabled(false);
			bar.setCustomView(titleView);

			titleView.setOnClickListener(new View.OnClickListener() {
				@Override public void onClick(View v) {
					finish();
				}
			});
		}
	}

	private void retrieveParameters(Intent intent) {
		levelCategoryObjectId = intent.getStringExtra(EXTRA_LEVEL_CATEGORY);
		levelObjectId = intent.getStringExtra(EXTRA_LEVEL);

		levelObjectIds = intent.getStringArrayListExtra(EXTRA_LEVEL_IDS);

		// Fall back to fetching all level IDs when none were passed in
		if (levelObjectIds == null) {
			retrieveLevels();
		}
	}

	private void retrieveLevels() {
		QuizLogic.getInstance().retrieveLevels(new QuizLogic.QuizLevelsListener() {
			@Override
			public void levelsObtained(List<Level> levels) {
				// Lists.transform gives a live view over levels; copying it into an ArrayList
				// keeps a plain list of object IDs.
				levelObjectIds = new ArrayList<>(Lists.transform(levels, new Function<Level, String>() {
					@Override
					public String apply(Level input) {
						return input.getObjectId();
					}
				}));
			}

			@Override
			public void levelsError(ParseException exception) {
				Timber.d(exception, "Error getting stuff");
				// Without the list no next level is known, so continue is not offered.
				levelObjectIds = new ArrayList<>();
				showError(exception);
			}
		});
	}

	@Override
	public void loadData() {
		QuizLogic.getInstance().retrieveQuestionsForLevelAndLevelCategory(
				levelObjectId, levelCategoryObjectId,
				new QuizLogic.QuizLevelCategoryListener() {
					@Override
					public void levelCategoryObtained(LevelCategory result) {
						levelCategory = result;
						scheduleNotification();
					}

					@Override
					public void levelCategoryError(ParseException exception) {
						showError(exception);
					}
				},
				new QuizLogic.QuizLevelListener() {
					@Override
					public void levelObtained(Level result) {
						level = result;
					}

					@Override
					public void levelError(ParseException exception) {
						showError(exception);
					}
				},
				new QuizLogic.QuizQuestionsListener() {
					@Override
					public void questionsObtained(List<Question> questions) {
						prepareQuiz(questions);
					}

					@Override
					public void questionsError(ParseException exception) {
						showError(exception);
					}
				});
	}

	/**
	 * The fixed request code and FLAG_UPDATE_CURRENT yield the same PendingIntent each time, so
	 * AlarmManager.set replaces the earlier alarm: each load pushes the five-day reminder back
	 * instead of stacking reminders.
	 */
	private void scheduleNotification() {
		alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
		Intent intent = new Intent(this, NotificationIntentService.class);
		intent.putExtra("category", levelCategory.getName());
		PendingIntent pendingIntent = PendingIntent.getService(this, ALARM_ID, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + AlarmManager.INTERVAL_DAY * 5,
				pendingIntent);
	}

	protected void prepareQuiz(List<Question> questions) {
		Timber.d("PREPARING QUIZ");
		try {
			// Shuffles the caller's list in place, so onRetry, which passes questionList back,
			// gets the same questions in a new order.
			Collections.shuffle(questions);
			questionList = questions;
			results = new SparseBooleanArray();

			updateQuestionAnswersGrid();

			hasCompletedQuiz = false;
			hasFailedQuiz = false;
			currentQuestion = 0;
			failedQuestions = 0;
			correctQuestions = 0;

			// A new adapter per run starts from its own points and correct/incorrect lists, which
			// registerQuizAttempt and saveQuizResult read later.
			adapter = new QuizPagerAdapter(getFragmentManager(), levelCategory, level, questionList);
			pager.setAdapter(adapter);
			showCurrentQuestion();
		} catch (Exception ex) {
			Timber.d("Silent error", ex);
		}
	}

	private void showCurrentQuestion() {
		pager.setCurrentItem(currentQuestion);
		if (currentQuestion == questionList.size()) {
			scoreboardView.hideQuestions();
			adapter.startAnimation();
		} else {
			scoreboardView.showQuestions();
		}
	}

	private void updateQuestionAnswersGrid() {
		scoreboardView.updateResults(results);
	}

	private void advanceToTheNextQuestion() {
		// The failure check comes first, so a fifth wrong answer ends the quiz even on the last
		// question.
		if (failedQuestions >= MAX_WRONG_ANSWERS) {
			showMaxFailedAnswers();
			// Failure stores this same level as the next quiz, so it is offered again.
			saveNextQuiz();
		} else if (currentQuestion < questionList.size()) {
			currentQuestion++;
			// After the last question, the extra page is shown only if the adapter built it as an
			// open question (the pager builds it while the last question shows, before that
			// answer). Otherwise the quiz passes directly, to a completion page built now.
			if (currentQuestion == questionList.size() && !adapter.hasOpenQuestionPage()) {
				showQuizPassed();
			} else {
				showCurrentQuestion();
			}
		} else {
			showQuizPassed();
		}
	}

	/**
	 * Save the next quiz to do here: this level again.
	 */
	protected void saveNextQuiz() {
		Prefs.from(this).nextQuiz(new NextQuiz(levelCategoryObjectId, levelObjectId));
		Prefs.from(this).consumeEvent(Prefs.ConsumableEvent.FIRST_QUIZ_QUESTION_ANSWERED);
	}

	private void showMaxFailedAnswers() {
		scoreboardView.showQuestions();
		// Jumps without animation to the failure page, one after the extra page.
		pager.setCurrentItem(questionList.size() + 1, false);
		SoundEffects.with(this).play(SoundEffects.Effects.GAMEOVER);
		hasFailedQuiz = true;
		registerQuizAttempt();
	}

	/**
	 * Sends counts, names and one key per answered question object ID, true if right and false if
	 * wrong. Incorrect entries are written last, so an ID in both adapter lists ends up false.
	 */
	private void registerQuizAttempt() {
		// The adapter exists only once the questions have loaded.
		if (levelCategory != null && adapter != null) {
			try {
				List<Question> correctQuestionsList = adapter.getCorrectQuestions();
				List<Question> incorrectQuestionsList = adapter.getIncorrectQuestions();
				JSONObject properties = new JSONObject();
				properties.put("questions_correct", correctQuestions);
				properties.put("questions_wrong", failedQuestions);
				// Counts only question pages, since the extra page changes neither counter.
				properties.put("attempted", failedQuestions + correctQuestions);
				properties.put("category", levelCategory.getName());
				properties.put("level", level.getName());
				for (Question question : correctQuestionsList) {
					properties.put(question.getObjectId(), true);
				}
				for (Question question : incorrectQuestionsList) {
					properties.put(question.getObjectId(), false);
				}
				App.mixpanel.track("Attempted quiz", properties);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Jumps to the passed page at size + 2, then records the attempt, the first pass date and the
	 * saved score.
	 */
	private void showQuizPassed() {
		scoreboardView.showQuestions();
		pager.setCurrentItem(questionList.size() + 2, false);
		SoundEffects.with(this).play(SoundEffects.Effects.LEVELUP);
		hasCompletedQuiz = true;
		registerQuizAttempt();
		registerFirstQuizPassed();
		saveQuizResult();
	}

	protected void saveQuizResult() {
		// Save the current score and quiz level
		QuizLogic.getInstance().saveQuizResult(adapter.getCurrentPoints(), level,
				levelCategory, ParseUser.getCurrentUser(),
				new QuizLogic.QuizSaveResultListener() {
					@Override
					public void quizSaved() {
						// The event is consumed before the dialog check, so only the first saved
						// completion can lead to the save-progress screen.
						if (!Prefs.from(QuizActivity.this).eventConsumed(Prefs.ConsumableEvent.FIRST_QUIZ_LEVEL_COMPLETED)) {
							Prefs.from(QuizActivity.this).consumeEvent(Prefs.ConsumableEvent.FIRST_QUIZ_LEVEL_COMPLETED);
							showSaveYourProgressDialogIfNeeded();
						}
					}

					@Override
					public void quizError(ParseException exception) {
						showError(exception);
					}
				});
	}

	private void registerFirstQuizPassed() {
		App.mixpanel.getPeople().setOnce("first_quiz_passed", new Date());
	}

	private void showSaveYourProgressDialogIfNeeded() {
		if (ParseAnonymousUtils.isLinked(ParseUser.getCurrentUser())) {
			startActivity(new Intent(this, SaveYourProgressActivity.class));
		}
	}

	/**
	 * Every service error gets the same generic alert; the exception itself is only logged.
	 */
	protected void showError(ParseException exception) {
		Timber.d("Silent error", exception);
		AppMsg.makeText(this, R.string.error_service, AppMsg.STYLE_ALERT).show();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Runs each time the menu is prepared: the menu is rebuilt and a fresh scoreboard view
	 * replaces the field, seeded with the current results so no answers are lost.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		menu.clear();
		getMenuInflater().inflate(R.menu.menu_quiz, menu);

		MenuItem scoreboardItem = menu.findItem(R.id.scoreboard);
		scoreboardView = new QuestionScoreboardView(this);
		scoreboardView.updateResults(results);
		scoreboardItem.setActionView(scoreboardView);

		return true;
	}

	@Override
	public void onCorrectAnswer(int index) {
		adapter.setCurrentPoints(adapter.getCurrentPoints() + level.getNumber());
		Question question = questionList.get(index);
		adapter.addToCorrectOpenQuestions(question);
		adapter.addToCorrectQuestions(question);
		// Keyed by page position, not by the question index the page passed in.
		results.put(currentQuestion, true);
		if (currentQuestion != questionList.size()) {
			correctQuestions++;
			updateQuestionAnswersGrid();
		} else {
			adapter.setCurrentPoints(adapter.getCurrentPoints() + level.getNumber());
		}
		trackQuestion(question, true);
		showCorrectDialogWithInfo(questionList.get(index));
	}

	@Override
	public void onWrongAnswer(int index) {
		Question question = questionList.get(index);
		adapter.addToIncorrectQuestions(question);
		results.put(currentQuestion, false);
		if (currentQuestion != questionList.size()) {
			failedQuestions++;
			updateQuestionAnswersGrid();
		}
		trackQuestion(question, false);
		showIncorrectDialogWithInfo(questionList.get(index));
	}

	private void trackQuestion(Question question, boolean isRight) {
		try {
			JSONObject properties = new JSONObject();
			properties.put("category", levelCategory.getName());
			properties.put("level", level.getName());
			properties.put("question", question.getQuestion());
			properties.put("answer", question.getCorrectAnswer());
			if (isRight) {
				App.mixpanel.track("Get question right", properties);
			} else {
				App.mixpanel.track("Get question wrong", properties);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onRetry() {
		prepareQuiz(questionList);
		updateQuestionAnswersGrid();
	}

	@Override
	public void onContinue() {
		int currentIndex = levelObjectIds.indexOf(levelObjectId);
		if (currentIndex + 1 < levelObjectIds.size()) {
			levelObjectId = levelObjectIds.get(currentIndex + 1);
			loadData();
			Prefs.from(this).nextQuiz(new NextQuiz(levelCategoryObjectId, levelObjectId));
			Prefs.from(this).consumeEvent(Prefs.ConsumableEvent.FIRST_QUIZ_QUESTION_ANSWERED);
		} else {
			Prefs.from(this).nextQuiz(null);
			Prefs.from(this).consumeEvent(Prefs.ConsumableEvent.FIRST_QUIZ_QUESTION_ANSWERED);
		}
	}

	@Override
	public boolean shouldShowContinueButton() {
		// Same test as onContinue: with 4 IDs and the current at index 3, 4 < 4 fails and the
		// button is hidden.
		return levelObjectIds.indexOf(levelObjectId) + 1 < levelObjectIds.size();
	}

	private void showCorrectDialogWithInfo(Question question) {
		showDialogWithInfo(question, R.string.quiz_correct_dialog_title, R.color.question_correct);
	}

	private void showIncorrectDialogWithInfo(Question question) {
		showDialogWithInfo(question, R.string.quiz_incorrect_dialog_title, R.color.question_wrong);
	}

	/**
	 * The dialog cannot be cancelled, so only its buttons move on; each calls
	 * advanceToTheNextQuestion once.
	 */
	private void showDialogWithInfo(final Question question, @StringRes int titleResId,
			@ColorRes int colorResId) {

		Delivery.Builder builder = PostOffice.newMail(this)
				.setTitle(titleResId)
				.setMessage(question.getResponse())
				.setCancelable(false)
                .setButton(DialogInterface.BUTTON_POSITIVE, R.string.ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                advanceToTheNextQuestion();
                            }
                        })
				.setThemeColorFromResource(colorResId);

		// Questions with a link get a second button that opens it, advances and tracks the visit.
		if (question.hasLink()) {
			builder.setButton(DialogInterface.BUTTON_NEUTRAL, R.string.quiz_dialog_link,
					new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            openExternalLink(question.getLink());
                            advanceToTheNextQuestion();
                            trackOpenWebsite(question.getLink());
                        }
                    });
		}

		builder.show(getFragmentManager());
	}

	private void openExternalLink(@NonNull String link) {
		startActivity(Intents.newOpenUrlIntent(this, link));
	}

	@Override
	public void call(Session session, SessionState state, Exception exception) {
		// nothing
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (!hasCompletedQuiz && !hasFailedQuiz) {
			registerQuizAttempt();
		} else if (hasCompletedQuiz) {
			try {
				JSONObject properties = new JSONObject();
				properties.put("action", "quit");
				App.mixpanel.track("After quiz completion", properties);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public void trackOpenWebsite(String link) {
		try {
			JSONObject properties = new JSONObject();
			properties.put("from", "Answer learn more");
			properties.put("url", link);
			App.mixpanel.track("Open Website", properties);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
