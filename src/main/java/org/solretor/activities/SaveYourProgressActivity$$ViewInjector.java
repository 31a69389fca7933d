/*
 * Connects SaveYourProgressActivity to its layout through ButterKnife: the view with id
 * login_facebook is stored in loginFacebookButton and its clicks call loginFacebookClicked, while
 * next_button is only wired to nextClicked. Both views must exist, and reset clears the stored
 * button field.
 */
package org.solretor.activities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import org.solretor.R;

public class SaveYourProgressActivity$$ViewInjector<T extends SaveYourProgressActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.login_facebook, "field 'loginFacebookButton' and method 'loginFacebookClicked'");
    target.loginFacebookButton = finder.castView(view, R.id.login_facebook, "field 'loginFacebookButton'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.loginFacebookClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.next_button, "method 'nextClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.nextClicked();
        }
      });
  }

  @Override public void reset(T target) {
    target.loginFacebookButton = null;
  }
}
