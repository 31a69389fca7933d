/*
 * Sets the questions container, the bonus label and the ten result image views on
 * QuestionScoreboardView, failing with the field description when any required id is missing from
 * source; reset clears all three fields.
 */
package org.solretor.views;

import android.view.View;

import butterknife.ButterKnife;

import org.solretor.R;

public class QuestionScoreboardView$$ViewInjector<T extends QuestionScoreboardView> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.questions, "field 'questions'");
    target.questions = finder.castView(view, R.id.questions, "field 'questions'");
    view = finder.findRequiredView(source, R.id.bonus_question, "field 'bonusQuestion'");
    target.bonusQuestion = finder.castView(view, R.id.bonus_question, "field 'bonusQuestion'");
    // Order matters: list index i holds question(i+1), and updateResults pairs index i with result
    // key i, so reordering these lookups would shift every mark to the wrong slot.
    target.resultViews = ButterKnife.Finder.listOf(
        finder.findRequiredView(source, R.id.question1, "field 'resultViews'"), 
        finder.findRequiredView(source, R.id.question2, "field 'resultViews'"), 
        finder.findRequiredView(source, R.id.question3, "field 'resultViews'"), 
        finder.findRequiredView(source, R.id.question4, "field 'resultViews'"), 
        finder.findRequiredView(source, R.id.question5, "field 'resultViews'"), 
        finder.findRequiredView(source, R.id.question6, "field 'resultViews'"), 
        finder.findRequiredView(source, R.id.question7, "field 'resultViews'"), 
        finder.findRequiredView(source, R.id.question8, "field 'resultViews'"), 
        finder.findRequiredView(source, R.id.question9, "field 'resultViews'"), 
        finder.findRequiredView(source, R.id.question10, "field 'resultViews'")
    );
  }

  @Override public void reset(T target) {
    target.questions = null;
    target.bonusQuestion = null;
    target.resultViews = null;
  }
}
