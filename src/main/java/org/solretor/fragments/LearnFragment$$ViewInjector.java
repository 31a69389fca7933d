/*
 * Wires LearnFragment's four buttons to its click handlers and collects the same four views into
 * its buttonList field. inject looks up each required view by id and attaches a debounced listener
 * that calls the matching method on the target. It then builds the list in the order blog, maps,
 * study guides and site button. reset clears only buttonList and leaves the listeners on the
 * views.
 */
package org.solretor.fragments;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import org.solretor.R;

public class LearnFragment$$ViewInjector<T extends LearnFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.blog_button, "method 'blogClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.blogClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.study_guides_button, "method 'guidesClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.guidesClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.swe_maps_button, "method 'mapsClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.mapsClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.swe_button, "method 'sweClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.sweClicked();
        }
      });
    // Each view is looked up again by id. The list follows the order in the @InjectViews
    // annotation, not the order in which the listeners were attached.
    target.buttonList = ButterKnife.Finder.listOf(new Button[]{finder.findRequiredView(source, R.id.blog_button, "field 'buttonList'"), finder.findRequiredView(source, R.id.swe_maps_button, "field 'buttonList'"), finder.findRequiredView(source, R.id.study_guides_button, "field 'buttonList'"), finder.findRequiredView(source, R.id.swe_button, "field 'buttonList'")});
  }

  /**
   * Runs from ButterKnife.reset in LearnFragment.onDestroyView; the buttons keep their click
   * listeners.
   */
  @Override public void reset(T target) {
    target.buttonList = null;
  }
}
