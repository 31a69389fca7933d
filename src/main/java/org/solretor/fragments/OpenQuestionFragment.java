/*
 * Presents one free-text quiz question. newInstance packs the index, question and expected answer
 * into arguments, and onCreate reads them back. Done, Enter or a tap on the button runs
 * checkAnswer. checkAnswer compares normalized strings, reports the result for this index to the
 * host's QuizFragmentListener, plays a sound and hides the keyboard. startAnimation and
 * WineGlassTask add WineGlass bubble animations to the parent layout.
 */
package org.solretor.fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import org.solretor.R;
import org.solretor.helpers.FontHelper;
import org.solretor.helpers.QuizFragmentListener;
import org.solretor.helpers.SoundEffects;
import org.solretor.model.WineGlass;

public class OpenQuestionFragment extends BaseFragment {

    @InjectView(R.id.question_text) TextView questionText;
    @InjectView(R.id.question_answer) EditText questionAnswer;
    @InjectView(R.id.check_answer) Button checkAnswer;
    @InjectView(R.id.parent_view) RelativeLayout parentView;

    private int index;
    private String question;
    private String correctAnswer;
    private QuizFragmentListener listener;

    /**
     * Shared with WineGlassTask, which reposts mHandlerTask on it after each run.
     */
    Handler mHandler = new Handler();
    WineGlassTask mHandlerTask;
    int INTERVAL = 200; // Every 200 milliseconds it will execute the runnable

    /**
     * Values go into the arguments bundle rather than fields, so onCreate can read them back when
     * the fragment is recreated.
     */
    public static OpenQuestionFragment newInstance(final int index, final String question, String correctAnswer) {
        final OpenQuestionFragment fragment = new OpenQuestionFragment();
        final Bundle args = new Bundle();
        args.putInt("index", index);
        args.putString("question", question);
        args.putString("correctAnswer", correctAnswer);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, index falls back to -1 and both strings to empty.
        this.index = getArguments() != null ? getArguments().getInt("index") : -1;
        this.question = getArguments() != null ? getArguments().getString("question") : "";
        this.correctAnswer = getArguments() != null ? getArguments().getString("correctAnswer") : "";
    }

    @Override
    @Nullable
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_open_question, container, false);
        ButterKnife.inject(this, view);


        // Built after injection so that the task receives the injected, non-null parent layout.
        mHandlerTask = new WineGlassTask(parentView);

        initView();
        return view;
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the host activity does not implement
        // QuizFragmentListener.
        listener = (QuizFragmentListener) activity;
    }

    private void initView() {
        Typeface regularFont = FontHelper.getFont(getActivity(), "Montserrat-Regular");
        questionAnswer.setTypeface(regularFont);
        // Makes the keyboard show a Done action, which the listener below treats as a submit.
        questionAnswer.setImeOptions(EditorInfo.IME_ACTION_DONE);
        questionAnswer.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // A hardware Enter key reports both its down and its up event: only the down one
                // checks the answer, and it is consumed.
                if ((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN) || (actionId == EditorInfo.IME_ACTION_DONE)) {
                    checkAnswer();
                    handled = true;
                }

                return handled;
            }
        });

        questionAnswer.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty input turns the button into Skip, which still runs checkAnswer. Empty
                // input normalizes to "", so skipping counts as wrong unless the answer has no
                // letters or digits.
                if (s.toString().equals("")) {
                    checkAnswer.setBackgroundResource(R.drawable.question_selected);
                    checkAnswer.setText(getActivity().getText(R.string.skip));
                } else {
                    checkAnswer.setBackgroundResource(R.drawable.rate_app_normal);
                    checkAnswer.setText(getActivity().getText(R.string.check_answer));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        questionAnswer.requestFocus();

        questionText.setText(question);
        questionText.setTypeface(FontHelper.getFont(getActivity(), "Montserrat-Bold"));
        checkAnswer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkAnswer();
            }
        });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void checkAnswer() {

        // Both sides are lowercased and everything but ASCII letters and digits is dropped, so
        // "Pinot Noir!" and "pinot-noir" both become "pinotnoir", and a year such as 1855 stays.
        // Accented letters are dropped too, so "Rosé" becomes "ros". Storing the normalized form
        // makes repeated checks give the same result.
        correctAnswer = correctAnswer.toLowerCase().replaceAll("[^a-zA-Z0-9]+", "");
        String answer = questionAnswer.getText().toString();
        answer = answer.toLowerCase().replaceAll("[^a-zA-Z0-9]+", "");
        // The listener is told before the sound plays, in both branches.
        if (correctAnswer.equals(answer)) {
            listener.onCorrectAnswer(index);
            SoundEffects.with(getActivity()).play(SoundEffects.Effects.CORRECT);
        } else {
            listener.onWrongAnswer(index);
            SoundEffects.with(getActivity()).play(SoundEffects.Effects.WRONG);
        }

        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard using the window token of whichever view currently has focus.
        imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);

    }

    /**
     * Each call makes a new Handler and, after 150 ms, starts a burst of bubbles at once.
     */
    public void startAnimation() {
        Handler handler = new Handler();

        Runnable r = new Runnable() {

            @Override
            public void run() {
                // Creates and animates sixty WineGlass bubbles in the parent layout within the
                // same run.
                for (int i = 1; i <= 60; i++) {
                    WineGlass wine = new WineGlass(parentView);
                    wine.animateBubble();
                }
            }
        };

        handler.postDelayed(r, 150);
    }


    /**
     * Inner class so that run can reach mHandler, mHandlerTask and INTERVAL; once it has run, it
     * reposts itself every INTERVAL ms.
     */
    public class WineGlassTask implements Runnable {

        RelativeLayout parentView;

        public WineGlassTask(RelativeLayout parentView) {
            this.parentView = parentView;
        }

        @Override
        public void run() {
            WineGlass wine = new WineGlass(parentView);
            wine.animateBubble();
            // Reposts the mHandlerTask field rather than this instance, so the loop continues with
            // whatever task the field holds.
            mHandler.postDelayed(mHandlerTask, INTERVAL);
        }
    }

}
