/*
 * Shows the result screen after a passed quiz, with the points earned and buttons to rate the app,
 * share progress or continue. newInstance stores points, level, category and icon in the argument
 * Bundle under the POINTS, LEVEL, CATEGORY and ICON keys. onCreate reads them back and creates the
 * Facebook UiLifecycleHelper. The overrides at the end forward onResume, onPause,
 * onSaveInstanceState, onActivityResult and onDestroy to that helper, which sends share dialog
 * results to dialogCallback. Each button handler records an "After quiz completion" event with its
 * own action name through App.mixpanel.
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
import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphObject;
import com.facebook.model.OpenGraphAction;
import com.facebook.model.OpenGraphObject;
import com.facebook.widget.FacebookDialog;
import com.squareup.phrase.Phrase;

import io.nlopez.toolkit.utils.Intents;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;
import org.solretor.App;
import org.solretor.R;
import org.solretor.helpers.FontHelper;
import org.solretor.helpers.QuizFragmentListener;

import timber.log.Timber;

public class QuizPassedFragment extends BaseFragment implements Session.StatusCallback {

    //region Parameters
    public static final String POINTS = "points";
    public static final String LEVEL = "level";
    public static final String CATEGORY = "category";
    public static final String ICON = "icon";
    //endregion

    // region Fields
    private int points;
    private String level;
    private String category;
    private String icon;

    @InjectView(R.id.passed_title)
    TextView passedTitle;

    @InjectView(R.id.passed_text)
    TextView passedText;

    @InjectView(R.id.rate_app)
    Button rateApp;

    @InjectView(R.id.share_progress)
    Button shareProgress;

    @InjectView(R.id.continue_button)
    Button continueButton;

    private QuizFragmentListener listener;
    /**
     * Created in onCreate, so every forwarding call below depends on onCreate having run first.
     */
    private UiLifecycleHelper uiHelper;

    /**
     * Gets the outcome of a presented share dialog through uiHelper.onActivityResult. Both success
     * and error are only logged.
     */
    private FacebookDialog.Callback dialogCallback = new FacebookDialog.Callback() {
        @Override
        public void onError(FacebookDialog.PendingCall pendingCall, Exception error, Bundle data) {
            Timber.d(String.format("Error: %s", error.toString()));
        }

        @Override
        public void onComplete(FacebookDialog.PendingCall pendingCall, Bundle data) {
            Timber.d("Success!");
        }
    };
    //endregion

    // region New Instance
    public static QuizPassedFragment newInstance(int points, String level, String category, String icon) {
        QuizPassedFragment quizPassedFragment = new QuizPassedFragment();

        Bundle args = new Bundle();
        args.putInt(POINTS, points);
        args.putString(LEVEL, level);
        args.putString(CATEGORY, category);
        args.putString(ICON, icon);

        quizPassedFragment.setArguments(args);

        return quizPassedFragment;
    }
    // endregion

    //region Lifecycle
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        listener = (QuizFragmentListener) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // If the fragment has no arguments, points becomes -1 and level, category and icon become
        // empty strings.
        super.onCreate(savedInstanceState);

        // Get the arguments.
        this.points =
                getArguments() != null ?
                    getArguments().getInt(POINTS) :
                    -1;
        this.level =
                getArguments() != null ?
                    getArguments().getString(LEVEL) :
                    "";

        this.category =
                getArguments() != null ?
                    getArguments().getString(CATEGORY) :
                    "";

        this.icon =
                getArguments() != null ?
                    getArguments().getString(ICON) :
                    "";

        // Set up share.
        uiHelper = new UiLifecycleHelper(getActivity(), this);
        // The helper is handed the saved state here, and it gets the other lifecycle calls from
        // the overrides further down.
        uiHelper.onCreate(savedInstanceState);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate view and inject views.
        View v = inflater.inflate(R.layout.fragment_quiz_passed, container, false);
        ButterKnife.inject(this, v);

        // Init view.
        initView();

        return v;
    }

    /**
     * Reads listener, which onAttach has already set because attachment comes before view
     * creation. The continue button is GONE, taking up no space, when the listener says not to
     * show it. The title fills the {points} placeholder of its string resource through Phrase.
     */
    private void initView() {
        // Assign fonts.
        passedTitle.setTypeface(FontHelper.getFont(getActivity(), "Montserrat-Regular"));
        passedText.setTypeface(FontHelper.getFont(getActivity(), "Montserrat-Regular"));
        rateApp.setTypeface(FontHelper.getFont(getActivity(), "Montserrat-Regular"));
        continueButton.setTypeface(FontHelper.getFont(getActivity(), "Montserrat-Regular"));
        shareProgress.setTypeface(FontHelper.getFont(getActivity(), "Montserrat-Regular"));

        // Show the continue button if needed.
        continueButton.setVisibility(listener.shouldShowContinueButton() ? View.VISIBLE : View.GONE);

        // Show the earned points.
        passedTitle.setText(
                Phrase.from(this, R.string.quiz_passed_title)
                    .put("points", points)
                    .format());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    @OnClick(R.id.rate_app)
    public void rateAppClicked() {
        // The package name makes the store link point at this app's own listing.
        String url = "market://details?id=" + getActivity().getApplicationContext().getPackageName();
        startActivity(Intents.newOpenUrlIntent(getActivity(), url));

        // Track the event.
        try {
            // JSONObject.put declares JSONException, hence the try. If it fails, the event is not
            // tracked and the stack trace is printed.
            JSONObject properties = new JSONObject();
            properties.put("action", "rate app");
            App.mixpanel.track("After quiz completion", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Tries three routes in order: the Facebook link share dialog, then the Open Graph action
     * dialog, and a plain text share intent when neither dialog can be shown. The event is tracked
     * whichever branch ran.
     */
    @OnClick(R.id.share_progress)
    public void shareProgressClicked() {
        // Try to open the Facebook picture share dialog.
        boolean canPresentPictureShareDialog = FacebookDialog.canPresentShareDialog(getActivity(), FacebookDialog.ShareDialogFeature.SHARE_DIALOG);
        // The link share takes its name from category and level, its description from points, and
        // its picture from icon. The presented call is handed to uiHelper so that its result
        // reaches dialogCallback.
        if(canPresentPictureShareDialog) {

            // Build the share dialog.
            FacebookDialog shareDialog = new FacebookDialog.ShareDialogBuilder(getActivity())
                    .setName(
                            Phrase.from(this, R.string.quiz_passed_quiz)
                                .put("category", category)
                                .put("level", level)
                                .format().toString())
                    .setLink("http://is.gd/zJ7rSM")
                    .setDescription(
                            Phrase.from(this, R.string.quiz_earned_points)
                                .put("points", points)
                                .format().toString())
                    .setPicture(icon)
                    .build();

            // Show the dialog.
            uiHelper.trackPendingDialogCall(shareDialog.present());
        }

        // Try to open the Facebook OpenGraph share dialog.
        else if(FacebookDialog.canPresentOpenGraphActionDialog(getActivity(), FacebookDialog.OpenGraphActionDialogFeature.OG_ACTION_DIALOG)) {

            // Create the open graph object.
            OpenGraphObject object = OpenGraphObject.Factory.createForPost("swequiz:quiz");
            // Title and description use the same string templates as the link share above.
            object.setTitle(
                    Phrase.from(this, R.string.quiz_passed_quiz)
                            .put("category", category)
                            .put("level", level)
                            .format().toString());
            object.setDescription(
                    Phrase.from(this, R.string.quiz_earned_points)
                            .put("points", points)
                            .format().toString());
            object.setImageUrls(Arrays.asList(new String[]{"http://is.gd/zJ7rSM"}));

            // Create the OpenGraph action.
            OpenGraphAction openGraphAction = GraphObject.Factory.create(OpenGraphAction.class);
            // The quiz object is attached as the action's data before the dialog is built.
            openGraphAction.setData(object);

            // Create the share dialog.
            FacebookDialog shareDialog = new FacebookDialog.OpenGraphActionDialogBuilder(
                    getActivity(),
                    openGraphAction,
                    "quiz")
                    .build();

            // Show the dialog.
            uiHelper.trackPendingDialogCall(shareDialog.present());
        }

        // Fall back to default share dialog.
        else {
            // The fallback text uses level and category but not points.
            Timber.w("Could not share with facebook");
            String shareText = Phrase.from(getActivity(), R.string.quiz_share_progress_text)
                    .put("level", level)
                    .put("category", category)
                    .format().toString();
            startActivity(Intents.newShareTextIntent(getActivity(), shareText));
        }

        // Track the event.
        try {
            JSONObject properties = new JSONObject();
            properties.put("action", "share progress");
            App.mixpanel.track("After quiz completion", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.continue_button)
    public void continueClicked() {
        // The host activity decides what continuing means. Tracking runs only after onContinue
        // returns.
        listener.onContinue();

        // Track the event.
        try {
            JSONObject properties = new JSONObject();
            properties.put("action", "continue");
            App.mixpanel.track("After quiz completion", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    // endregion

    //region Facebook
    private void onSessionStateChange(Session session, SessionState state, Exception exception) {
        // Session changes are only logged. Nothing in this fragment acts on the login state.
        if (state.isOpened()) {
            Timber.d("Logged in...");
        } else if (state.isClosed()) {
            Timber.d("Logged out...");
        }
    }

    /**
     * Required by Session.StatusCallback. uiHelper was built with this fragment as its callback,
     * so session updates arrive here.
     */
    @Override
    public void call(Session session, SessionState state, Exception exception) {
        onSessionStateChange(session, state, exception);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results to uiHelper together with dialogCallback, so a share dialog that
        // returns through an activity result reports success or error.
        uiHelper.onActivityResult(requestCode, resultCode, data, dialogCallback);
    }

    /**
     * These overrides keep uiHelper in step with the fragment's lifecycle, each one calling the
     * helper after the matching super call.
     */
    @Override
    public void onResume() {
        super.onResume();
        uiHelper.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        uiHelper.onSaveInstanceState(outState);
    }

    @Override
    public void onPause() {
        super.onPause();
        uiHelper.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        uiHelper.onDestroy();
    }
    //endregion
}
