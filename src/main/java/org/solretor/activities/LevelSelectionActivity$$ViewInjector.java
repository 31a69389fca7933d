/*
 * Binds the three views that LevelSelectionActivity marks with @InjectView to its fields, looking
 * each one up by resource id in the given source and casting it to the field's type; reset sets
 * the same three fields back to null.
 */
package org.solretor.activities;

import android.view.View;

import butterknife.ButterKnife;

import org.solretor.R;

public class LevelSelectionActivity$$ViewInjector<T extends org.solretor.activities.LevelSelectionActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description if the layout lacks this id, so
    // injection either sets every field or stops.
    view = finder.findRequiredView(source, R.id.explanation_text, "field 'explanationText'");
    target.explanationText = finder.castView(view, R.id.explanation_text, "field 'explanationText'");
    view = finder.findRequiredView(source, R.id.title_text, "field 'titleText'");
    target.titleText = finder.castView(view, R.id.title_text, "field 'titleText'");
    view = finder.findRequiredView(source, R.id.level_list, "field 'levelList'");
    target.levelList = finder.castView(view, R.id.level_list, "field 'levelList'");
  }

  @Override public void reset(T target) {
    target.explanationText = null;
    target.titleText = null;
    target.levelList = null;
  }
}
