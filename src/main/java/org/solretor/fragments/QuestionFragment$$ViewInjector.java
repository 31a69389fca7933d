/*
 * Binds the question fragment's layout views into its fields and clears them again. inject looks
 * up each required view by id, casts it to the field's type and stores it. It then looks up the
 * four answer ids a second time to build answerButtons, so that list holds the same Button objects
 * as answer1 to answer4, in that order. reset nulls every field that inject set.
 */
package org.solretor.fragments;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import org.solretor.R;

public class QuestionFragment$$ViewInjector<T extends org.solretor.fragments.QuestionFragment>
        implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The quoted description is used only in the error raised when a required view is missing
        // or the cast fails.
        view = finder.findRequiredView(source, R.id.question_text, "field 'questionText'");
        target.questionText = finder.castView(view, R.id.question_text, "field 'questionText'");
        view = finder.findRequiredView(source, R.id.answer1, "field 'answer1'");
        target.answer1 = finder.castView(view, R.id.answer1, "field 'answer1'");
        view = finder.findRequiredView(source, R.id.answer2, "field 'answer2'");
        target.answer2 = finder.castView(view, R.id.answer2, "field 'answer2'");
        view = finder.findRequiredView(source, R.id.answer3, "field 'answer3'");
        target.answer3 = finder.castView(view, R.id.answer3, "field 'answer3'");
        view = finder.findRequiredView(source, R.id.answer4, "field 'answer4'");
        target.answer4 = finder.castView(view, R.id.answer4, "field 'answer4'");
        // The list follows the order of the ids, so index 0 is answer1. QuestionFragment uses
        // these positions as answer indexes.
        target.answerButtons = ButterKnife.Finder.listOf(
            finder.<Button>findRequiredView(source, R.id.answer1, "field 'answerButtons'"),
            finder.<Button>findRequiredView(source, R.id.answer2, "field 'answerButtons'"),
            finder.<Button>findRequiredView(source, R.id.answer3, "field 'answerButtons'"),
            finder.<Button>findRequiredView(source, R.id.answer4, "field 'answerButtons'"));
    }

    @Override public void reset(T target) {
        target.questionText = null;
        target.answer1 = null;
        target.answer2 = null;
        target.answer3 = null;
        target.answer4 = null;
        target.answerButtons = null;
    }
}
