/*
 * Binds LevelView's annotated fields to child views found in source and routes start button clicks
 * to startClicked. For each id, findRequiredView fails with the quoted field description if the
 * view is absent, and castView converts it to the field's declared type. reset drops the
 * references again.
 */
package org.solretor.views;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import org.solretor.R;

public class LevelView$$ViewInjector<T extends LevelView> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.completed_mark, "field 'completedMark'");
    target.completedMark = finder.castView(view, R.id.completed_mark, "field 'completedMark'");
    view = finder.findRequiredView(source, R.id.level_number, "field 'levelNumberText'");
    target.levelNumberText = finder.castView(view, R.id.level_number, "field 'levelNumberText'");
    view = finder.findRequiredView(source, R.id.name_text, "field 'nameText'");
    target.nameText = finder.castView(view, R.id.name_text, "field 'nameText'");
    view = finder.findRequiredView(source, R.id.level_title, "field 'levelTitle'");
    target.levelTitle = finder.castView(view, R.id.level_title, "field 'levelTitle'");
    // One start_button lookup serves both the field and the click handler, so its description
    // names both.
    view = finder.findRequiredView(source, R.id.start_button, "field 'startButton' and method 'startClicked'");
    target.startButton = finder.castView(view, R.id.start_button, "field 'startButton'");
    // target is final so this anonymous listener can capture it; every click the listener lets
    // through calls target.startClicked().
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.startClicked();
      }
    });
    // These are the same view objects already stored in levelTitle, levelNumberText and nameText,
    // listed in this order, which is the index order ButterKnife.apply reports.
    target.textViews = ButterKnife.Finder.listOf(
        finder.findRequiredView(source, R.id.level_title, "field 'textViews'"), 
        finder.findRequiredView(source, R.id.level_number, "field 'textViews'"), 
        finder.findRequiredView(source, R.id.name_text, "field 'textViews'")
    );
  }

  /**
   * Nulls all six references so the target stops holding its views; the click listener set on the
   * start button stays attached.
   */
  @Override public void reset(T target) {
    target.completedMark = null;
    target.levelNumberText = null;
    target.nameText = null;
    target.levelTitle = null;
    target.startButton = null;
    target.textViews = null;
  }
}
