package org.solretor.activities;

import android.os.Bundle;

import com.parse.ParseException;

import java.util.ArrayList;
import java.util.List;

import org.solretor.logic.QuizLogic;
import org.solretor.model.Level;
import org.solretor.model.LevelCategory;
import org.solretor.model.Question;

/**
 * The warm-up's beginner quiz: the questions with no category, run as QuizActivity runs a level.
 * Its level has no name, so the completion page is BeginnerQuizPassedFragment, and the number 1, so
 * answers count as on the first level. Nothing is saved: there is no level or category on the
 * server to save against.
 */
public class BeginnerQuizActivity extends QuizActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// QuizActivity closes when opened without extras. An empty list of level IDs means there is
		// no next level, and none has to be fetched.
		getIntent().putStringArrayListExtra(EXTRA_LEVEL_IDS, new ArrayList<String>());
		super.onCreate(savedInstanceState);
	}

	@Override
	public void loadData() {
		level = new Level();
		level.put(Level.NUMBER, 1);
		levelCategory = new LevelCategory();
		QuizLogic.getInstance().retrieveQuestionsForBeginnerQuiz(new QuizLogic.QuizQuestionsListener() {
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

	@Override
	protected void saveNextQuiz() {
	}

	@Override
	protected void saveQuizResult() {
	}
}
