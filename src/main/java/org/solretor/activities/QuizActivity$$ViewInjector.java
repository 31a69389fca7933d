/*
 * Binds QuizActivity's pager field through ButterKnife: inject finds the required view with id
 * pager and casts it into the field, failing if the layout lacks it, and reset sets the field back
 * to null.
 */
package org.solretor.activities;

import android.view.View;

import butterknife.ButterKnife;

import org.solretor.R;

public class QuizActivity$$ViewInjector<T extends QuizActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pager, "field 'pager'");
    target.pager = finder.castView(view, R.id.pager, "field 'pager'");
  }

  @Override public void reset(T target) {
    target.pager = null;
  }
}
