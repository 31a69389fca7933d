/*
 * Binds the failed-quiz screen's title, text and retry button into its fields. Retry clicks go to
 * retryClicked through a listener that guards against rapid repeated clicks. reset clears the
 * three fields.
 */
package org.solretor.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import org.solretor.R;

public class ThreeWrongsFragment$$ViewInjector<T extends org.solretor.fragments.ThreeWrongsFragment>
        implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.failed_title, "field 'failedTitle'");
        target.failedTitle = finder.castView(view, R.id.failed_title, "field 'failedTitle'");
        view = finder.findRequiredView(source, R.id.failed_text, "field 'failedText'");
        target.failedText = finder.castView(view, R.id.failed_text, "field 'failedText'");
        // If retry_button is missing, injection fails with a message that names both the field and
        // the click method bound to it.
        view = finder.findRequiredView(source, R.id.retry_button, "field 'retryButton' and method 'retryClicked'");
        target.retryButton = finder.castView(view, R.id.retry_button, "field 'retryButton'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.retryClicked();
            }
        });
    }

    @Override public void reset(T target) {
        target.failedTitle = null;
        target.failedText = null;
        target.retryButton = null;
    }
}
