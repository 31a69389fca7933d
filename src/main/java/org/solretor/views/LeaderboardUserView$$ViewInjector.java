/*
 * Binds LeaderboardUserView's avatar image and its name and points texts to the views with ids
 * user_avatar, user_name and user_points, and nulls the three fields in reset.
 */
package org.solretor.views;

import android.view.View;

import butterknife.ButterKnife;

import org.solretor.R;

public class LeaderboardUserView$$ViewInjector<T extends LeaderboardUserView> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required: a missing id stops inject with an error naming the field, and
    // castView checks the view's type against the field.
    view = finder.findRequiredView(source, R.id.user_avatar, "field 'userAvatar'");
    target.userAvatar = finder.castView(view, R.id.user_avatar, "field 'userAvatar'");
    view = finder.findRequiredView(source, R.id.user_name, "field 'userName'");
    target.userName = finder.castView(view, R.id.user_name, "field 'userName'");
    view = finder.findRequiredView(source, R.id.user_points, "field 'userPoints'");
    target.userPoints = finder.castView(view, R.id.user_points, "field 'userPoints'");
  }

  @Override public void reset(T target) {
    target.userAvatar = null;
    target.userName = null;
    target.userPoints = null;
  }
}
