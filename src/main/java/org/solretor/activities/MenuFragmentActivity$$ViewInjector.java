/*
 * Binds the activity's menuList field to the required view with id R.id.menu, failing with a
 * field-named message if it is absent, and resets it to null.
 */
package org.solretor.activities;

import android.view.View;

import butterknife.ButterKnife;

import org.solretor.R;

public class MenuFragmentActivity$$ViewInjector<T extends org.solretor.activities.MenuFragmentActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.menu, "field 'menuList'");
    target.menuList = finder.castView(view, R.id.menu, "field 'menuList'");
  }

  @Override public void reset(T target) {
    target.menuList = null;
  }
}
