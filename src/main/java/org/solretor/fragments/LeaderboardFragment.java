/*
 * Shows a list of users in one of three modes (FRIENDS, GLOBAL or ME), chosen with a radio group,
 * and lets the user edit their name, link Facebook and invite friends. onCreateView binds the
 * views, wires the radio group and registers the fragment with LoadDataManager. loadData asks
 * LeaderboardLogic for the current mode, and LeaderboardLogic answers through
 * leaderboardSuccessful or leaderboardError. Results go to fillWithData, which creates the single
 * MultiAdapter once and afterwards only swaps its items. The host activity must implement
 * MenuFragmentListener, because onAttach casts it and initView uses it.
 */
package org.solretor.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.devspark.appmsg.AppMsg;
import com.parse.ParseException;
import com.parse.ParseFacebookUtils;
import com.parse.SaveCallback;
import com.r0adkll.postoffice.PostOffice;
import com.r0adkll.postoffice.model.Delivery;
import com.r0adkll.postoffice.styles.EditTextStyle;

import io.nlopez.smartadapters.SmartAdapter;
import io.nlopez.smartadapters.adapters.MultiAdapter;
import io.nlopez.smartadapters.utils.ViewEventListener;
import io.nlopez.toolkit.utils.Intents;

import java.util.List;

import org.solretor.App;
import org.solretor.R;
import org.solretor.activities.ProfileActivity;
import org.solretor.activities.WebDisplayActivity;
import org.solretor.helpers.FontHelper;
import org.solretor.helpers.LoadDataManager;
import org.solretor.helpers.MenuFragmentListener;
import org.solretor.logic.LeaderboardLogic;
import org.solretor.logic.UserLogic;
import org.solretor.model.User;
import org.solretor.views.LeaderboardFooterView;
import org.solretor.views.LeaderboardUserView;

import timber.log.Timber;

public class LeaderboardFragment extends BaseFragment implements LeaderboardLogic.LeaderboardListener, ViewEventListener<User>, LeaderboardFooterView.LeaderboardFooterListener, LoadDataManager.LoadDataClient {

    /**
     * Set in onAttach by casting the host activity, which throws ClassCastException if the host
     * lacks the interface; initView depends on it, and onAttach always runs before onCreateView in
     * the fragment lifecycle.
     */
    private MenuFragmentListener menuFragmentListener;

    public enum LeaderboardType {
        FRIENDS, GLOBAL, ME;
    }

    /**
     * Starts as ME, so the first load fetches the ME board before any radio button has been
     * touched.
     */
    private LeaderboardType leaderboardType = LeaderboardType.ME;

    @InjectView(R.id.friends_option)
    RadioButton friendsOption;
    @InjectView(R.id.global_option)
    RadioButton globalOption;
    @InjectView(R.id.me_option)
    RadioButton meOption;
    @InjectView(R.id.list_option_group)
    RadioGroup listOptionGroup;
    @InjectView(R.id.leaderboard_list)
    ListView leaderboardList;
    @InjectView(R.id.empty_view)
    LinearLayout emptyView;
    @InjectView(R.id.loading_view)
    LinearLayout loadingView;
    @InjectView(R.id.fb_text)
    TextView fbText;
    @InjectView(R.id.fb_link_button)
    Button fbButton;

    /**
     * Null until the first result arrives; ButterKnife.reset does not clear it, so it outlives a
     * destroyed view and is reused when the view is recreated.
     */
    private MultiAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_leaderboard, container, false);
        // Binding has to come before initView, which uses listOptionGroup and fbButton.
        ButterKnife.inject(this, view);
        initView();
        // Hands this fragment to LoadDataManager as its LoadDataClient, which is how loadData can
        // be triggered from outside.
        LoadDataManager.initLoad(getActivity(), this);
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        menuFragmentListener = (MenuFragmentListener) activity;
    }

    private void initView() {
        menuFragmentListener.setActionBarTitleVisible(true);

        if (fbButton != null) {
            fbButton.setTypeface(FontHelper.getFont(getActivity(), "Montserrat-Regular"));
        }

        User user = (User) User.getCurrentUser();

        // A signed-in user whose full name is exactly "Anonymous" gets the name editor as soon as
        // the screen opens.
        if(User.getCurrentUser() != null && "Anonymous".equals(user.getFullName())) {
            showEditNameDialog();
        }

        listOptionGroup
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        // Clearing first keeps the previous mode's rows off screen while the new
                        // request is pending.
                        if(adapter != null) {
                            adapter.clearItems();
                        }

                        // Each branch sets leaderboardType before calling loadData because
                        // loadData reads it to pick the request; any other checked id is ignored.
                        switch (checkedId) {
                            case R.id.friends_option:
                                leaderboardType = LeaderboardType.FRIENDS;
                                loadData();
                                break;
                            case R.id.global_option:
                                leaderboardType = LeaderboardType.GLOBAL;
                                loadData();
                                break;
                            case R.id.me_option:
                                leaderboardType = LeaderboardType.ME;
                                loadData();
                                break;
                        }
                    }
                });
    }

    @Override
    public void loadData() {
        // Only starts the request, and rows arrive later through the listener callbacks. FRIENDS
        // and ME pass UserLogic's current user, while GLOBAL needs no user.
        switch(leaderboardType) {
            case FRIENDS:
                LeaderboardLogic.getInstance().retrieveFriendsLeaderboard(UserLogic.getInstance().currentUser(), LeaderboardFragment.this);
                break;
            case GLOBAL:
                LeaderboardLogic.getInstance().retrieveGlobalLeaderboard(LeaderboardFragment.this);
                break;
            case ME:
                LeaderboardLogic.getInstance().retrieveMeLeaderboard(UserLogic.getInstance().currentUser(), LeaderboardFragment.this);
                break;
        }
    }

    @Override
    public void leaderboardSuccessful(List<User> userList) {
        fillWithData(userList);
    }

    @Override
    public void leaderboardError(ParseException exception) {
        // The callback can arrive after the fragment has left its activity, and then getActivity
        // would be null.
        if (isAdded()) {
            AppMsg.makeText(getActivity(), R.string.error_service, AppMsg.STYLE_ALERT).show();
        }
    }

    private void fillWithData(List<User> userList) {
        // Results can come back after the fragment is detached; in that case they are dropped.
        if (isAdded()) {

            // The adapter is built once, with LeaderboardUserView rows and this fragment as the
            // row event listener. Later results only replace its items, so that wiring is not
            // repeated.
            if (adapter == null) {
                adapter = SmartAdapter.items(userList)
                        .map(User.class, LeaderboardUserView.class)
                        .listener(this)
                        .adapter();
            } else {
                adapter.setItems(userList);
            }

            if (leaderboardList != null) {
                // fillWithData runs on every result, and the count check keeps the footer from
                // being added again. The footer is added with no data and as not selectable.
                if (leaderboardList.getFooterViewsCount() == 0) {
                    LeaderboardFooterView view = new LeaderboardFooterView(getActivity());
                    view.setLeaderboardFooterListener(this);
                    leaderboardList.addFooterView(view, null, false);
                }

                // setAdapter follows addFooterView because older Android versions reject adding a
                // footer after an adapter has been set.
                leaderboardList.setAdapter(adapter);
            }

            if (leaderboardList != null) {
                // In FRIENDS mode without a Facebook link, an empty list shows emptyView; in every
                // other case loadingView stands in while there are no rows.
                if (!isLinked() && leaderboardType == LeaderboardType.FRIENDS) {
                    leaderboardList.setEmptyView(emptyView);
                } else {
                    leaderboardList.setEmptyView(loadingView);
                }
            }
        }
    }

    @Override
    public void onViewEvent(int actionId, User user, int position, View view) {
        // USER_CLICKED opens ProfileActivity with the clicked user's object id as its extra,
        // SELF_CLICKED reopens the name editor, and any other action id does nothing.
        if (actionId == LeaderboardUserView.USER_CLICKED) {
            Intent profileIntent = new Intent(getActivity(), ProfileActivity.class);
            profileIntent.putExtra(ProfileActivity.EXTRA_USER, user.getObjectId());

            startActivity(profileIntent);
        } else if(actionId == LeaderboardUserView.SELF_CLICKED) {
            showEditNameDialog();
        }
    }

    /**
     * The dialog's text field is prefilled with the current full name. The OK button only
     * dismisses the dialog, and the name is saved in the text-accepted listener.
     */
    private void showEditNameDialog() {
        Delivery.Builder builder = PostOffice.newMail(getActivity())
                .setTitle(R.string.leaderboard_edit_name)
                .setCancelable(true)
                .showKeyboardOnDisplay(true)
                .setCanceledOnTouchOutside(true)
                .setThemeColorFromResource(R.color.profile_edit_dialog_theme)
                .setButton(DialogInterface.BUTTON_POSITIVE, R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                .setStyle(new EditTextStyle.Builder(getActivity())
                        .setText(UserLogic.getInstance().currentUser().getFullName())
                        .setOnTextAcceptedListener(new EditTextStyle.OnTextAcceptedListener() {
                            @Override
                            public void onAccepted(String text) {
                                User user  = UserLogic.getInstance().currentUser();
                                if(user != null && !TextUtils.isEmpty(text)) {
                                    // The limit of 2 splits only at the first space: "Ann Lee Ray"
                                    // gives first name "Ann" and last name "Lee Ray". A single
                                    // word sets only the first name and leaves the stored last
                                    // name as it was.
                                    String[] elements = text.split(" ", 2);

                                    user.setFirstName(elements[0]);
                                    if(elements.length > 1) {
                                        user.setLastName(elements[1]);
                                    }

                                    // Once the background save succeeds, notifyDataSetChanged
                                    // redraws the rows so the new name shows. If the save fails,
                                    // nothing is redrawn, although the local user object already
                                    // holds the new name.
                                    user.saveInBackground(new SaveCallback() {
                                        @Override
                                        public void done(ParseException e) {
                                            if(e == null && adapter != null) {
                                                adapter.notifyDataSetChanged();
                                            }
                                        }
                                    });
                                }
                            }
                        })
                        .build()
                );
        builder.show(getFragmentManager());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the nine bound views, while adapter and leaderboardType survive for a recreated
        // view.
        ButterKnife.reset(this);
    }

    /**
     * Receives button clicks from the list footer; ids other than these two are ignored.
     */
    @Override
    public void onButtonClicked(@IdRes int buttonId) {
        switch (buttonId) {
            case R.id.swe_button:
                sweClicked();
                break;
            case R.id.invite_button:
                inviteClicked();
                break;
        }
    }

    private void sweClicked() {

        // Skipped when detached; otherwise it logs the analytics event, records the site opening
        // through trackOpenWebsite with the "leaderboard" source, and opens the page in
        // WebDisplayActivity.
        if (getActivity() != null) {

            App.registerEventToMixpanel("Leaderboard - Example Guild", null);

            trackOpenWebsite("http://www.guild.example/", "leaderboard");

            Intent webIntent = WebDisplayActivity.buildIntent(getActivity(), "http://www.guild.example/");
            startActivity(webIntent);

        }
    }

    private void inviteClicked() {

        App.registerEventToMixpanel("Leaderboard - Invite Friends", null);

        Timber.d("INVITE");

        // Three choices: the negative button dismisses, the positive button starts the text-share
        // flow and the neutral button starts the email flow.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle(R.string.leaderboard_invite_friends);
        builder.setMessage(R.string.leaderboard_invite_friends_text);

        builder.setNegativeButton(R.string.cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                }
        );

        builder.setPositiveButton(R.string.leaderboard_invite_friends_sms,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        sendSms();
                    }
                }
        );

        builder.setNeutralButton(R.string.leaderboard_invite_friends_email,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        sendEmail();
                    }
                }
        );

        builder.show();
    }

    private void sendEmail() {
        if (getActivity() != null) {
            try {
                // Any exception thrown while starting the activity, such as no app handling the
                // intent, is caught and shown as an alert if the fragment is still added.
                startActivity(Intents.newSendEmailIntent(getActivity(),
                        "",
                        getString(R.string.leaderboard_invite_message_subject),
                        getString(R.string.leaderboard_invite_message_body)));
            } catch (Exception e) {
                if (isAdded()) {
                    AppMsg.makeText(getActivity(), R.string.error_action, AppMsg.STYLE_ALERT).show();
                }
            }
        }
    }

    private void sendSms() {
        if (getActivity() != null) {
            try {
                // Uses a generic share-text intent, so the user can pick any app that accepts
                // text, not only an SMS app.
                startActivity(Intents.newShareTextIntent(
                        getActivity(),
                        getString(R.string.leaderboard_invite_message_body)));
            } catch (Exception e) {
                if (isAdded()) {
                    AppMsg.makeText(getActivity(), R.string.error_action, AppMsg.STYLE_ALERT).show();
                }
            }
        }
    }

    private boolean isLinked() {
        // Checks the Parse current user directly, not the user held by UserLogic.
        return ParseFacebookUtils.isLinked(User.getCurrentUser());
    }

    @OnClick(R.id.fb_link_button)
    void linkClicked() {
        User currentUser = UserLogic.getInstance().currentUser();
        // Linking is attempted only when not already linked. Success reloads the current mode, and
        // failure goes to showError.
        if(!ParseFacebookUtils.isLinked(currentUser)) {
            UserLogic.getInstance().linkFacebookToUser(getActivity(), App.mixpanel, currentUser, new UserLogic.UserFacebookLinkListener() {
                @Override
                public void linkSuccessful(User user) {
                    Timber.d("Linked with facebook!");
                    loadData();
                }

                @Override
                public void linkError(ParseException exception) {
                    showError(exception);
                }
            });
        }
    }

    private void showError(ParseException exception) {
        // The failure is logged every time, but the toast appears only while the fragment is
        // added.
        Timber.e(exception, "Problem linking with fb");
        if (isAdded()) {
            Toast.makeText(getActivity(), R.string.error_service, Toast.LENGTH_LONG).show();
        }
    }
}
