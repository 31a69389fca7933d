/*
 * Checks that the beginner quiz asks exactly the questions that have no level category, and that
 * it scores and closes as expected. The test signs in anonymously and gathers the text of every
 * such question. It runs BeginnerQuizActivity through QuizDriver, answering the first question
 * wrong and the rest right, and compares the set of asked texts with the gathered set. It then
 * checks the points title on the passed page and that keep going finishes the activity.
 */
package org.solretor.activities;

import android.widget.TextView;

import com.parse.ParseQuery;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.solretor.QuizDriver;
import org.solretor.R;
import org.solretor.fragments.BeginnerQuizPassedFragment;
import org.solretor.fragments.OpenQuestionFragment;
import org.solretor.model.Question;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BeginnerQuizActivityTest {
  @Test
  public void asksTheQuestionsWithNoCategoryThenTheBeginnerPageWhoseKeepGoingCloses() throws Exception {
    QuizDriver.resetAppSingletons();
    org.solretor.TestWait.signInAnonymously();
    Set<String> beginner = new HashSet<>();
    for (Question question : ParseQuery.getQuery(Question.class).whereEqualTo("levelCategory", null).find()) {
      beginner.add(question.getQuestion());
    }
    BeginnerQuizActivity activity = QuizDriver.start(BeginnerQuizActivity.class, null, 0);
    Set<String> asked = new HashSet<>();
    // The first question is answered wrong, the rest right: a point each, as on level 1.
    QuizDriver.answerAll(activity, text -> asked.add(text) && asked.size() == 1);
    assertEquals(beginner, asked);
    // A bonus open question may or may not follow the last answer. When it does, it is skipped
    // with an empty answer and its dialog is dismissed, so the passed page comes next either way.
    if (QuizDriver.page(activity) instanceof OpenQuestionFragment) {
      QuizDriver.bonus(activity, "");
      QuizDriver.ok(activity);
    }
    BeginnerQuizPassedFragment passed = (BeginnerQuizPassedFragment) QuizDriver.page(activity);
    // With one wrong answer the title counts one point fewer than there are questions: for 8
    // beginner questions it reads "You earned 7 points!".
    assertEquals("You earned " + (beginner.size() - 1) + " points!",
        ((TextView) passed.getView().findViewById(R.id.passed_title)).getText().toString());
    passed.getView().findViewById(R.id.keep_going).performClick();
    assertTrue(activity.isFinishing());
  }
}
