/*
 * Result page shown when a level with a null name is completed. It reads points, level, category
 * and icon URL from its arguments, applies the Montserrat font to its views and puts the points
 * into the title. The keep-going button finishes the hosting activity. Create it through
 * newInstance so the arguments exist. The hosting activity must implement QuizFragmentListener.
 */
package org.solretor.fragments;

import android.app.Activity;
import android.content.Intent;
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

import com.facebook.Session;
import com.facebook.SessionState;
import com.squareup.phrase.Phrase;

import org.solretor.R;
import org.solretor.helpers.FontHelper;
import org.solretor.helpers.QuizFragmentListener;

import timber.log.Timber;

public class BeginnerQuizPassedFragment extends BaseFragment {

    //region Extras
    public static final String POINTS = "points";
    /**
     * Argument keys shared by newInstance, which writes them, and onCreate, which reads them back.
     */
    public static final String LEVEL = "level";
    public static final String CATEGORY = "category";
    public static final String ICON = "icon";
    //endregion

    @InjectView(R.id.passed_title)
    TextView passedTitle;

    @InjectView(R.id.passed_text)
    TextView passedText;

    @InjectView(R.id.keep_going)
    Button keepGoing;

    //region Local variables
    private QuizFragmentListener listener;
    private int points;
    private String level;
    private String category;
    private String icon;
    //endregion

    public static BeginnerQuizPassedFragment newInstance(int points, String level, String category, String icon) {
        BeginnerQuizPassedFragment fragment = new BeginnerQuizPassedFragment();
        Bundle args = new Bundle();
        args.putInt(POINTS, points);
        args.putString(LEVEL, level);
        args.putString(CATEGORY, category);
        args.putString(ICON, icon);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Fails with a ClassCastException if the activity does not implement QuizFragmentListener.
        listener = (QuizFragmentListener) activity;
    }

    //region Constructor & LifeCycle
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, points becomes -1 and the strings become empty. With arguments, a
        // missing key gives 0 for points and null for a string.
        points = getArguments() != null ? getArguments().getInt(POINTS) : -1;
        level = getArguments() != null ? getArguments().getString(LEVEL) : "";
        category = getArguments() != null ? getArguments().getString(CATEGORY) : "";
        icon = getArguments() != null ? getArguments().getString(ICON) : "";
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_beginner_quiz_passed, container, false);
        ButterKnife.inject(this, view);
        initView();
        return view;
    }
    //endregion

    private void initView() {
        passedTitle.setTypeface(FontHelper.getFont(getActivity(), "Montserrat-Regular"));
        passedText.setTypeface(FontHelper.getFont(getActivity(), "Montserrat-Regular"));
        keepGoing.setTypeface(FontHelper.getFont(getActivity(), "Montserrat-Regular"));
        // Phrase fills the points placeholder in the title string with the stored value, for
        // example 12 becomes part of the shown title.
        passedTitle.setText(Phrase.from(this, R.string.quiz_passed_title).put("points", points).format());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views so they are not kept after the layout is destroyed.
        ButterKnife.reset(this);
    }

    @OnClick(R.id.keep_going)
    public void keepGoingClicked() {
        // Ends the whole hosting activity, which closes the quiz along with this page.
        getActivity().finish();
    }

    private void onSessionStateChange(final Session session, SessionState state, Exception exception) {
        if (state.isOpened()) {
            Timber.d("Logged in...");
        } else if (state.isClosed()) {
            Timber.d("Logged out...");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    //region Override
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onPause() {
        super.onPause();
    }
    //endregion

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
