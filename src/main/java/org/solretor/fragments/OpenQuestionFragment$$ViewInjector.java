/*
 * Binds the open question screen's views. inject finds the question text, answer field, check
 * button and parent layout in the source by resource id and casts each onto the target's matching
 * field through a required lookup. No listeners are wired here. reset nulls all four fields so the
 * target holds no views after its view is gone.
 */
package org.solretor.fragments;

import android.view.View;

import butterknife.ButterKnife;

import org.solretor.R;

public class OpenQuestionFragment$$ViewInjector<T extends OpenQuestionFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.question_text, "field 'questionText'");
    target.questionText = finder.castView(view, R.id.question_text, "field 'questionText'");
    view = finder.findRequiredView(source, R.id.question_answer, "field 'questionAnswer'");
    target.questionAnswer = finder.castView(view, R.id.question_answer, "field 'questionAnswer'");
    view = finder.findRequiredView(source, R.id.check_answer, "field 'checkAnswer'");
    target.checkAnswer = finder.castView(view, R.id.check_answer, "field 'checkAnswer'");
    view = finder.findRequiredView(source, R.id.parent_view, "field 'parentView'");
    target.parentView = finder.castView(view, R.id.parent_view, "field 'parentView'");
  }

  @Override public void reset(T target) {
    target.questionText = null;
    target.questionAnswer = null;
    target.checkAnswer = null;
    target.parentView = null;
  }
}
