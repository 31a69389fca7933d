/*
 * Binds the invite and swe buttons of LeaderboardFooterView to their fields and routes their
 * clicks to inviteClicked and sweClicked. Both lookups are required, so a layout lacking either id
 * fails during inject.
 */
package org.solretor.views;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import org.solretor.R;

public class LeaderboardFooterView$$ViewInjector<T extends LeaderboardFooterView> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.invite_button, "field 'inviteButton' and method 'inviteClicked'");
    target.inviteButton = finder.castView(view, R.id.invite_button, "field 'inviteButton'");
    // DebouncingOnClickListener ignores further clicks until a re-enable it posts to the main
    // thread has run, so a quick double tap calls inviteClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.inviteClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.swe_button, "field 'sweButton' and method 'sweClicked'");
    target.sweButton = finder.castView(view, R.id.swe_button, "field 'sweButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.sweClicked();
      }
    });
  }

  @Override public void reset(T target) {
    // Only the fields are cleared; the click listeners stay attached to the views.
    target.inviteButton = null;
    target.sweButton = null;
  }
}
