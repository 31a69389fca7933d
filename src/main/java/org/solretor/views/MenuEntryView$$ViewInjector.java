/*
 * Sets MenuEntryView.nameText from the name_text child of source, failing with the field
 * description if it is missing; reset clears it.
 */
package org.solretor.views;

import android.view.View;

import butterknife.ButterKnife;

import org.solretor.R;

public class MenuEntryView$$ViewInjector<T extends MenuEntryView> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.name_text, "field 'nameText'");
    target.nameText = finder.castView(view, R.id.name_text, "field 'nameText'");
  }

  @Override public void reset(T target) {
    target.nameText = null;
  }
}
