/*
 * Shows the screen after a quiz is failed, with a message and a retry button that hands control
 * back to the host activity through QuizFragmentListener. The fragment takes no arguments, so
 * newInstance only constructs it. onAttach stores the activity as the listener, onCreateView
 * inflates, binds and fills the views, and onDestroyView clears the bindings.
 */
package org.solretor.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import org.solretor.R;
import org.solretor.activities.QuizActivity;
import org.solretor.helpers.FontHelper;
import org.solretor.helpers.QuizFragmentListener;

public class ThreeWrongsFragment extends BaseFragment {

    //region Fields
    @InjectView(R.id.failed_title)
    TextView failedTitle;

    @InjectView(R.id.failed_text)
    TextView failedText;

    @InjectView(R.id.retry_button)
    Button retryButton;

    private QuizFragmentListener listener;
    //endregion

    //region New Instance
    public static ThreeWrongsFragment newInstance() {
        return new ThreeWrongsFragment();
    }
    //endregion

    //region Lifecycle
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host activity does not implement QuizFragmentListener.
        // retryClicked relies on this field.
        listener = (QuizFragmentListener) activity;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate view and inject views.
        View v = inflater.inflate(R.layout.fragment_three_wrongs, container, false);
        ButterKnife.inject(this, v);

        // Init view.
        initView();

        return v;
    }

    /**
     * Both text views and the button get the same regular font face. The failure message is filled
     * from a format string resource.
     */
    private void initView() {
        // Assign fonts.
        failedTitle.setTypeface(FontHelper.getFont(getActivity(), "Montserrat-Regular"));
        failedText.setTypeface(FontHelper.getFont(getActivity(), "Montserrat-Regular"));
        // The quiz ends on its MAX_WRONG_ANSWERS-th wrong answer, so that is the count shown.
        failedText.setText(
                getString(
                    R.string.quiz_failed_text,
                    QuizActivity.MAX_WRONG_ANSWERS));
        retryButton.setTypeface(FontHelper.getFont(getActivity(), "Montserrat-Regular"));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    @OnClick(R.id.retry_button)
    public void retryClicked() {
        // The activity decides how to restart. This fragment resets nothing itself.
        listener.onRetry();
    }
    //endregion
}
