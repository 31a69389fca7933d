/*
 * Shows one quiz question with four answer buttons and reports the user's pick to the host
 * activity. newInstance packs the question data into the argument Bundle, onCreate unpacks it, and
 * onCreateView binds the views and fills them. The button at correctAnswerIndex gets the
 * correct-answer listener and every other button gets the wrong-answer one. Both listeners report
 * to listener, recolor the buttons and play a sound.
 */
package org.solretor.fragments;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.InjectViews;

import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.List;

import org.solretor.R;
import org.solretor.helpers.FontHelper;
import org.solretor.helpers.QuizFragmentListener;
import org.solretor.helpers.SoundEffects;

public class QuestionFragment extends BaseFragment {

    // region Fields
    @InjectView(R.id.question_text)
    TextView questionText;

    @InjectView(R.id.answer1)
    Button answer1;

    @InjectView(R.id.answer2)
    Button answer2;

    @InjectView(R.id.answer3)
    Button answer3;

    @InjectView(R.id.answer4)
    Button answer4;

    /**
     * Holds the same four buttons as answer1 to answer4, in this order. A button's position here
     * is the answer index that is compared with correctAnswerIndex.
     */
    @InjectViews({R.id.answer1, R.id.answer2, R.id.answer3, R.id.answer4})
    List<Button> answerButtons;

    private int index;
    private String question;
    private ArrayList<String> answers;
    /**
     * Zero-based position of the right answer in answers and answerButtons. For example, 2 makes
     * the third button, answer3, the correct one.
     */
    private int correctAnswerIndex;

    private QuizFragmentListener listener;
    // endregion

    // region New Instance
    public static QuestionFragment newInstance(int index, String question, List<String> answers, int correctAnswerIndex) {
        // The values go in the arguments Bundle so they come back when the system recreates the
        // fragment. answers is copied into an ArrayList because a Bundle stores string lists only
        // as ArrayList.
        QuestionFragment questionFragment = new QuestionFragment();

        Bundle args = new Bundle();
        args.putInt("index", index);
        args.putString("question", question);
        args.putStringArrayList("answers", Lists.newArrayList(answers));
        args.putInt("correctAnswerIndex", correctAnswerIndex);

        questionFragment.setArguments(args);

        return questionFragment;
    }

    // endregion

    // region Lifecycle
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Each field checks getArguments separately. With no arguments, index and
        // correctAnswerIndex become -1, question becomes an empty string and answers an empty
        // list.
        super.onCreate(savedInstanceState);

        // Get the arguments.
        this.index =
                getArguments() != null ?
                    getArguments().getInt("index") :
                    -1;

        this.question =
                getArguments() != null ?
                        getArguments().getString("question") :
                        "";

       this.answers =
               getArguments() != null ?
                getArguments().getStringArrayList("answers") :
                new ArrayList<String>();

       this.correctAnswerIndex =
               getArguments() != null ?
                getArguments().getInt("correctAnswerIndex") :
                -1;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate view and inject views.
        View v = inflater.inflate(R.layout.fragment_question, container, false);
        // Binding has to come before initView, because initView reads questionText and
        // answerButtons.
        ButterKnife.inject(this, v);

        // Init view.
        initView();

        return v;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException unless the host activity implements QuizFragmentListener. Both
        // click listeners call this field.
        listener = (QuizFragmentListener) activity;
    }

    private void initView() {
        // Get fonts.
        Typeface buttonFont = FontHelper.getFont(getActivity(), "Montserrat-Regular");

        // Set the question.
        questionText.setText(question);
        questionText.setTypeface(FontHelper.getFont(getActivity(), "Montserrat-Bold"));
        resetQuestions(buttonFont);
    }

    /**
     * Pairs button i with answers.get(i), so answers needs at least as many entries as there are
     * buttons. If correctAnswerIndex is 1, button 1 gets correctAnswerClicked and buttons 0, 2 and
     * 3 get wrongAnswerClicked.
     */
    private void resetQuestions(Typeface buttonFont) {
        // Populate the fragment with answers and style.
        for(int i = 0; i < answerButtons.size(); i++){
            Button answerButton = answerButtons.get(i);
            answerButton.setText(answers.get(i));
            answerButton.setTypeface(buttonFont);
            answerButton.setOnClickListener(i == correctAnswerIndex ? correctAnswerClicked : wrongAnswerClicked);
        }
    }

    private View.OnClickListener wrongAnswerClicked =
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onWrongAnswer(index);
                    // Finds the clicked view's position in answerButtons, so the wrong pick is
                    // highlighted alongside the right answer.
                    highlightAnswers(answerButtons.indexOf(v));
                    SoundEffects.with(getActivity()).play(SoundEffects.Effects.WRONG);
                }
            };

    private View.OnClickListener correctAnswerClicked =
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onCorrectAnswer(index);
                    highlightAnswers(correctAnswerIndex);
                    SoundEffects.with(getActivity()).play(SoundEffects.Effects.CORRECT);
                }
            };

    /**
     * Gives the button at correctAnswerIndex the correct background and the white circle icon.
     * When the clicked index differs, it also gives the clicked button the wrong background and
     * the red circle icon. Both get white text.
     */
    private void highlightAnswers(int clickedAnswerButtonIndex) {
        // Display the correct answer.
        Button correctAnswerButton = answerButtons.get(correctAnswerIndex);
        correctAnswerButton.setBackgroundResource(R.drawable.question_correct);
        correctAnswerButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.white_circle, 0, 0, 0);
        correctAnswerButton.setTextColor(Color.WHITE);
        if(clickedAnswerButtonIndex != correctAnswerIndex){
            Button wrongAnswerButton = answerButtons.get(clickedAnswerButtonIndex);
            wrongAnswerButton.setBackgroundResource(R.drawable.question_wrong);
            wrongAnswerButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.red_circle, 0, 0, 0);
            wrongAnswerButton.setTextColor(Color.WHITE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the bound view references so the fragment keeps none of the destroyed view
        // hierarchy.
        ButterKnife.reset(this);
    }
    // endregion
}
