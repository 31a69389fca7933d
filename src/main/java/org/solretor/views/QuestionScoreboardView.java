/*
 * A scoreboard strip that either shows ten answer slots or a bonus label in their place. Every
 * constructor runs initView, which inflates the layout into this view, injects the children, sets
 * the bonus font and starts in the questions state. updateResults paints each slot from a
 * key-to-correctness map, and hideQuestions and showQuestions swap which of the two parts is
 * visible.
 */
package org.solretor.views;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.InjectViews;

import java.util.List;

import org.solretor.R;
import org.solretor.helpers.FontHelper;

public class QuestionScoreboardView extends LinearLayout {

    @InjectView(R.id.questions)
    LinearLayout questions;

    @InjectView(R.id.bonus_question)
    TextView bonusQuestion;

    @InjectViews({R.id.question1, R.id.question2, R.id.question3, R.id.question4, R.id.question5,
            R.id.question6, R.id.question7, R.id.question8, R.id.question9, R.id.question10})
    List<ImageView> resultViews;

    public QuestionScoreboardView(Context context) {
        super(context);
        initView();
    }

    public QuestionScoreboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public QuestionScoreboardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        // Passing this as root attaches the layout's children to this view, which is why the next
        // line can search this view itself for them.
        inflate(getContext(), R.layout.actionbar_scoreboard, this);

        ButterKnife.inject(this, this);

        bonusQuestion.setTypeface(FontHelper.getFont(getContext(), "Montserrat-Regular"));

        showQuestions();
    }

    /**
     * Slot i is void when i >= result.size(); otherwise result.get(i) looks up key i, and a
     * missing key reads as false, which shows as incorrect. Example: keys {0:true, 1:false} give
     * correct, incorrect, then eight void slots. Keys {5:true} alone have size 1, so slot 0 shows
     * incorrect, slots 1 to 9 are void and key 5 is never shown.
     */
    public void updateResults(@NonNull SparseBooleanArray result) {
        for (int i = 0; i < resultViews.size(); i++) {
            ImageView resultView = resultViews.get(i);
            if (i >= result.size()) {
                resultView.setImageResource(R.drawable.score_void);
            } else if (result.get(i)) {
                resultView.setImageResource(R.drawable.score_correct);
            } else {
                resultView.setImageResource(R.drawable.score_incorrect);
            }
        }
    }

    public void hideQuestions() {
        // INVISIBLE keeps the slots' space in the layout, so swapping to the bonus label does not
        // resize the strip.
        questions.setVisibility(INVISIBLE);
        bonusQuestion.setVisibility(VISIBLE);
    }

    public void showQuestions() {
        questions.setVisibility(VISIBLE);
        bonusQuestion.setVisibility(INVISIBLE);
    }
}
