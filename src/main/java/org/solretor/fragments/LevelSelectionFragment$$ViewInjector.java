/*
 * Binds the level selection screen's views. inject finds the category list and the next-quiz
 * button in the source by resource id, casts each one onto the target's field, and routes
 * debounced clicks on the button to nextQuizClicked. reset nulls both fields.
 */
package org.solretor.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import org.solretor.R;

public class LevelSelectionFragment$$ViewInjector<T extends LevelSelectionFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.category_list, "field 'categoryList'");
    target.categoryList = finder.castView(view, R.id.category_list, "field 'categoryList'");
    // One lookup serves both the field and the click listener, which is why the description names
    // the field and the method.
    view = finder.findRequiredView(source, R.id.next_quiz_button, "field 'nextQuizButton' and method 'nextQuizClicked'");
    target.nextQuizButton = finder.castView(view, R.id.next_quiz_button, "field 'nextQuizButton'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view) {
          target.nextQuizClicked();
        }
      });
  }

  @Override public void reset(T target) {
    target.categoryList = null;
    target.nextQuizButton = null;
  }
}
