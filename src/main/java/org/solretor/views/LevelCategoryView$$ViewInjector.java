/*
 * Binds the seven views of LevelCategoryView to its fields: the category image, the name and
 * unlocked-levels texts, the category layout, and the warm-up layout with its expert and beginner
 * options. reset nulls the same seven fields.
 */
package org.solretor.views;

import android.view.View;

import butterknife.ButterKnife;

import me.grantland.widget.AutofitTextView;

import org.solretor.R;

public class LevelCategoryView$$ViewInjector<T extends LevelCategoryView> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field name if the id is absent, so
    // view_level_category must contain all seven ids.
    view = finder.findRequiredView(source, R.id.wine_image, "field 'wineImage'");
    target.wineImage = finder.castView(view, R.id.wine_image, "field 'wineImage'");
    // castView casts to the field's declared type, here AutofitTextView, so name_text must be that
    // kind of view in the layout.
    view = finder.findRequiredView(source, R.id.name_text, "field 'nameText'");
    target.nameText = finder.castView(view, R.id.name_text, "field 'nameText'");
    view = finder.findRequiredView(source, R.id.levels_unlocked, "field 'levelsUnlocked'");
    target.levelsUnlocked = finder.castView(view, R.id.levels_unlocked, "field 'levelsUnlocked'");
    view = finder.findRequiredView(source, R.id.level_category_layout, "field 'levelCategoryLayout'");
    target.levelCategoryLayout = finder.castView(view, R.id.level_category_layout, "field 'levelCategoryLayout'");
    view = finder.findRequiredView(source, R.id.warm_up_layout, "field 'warmUpLayout'");
    target.warmUpLayout = finder.castView(view, R.id.warm_up_layout, "field 'warmUpLayout'");
    // The expert and beginner ids bind only the expertLayout and beginnerLayout fields; their
    // click listeners are set in bind.
    view = finder.findRequiredView(source, R.id.expert, "field 'expertLayout'");
    target.expertLayout = finder.castView(view, R.id.expert, "field 'expertLayout'");
    view = finder.findRequiredView(source, R.id.beginner, "field 'beginnerLayout'");
    target.beginnerLayout = finder.castView(view, R.id.beginner, "field 'beginnerLayout'");
  }

  /**
   * Clearing the fields lets the inflated views be released with the target.
   */
  @Override public void reset(T target) {
    target.wineImage = null;
    target.nameText = null;
    target.levelsUnlocked = null;
    target.levelCategoryLayout = null;
    target.warmUpLayout = null;
    target.expertLayout = null;
    target.beginnerLayout = null;
  }
}
