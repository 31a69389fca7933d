/*
 * Binds ActionBarTitleView's triviaText and xpPointsText fields to the views with ids trivia_text
 * and xp_points, and clears them again in reset.
 */
package org.solretor.views;

import android.view.View;

import butterknife.ButterKnife;

import org.solretor.R;

public class ActionBarTitleView$$ViewInjector<T extends ActionBarTitleView> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from the source, putting the quoted field name
    // in the error; castView then casts to the field's declared type.
    view = finder.findRequiredView(source, R.id.trivia_text, "field 'triviaText'");
    target.triviaText = finder.castView(view, R.id.trivia_text, "field 'triviaText'");
    view = finder.findRequiredView(source, R.id.xp_points, "field 'xpPointsText'");
    target.xpPointsText = finder.castView(view, R.id.xp_points, "field 'xpPointsText'");
  }

  @Override public void reset(T target) {
    // Dropping the references lets the views be released after the target is reset.
    target.triviaText = null;
    target.xpPointsText = null;
  }
}
