package org.solretor.views;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import org.solretor.R;

public class ActionBarTitleView$$ViewInjector<T extends ActionBarTitleView> implements ButterKnife.Injector<T> {
  /**
   * findRequiredView throws, naming the field, if the inflated layout lacks one of these ids.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.trivia_text, "field 'triviaText'");
    target.triviaText = (TextView) finder.castView(view, R.id.trivia_text, "field 'triviaText'");
    view = (View) finder.findRequiredView(source, R.id.xp_points, "field 'xpPointsText'");
    target.xpPointsText = (TextView) finder.castView(view, R.id.xp_points, "field 'xpPointsText'");
  }

  /**
   * Drops the view references so the target no longer holds them.
   */
  @Override public void reset(T target) {
    target.triviaText = null;
    target.xpPointsText = null;
  }
}
