package org.solretor.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.grantland.widget.AutofitTextView;

import org.solretor.R;

/**
 * Looks up all seven views of view_level_category. A missing id throws, naming the field, and so
 * does a view of the wrong type, such as name_text not being an AutofitTextView.
 */
public class LevelCategoryView$$ViewInjector<T extends LevelCategoryView> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.wine_image, "field 'wineImage'");
    target.wineImage = (ImageView) finder.castView(view, R.id.wine_image, "field 'wineImage'");
    view = (View) finder.findRequiredView(source, R.id.name_text, "field 'nameText'");
    target.nameText = (AutofitTextView) finder.castView(view, R.id.name_text, "field 'nameText'");
    view = (View) finder.findRequiredView(source, R.id.levels_unlocked, "field 'levelsUlocked'");
    target.levelsUlocked = (TextView) finder.castView(view, R.id.levels_unlocked, "field 'levelsUlocked'");
    view = (View) finder.findRequiredView(source, R.id.level_category_layout, "field 'levelCategoryLayout'");
    target.levelCategoryLayout = (LinearLayout) finder.castView(view, R.id.level_category_layout, "field 'levelCategoryLayout'");
    view = (View) finder.findRequiredView(source, R.id.warm_up_layout, "field 'warmUplayout'");
    target.warmUplayout = (LinearLayout) finder.castView(view, R.id.warm_up_layout, "field 'warmUplayout'");
    view = (View) finder.findRequiredView(source, R.id.expert, "field 'expertLayout'");
    target.expertLayout = (LinearLayout) finder.castView(view, R.id.expert, "field 'expertLayout'");
    view = (View) finder.findRequiredView(source, R.id.beginner, "field 'beginnerLayout'");
    target.beginnerLayout = (LinearLayout) finder.castView(view, R.id.beginner, "field 'beginnerLayout'");
  }

  /**
   * Clears every view field set by inject.
   */
  @Override public void reset(T target) {
    target.wineImage = null;
    target.nameText = null;
    target.levelsUlocked = null;
    target.levelCategoryLayout = null;
    target.warmUplayout = null;
    target.expertLayout = null;
    target.beginnerLayout = null;
  }
}
