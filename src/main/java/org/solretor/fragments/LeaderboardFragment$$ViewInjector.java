/*
 * Binds LeaderboardFragment's nine view fields to the views with matching ids in a source layout
 * and sends the link button's clicks to the fragment's linkClicked. For each field, inject looks
 * up the required view through the finder, casts it to the field's type and stores it on the
 * target. reset clears the same nine fields so the fragment keeps no view references once its view
 * is gone. inject must run before the fragment reads any of these fields.
 */
package org.solretor.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import org.solretor.R;

public class LeaderboardFragment$$ViewInjector<T extends LeaderboardFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws rather than returning null when the id is missing from the source,
    // and the description string names the field in that error; castView reports a type mismatch
    // the same way.
    view = finder.findRequiredView(source, R.id.friends_option, "field 'friendsOption'");
    target.friendsOption = finder.castView(view, R.id.friends_option, "field 'friendsOption'");
    view = finder.findRequiredView(source, R.id.global_option, "field 'globalOption'");
    target.globalOption = finder.castView(view, R.id.global_option, "field 'globalOption'");
    view = finder.findRequiredView(source, R.id.me_option, "field 'meOption'");
    target.meOption = finder.castView(view, R.id.me_option, "field 'meOption'");
    view = finder.findRequiredView(source, R.id.list_option_group, "field 'listOptionGroup'");
    target.listOptionGroup = finder.castView(view, R.id.list_option_group, "field 'listOptionGroup'");
    view = finder.findRequiredView(source, R.id.leaderboard_list, "field 'leaderboardList'");
    target.leaderboardList = finder.castView(view, R.id.leaderboard_list, "field 'leaderboardList'");
    view = finder.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
    target.emptyView = finder.castView(view, R.id.empty_view, "field 'emptyView'");
    view = finder.findRequiredView(source, R.id.loading_view, "field 'loadingView'");
    target.loadingView = finder.castView(view, R.id.loading_view, "field 'loadingView'");
    view = finder.findRequiredView(source, R.id.fb_text, "field 'fbText'");
    target.fbText = finder.castView(view, R.id.fb_text, "field 'fbText'");
    view = finder.findRequiredView(source, R.id.fb_link_button, "field 'fbButton' and method 'linkClicked'");
    target.fbButton = finder.castView(view, R.id.fb_link_button, "field 'fbButton'");
    // The debouncing listener drops rapid repeat clicks, so a double tap does not start two
    // Facebook link attempts.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.linkClicked();
        }
      });
  }

  /**
   * Runs from ButterKnife.reset in the fragment's onDestroyView; only the fragment's references
   * are cleared, and the click listener stays set on the button view.
   */
  @Override public void reset(T target) {
    target.friendsOption = null;
    target.globalOption = null;
    target.meOption = null;
    target.listOptionGroup = null;
    target.leaderboardList = null;
    target.emptyView = null;
    target.loadingView = null;
    target.fbText = null;
    target.fbButton = null;
  }
}
