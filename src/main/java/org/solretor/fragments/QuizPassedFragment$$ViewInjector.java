/*
 * Binds the quiz-passed fragment's title, text and three buttons into its fields. It also wires
 * each button's click to the fragment method with the matching name. Every click goes through a
 * DebouncingOnClickListener, which guards against rapid repeated clicks. reset nulls the five
 * fields but leaves the click listeners on the views.
 */
package org.solretor.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import org.solretor.R;

public class QuizPassedFragment$$ViewInjector<T extends org.solretor.fragments.QuizPassedFragment>
        implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.passed_title, "field 'passedTitle'");
        target.passedTitle = finder.castView(view, R.id.passed_title, "field 'passedTitle'");
        view = finder.findRequiredView(source, R.id.passed_text, "field 'passedText'");
        target.passedText = finder.castView(view, R.id.passed_text, "field 'passedText'");
        view = finder.findRequiredView(source, R.id.rate_app, "field 'rateApp' and method 'rateAppClicked'");
        target.rateApp = finder.castView(view, R.id.rate_app, "field 'rateApp'");
        // The listener captures target, so a click calls the fragment method directly. The clicked
        // view argument is not used.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.rateAppClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.share_progress, "field 'shareProgress' and method 'shareProgressClicked'");
        target.shareProgress = finder.castView(view, R.id.share_progress, "field 'shareProgress'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.shareProgressClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.continue_button, "field 'continueButton' and method 'continueClicked'");
        target.continueButton = finder.castView(view, R.id.continue_button, "field 'continueButton'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.continueClicked();
            }
        });
    }

    /**
     * Only the field references are cleared here. The listeners set in inject stay attached to the
     * views.
     */
    @Override public void reset(T target) {
        target.passedTitle = null;
        target.passedText = null;
        target.rateApp = null;
        target.shareProgress = null;
        target.continueButton = null;
    }
}
