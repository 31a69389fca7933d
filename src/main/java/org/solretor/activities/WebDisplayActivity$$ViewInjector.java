/*
 * Binds WebDisplayActivity's webView field to the R.id.webview view, and clears it again on reset.
 */
package org.solretor.activities;

import android.view.View;

import butterknife.ButterKnife;

import org.solretor.R;

public class WebDisplayActivity$$ViewInjector<T extends WebDisplayActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A required lookup: a layout without R.id.webview makes inject fail instead of leaving the
    // field null.
    view = finder.findRequiredView(source, R.id.webview, "field 'webView'");
    target.webView = finder.castView(view, R.id.webview, "field 'webView'");
  }

  /**
   * Clears the binding so the view is not held after reset.
   */
  @Override public void reset(T target) {
    target.webView = null;
  }
}
