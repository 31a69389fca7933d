/*
 * Binds LoginActivity's two login buttons from their resource ids and wires each button's click to
 * the matching activity method; reset sets both fields back to null.
 */
package org.solretor.activities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import org.solretor.R;

public class LoginActivity$$ViewInjector<T extends org.solretor.activities.LoginActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description names both the field and the click method, so a missing view reports
    // everything that depends on it.
    view = finder.findRequiredView(source, R.id.login_facebook, "field 'loginFacebookButton' and method 'loginFacebookClicked'");
    target.loginFacebookButton = finder.castView(view, R.id.login_facebook, "field 'loginFacebookButton'");
    // DebouncingOnClickListener ignores rapid repeated taps, so a double tap does not start two
    // logins; the clicked view passed in is not used.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.loginFacebookClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.login_anonymously, "field 'loginAnonymouslyButton' and method 'loginAnonymouslyClicked'");
    target.loginAnonymouslyButton = finder.castView(view, R.id.login_anonymously, "field 'loginAnonymouslyButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.loginAnonymouslyClicked();
      }
    });
  }

  @Override public void reset(T target) {
    target.loginFacebookButton = null;
    target.loginAnonymouslyButton = null;
  }
}
