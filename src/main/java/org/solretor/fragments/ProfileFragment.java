/*
 * Shows a user's profile: the signed-in user's own, which can be edited, or another user's, which
 * is read-only. It also handles the name, favorite wine and certification edits, Facebook linking,
 * logout and a web link. onAttach takes the activity as MenuFragmentListener, onCreate reads the
 * user id from the arguments, and onCreateView binds views, styles buttons and hands the fragment
 * to LoadDataManager.initLoad as its LoadDataClient. loadData fetches the user through UserLogic,
 * and fillWithData compares it with the current user to decide which controls show. Edits change
 * the current user, save it in the background and update the matching label directly.
 */
package org.solretor.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.InjectViews;
import butterknife.OnClick;

import com.devspark.appmsg.AppMsg;
import com.google.common.base.Joiner;
import com.google.common.base.Strings;
import com.google.common.collect.Lists;
import com.parse.ParseException;
import com.parse.ParseFacebookUtils;
import com.parse.ParseFile;
import com.parse.ParseUser;
import com.r0adkll.postoffice.PostOffice;
import com.r0adkll.postoffice.model.Delivery;
import com.r0adkll.postoffice.styles.EditTextStyle;
import com.squareup.phrase.Phrase;
import com.squareup.picasso.Picasso;

import java.util.List;

import org.solretor.App;
import org.solretor.R;
import org.solretor.activities.LoginActivity;
import org.solretor.activities.WebDisplayActivity;
import org.solretor.helpers.CircleImageTransformation;
import org.solretor.helpers.ExpertiseHelper;
import org.solretor.helpers.FontHelper;
import org.solretor.helpers.LoadDataManager;
import org.solretor.helpers.MenuFragmentListener;
import org.solretor.helpers.PracticeReminder;
import org.solretor.logic.UserLogic;
import org.solretor.model.User;

import timber.log.Timber;

public class ProfileFragment extends BaseFragment implements LoadDataManager.LoadDataClient {

    /**
     * Argument key for the user id: newInstance writes it and onCreate reads it.
     */
    public static final String USER_ARG = "user";
    @InjectView(R.id.header_container)
    FrameLayout headerContainer;
    @InjectView(R.id.profile_picture)
    ImageView profilePicture;
    @InjectView(R.id.user_text)
    TextView userText;
    @InjectView(R.id.points_title)
    TextView pointsTitle;
    @InjectView(R.id.points_text)
    TextView pointsText;
    @InjectView(R.id.expertise_title)
    TextView expertiseTitle;
    @InjectView(R.id.expertise_text)
    TextView expertiseText;
    @InjectView(R.id.certifications_title)
    TextView certificationsTitle;
    @InjectView(R.id.certifications_text)
    TextView certificationsText;
    @InjectView(R.id.favorite_title)
    TextView favoriteTitle;
    @InjectView(R.id.favorite_text)
    TextView favoriteText;
    @InjectView(R.id.fb_link_button)
    Button fbLinkButton;
    @InjectView(R.id.logout_button)
    Button logoutButton;
    @InjectView(R.id.user_button)
    Button userButton;
    @InjectView(R.id.favorite_wine_button)
    Button favoriteWineButton;
    @InjectView(R.id.certifications_button)
    Button certificationsButton;
    /**
     * swe_button has no single field, so this list is the only place the fragment holds it, and
     * the only way its font gets set.
     */
    @InjectViews({R.id.user_button, R.id.swe_button, R.id.fb_link_button, R.id.logout_button, R.id.favorite_wine_button, R.id.certifications_button})
    List<Button> buttons;
    private ButterKnife.Setter<TextView, Typeface> changeFont = new ButterKnife.Setter<TextView, Typeface>() {
        @Override
        public void set(TextView view, Typeface value, int index) {
            view.setTypeface(value);
        }
    };
    /**
     * Setter for ButterKnife.apply, called once per button with the same Typeface. The index is
     * ignored.
     */
    private ButterKnife.Setter<Button, Typeface> changeButtonFont = new ButterKnife.Setter<Button, Typeface>() {
        @Override
        public void set(Button view, Typeface value, int index) {
            view.setTypeface(value);
        }
    };
    /**
     * Assigned in onAttach by casting the activity, which throws ClassCastException if the host
     * does not implement MenuFragmentListener.
     */
    private MenuFragmentListener menuFragmentListener;
    private PracticeReminder practiceReminder;
    /**
     * Null means the current user's profile. loadData replaces null with the current user's object
     * id, so later reloads keep that id.
     */
    private String userId;

    /**
     * Puts the id in the arguments bundle, which the framework keeps when it recreates the
     * fragment. A null id shows the current user.
     */
    public static ProfileFragment newInstance(String userId) {
        ProfileFragment fragment = new ProfileFragment();
        Bundle extras = new Bundle();
        extras.putString(USER_ARG, userId);
        fragment.setArguments(extras);
        return fragment;
    }

    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        // Binding must come before initView, which reads buttons and menuFragmentListener.
        ButterKnife.inject(this, view);
        initView();
        LoadDataManager.initLoad(getActivity(), this);

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When no arguments were set, or the key is absent, userId stays null and loadData falls
        // back to the current user.
        Bundle extras = getArguments();
        if (extras != null) {
            this.userId = extras.getString(USER_ARG, null);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        menuFragmentListener = (MenuFragmentListener) activity;
    }

    /**
     * Hides the action bar title until fillWithData knows whose profile this is.
     * menuFragmentListener is already set, since onAttach runs before onCreateView.
     */
    private void initView() {
        menuFragmentListener.setActionBarTitleVisible(false);
        //apply the custom font
        ButterKnife.apply(buttons, changeButtonFont, FontHelper.getFont(getActivity(), "Montserrat-Regular"));
    }

    @Override
    public void loadData() {
        // Falls back to the signed-in user's id and stores it in userId, so later calls, such as
        // the one after Facebook linking, reuse it.
        if (userId == null) {
            userId = UserLogic.getInstance().currentUser().getObjectId();
        }
        // Either callback may arrive after the fragment is detached. userObtained relies on
        // fillWithData's isAdded check, and userError checks isAdded here.
        UserLogic.getInstance().retrieveUser(userId, new UserLogic.UserRetrieveListener() {
            @Override
            public void userObtained(User user) {
                fillWithData(user);
            }

            @Override
            public void userError(ParseException error) {
                if (isAdded()) {
                    showError(error);
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views through the injector's reset, so a fragment that outlives its
        // view does not keep the old layout alive.
        ButterKnife.reset(this);
    }

    /**
     * Picks one of three states. An own profile linked to Facebook shows the photo, logout and
     * short name as title. An own profile that is not linked shows the link button and the default
     * avatar. Another user's profile shows the full name as title, hides link and logout, and
     * makes the edit buttons INVISIBLE. The labels below are filled the same way in all three
     * cases.
     */
    private void fillWithData(User user) {
        if (user != null && isAdded()) {
            // The profile counts as the user's own only when both object ids are non-null and
            // equal. A null current user or id is treated as someone else's profile.
            if (UserLogic.getInstance().currentUser() != null
                    && UserLogic.getInstance().currentUser().getObjectId() != null
                    && UserLogic.getInstance().currentUser().getObjectId().equals(user.getObjectId())) {
                if (ParseFacebookUtils.isLinked(user)) {
                    Timber.d("User linked with facebook");
                    fbLinkButton.setVisibility(View.GONE);

                    //Set profile picture
                    ParseFile avatar = user.getProfilePhoto();
                    // Starting from an empty string sends both a missing photo and a photo with no
                    // URL to the default-avatar branch.
                    String avatarURL = "";
                    if (avatar != null) {
                        avatarURL = avatar.getUrl();
                    }
                    if (Strings.isNullOrEmpty(avatarURL)) {
                        profilePicture.setImageResource(R.drawable.default_avatar);
                    } else {
                        // Picasso loads the image asynchronously, shows the default avatar until
                        // then, and crops the result to a circle.
                        Picasso.with(getActivity())
                                .load(avatarURL)
                                .transform(new CircleImageTransformation())
                                .placeholder(R.drawable.default_avatar)
                                .into(profilePicture);
                    }

                    logoutButton.setVisibility(View.VISIBLE);
                    menuFragmentListener.setActionBarTitleVisible(true);
                    menuFragmentListener.setActionBarTitle(user.getShortName());
                } else {
                    Timber.d("Anonymous user");
                    fbLinkButton.setVisibility(View.VISIBLE);
                    profilePicture.setImageResource(R.drawable.default_avatar);
                    menuFragmentListener.setActionBarTitleVisible(false);
                    logoutButton.setVisibility(View.GONE);
                }
                userButton.setVisibility(View.VISIBLE);
                favoriteWineButton.setVisibility(View.VISIBLE);
                certificationsButton.setVisibility(View.VISIBLE);
            } else {
                menuFragmentListener.setActionBarTitleVisible(true);
                menuFragmentListener.setActionBarTitle(user.getFullName());
                fbLinkButton.setVisibility(View.GONE);
                logoutButton.setVisibility(View.GONE);
                // INVISIBLE, unlike GONE, keeps the buttons' space in the layout.
                userButton.setVisibility(View.INVISIBLE);
                favoriteWineButton.setVisibility(View.INVISIBLE);
                certificationsButton.setVisibility(View.INVISIBLE);
            }
            userText.setText(user.getFullName());

            // The profile_points_format string must contain a {points} key, because Phrase throws
            // when put names a key the pattern lacks.
            pointsText.setText(Phrase.from(this, R.string.profile_points_format)
                    .put("points", user.getTotalScore())
                    .format());

            String favoriteWineStr = user.getFavoriteWine();
            String expertiseStr = user.getExpertise();
            List<String> certificationsList = user.getCertifications();

            String none = getString(R.string.none);
            // The header colour uses the raw expertise value, even when it is null or empty and
            // the label shows none.
            headerContainer.setBackgroundColor(ExpertiseHelper.colorForExpertise(getActivity(), expertiseStr));
            favoriteText.setText(Strings.isNullOrEmpty(favoriteWineStr) ? none : favoriteWineStr);
            expertiseText.setText(Strings.isNullOrEmpty(expertiseStr) ? none : expertiseStr);
            // A null or empty list shows none. Otherwise there is one certification per line, so
            // [A, B] becomes A, a newline, then B.
            certificationsText.setText((certificationsList == null || certificationsList.size() == 0) ? none : Joiner.on('\n').join(user.getCertifications()));
        }
    }

    /**
     * Always shows the same generic service-error alert, whatever the exception holds, and only
     * while the fragment is attached.
     */
    private void showError(ParseException error) {
        if (isAdded()) {
            AppMsg.makeText(getActivity(), R.string.error_service, AppMsg.STYLE_ALERT).show();
        }
    }

    /**
     * Opens an edit-text dialog prefilled with the current user's full name. The OK button's
     * listener only dismisses; saving happens in onAccepted.
     */
    @OnClick(R.id.user_button)
    public void userNameClicked() {
        Delivery.Builder builder = PostOffice.newMail(getActivity())
                .setTitle(R.string.profile_name)
                .setCancelable(true)
                .showKeyboardOnDisplay(true)
                .setCanceledOnTouchOutside(true)
                .setThemeColorFromResource(R.color.profile_edit_dialog_theme)
                .setButton(DialogInterface.BUTTON_POSITIVE, R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setStyle(new EditTextStyle.Builder(getActivity())
                        .setText(UserLogic.getInstance().currentUser().getFullName())
                        .setOnTextAcceptedListener(new EditTextStyle.OnTextAcceptedListener() {
                            @Override
                            public void onAccepted(String s) {
                                User user = UserLogic.getInstance().currentUser();
                                // Empty input is ignored, so the name cannot be cleared from here.
                                if (user != null && !TextUtils.isEmpty(s)) {
                                    // first word is the first name, the rest the last name
                                    String[] elements = s.split(" ", 2);
                                    // With limit 2, only the first space splits. "a b c" gives
                                    // first name "a" and last name "b c", and "a" alone clears the
                                    // last name.
                                    user.setFirstName(elements[0]);
                                    if (elements.length > 1) {
                                        user.setLastName(elements[1]);
                                    } else {
                                        user.setLastName("");
                                    }
                                    // Saves without a callback. The label shows the typed text
                                    // right away, not the name as stored.
                                    user.saveInBackground();
                                    userText.setText(s);
                                }
                            }
                        })
                        .build());
        builder.show(getFragmentManager());
    }

    /**
     * Unlike the name dialog, any accepted text is stored, even an empty one. favoriteText then
     * shows it as typed, while a later fillWithData would show none for an empty value.
     */
    @OnClick(R.id.favorite_wine_button)
    public void favoriteWineClicked() {
        Delivery.Builder builder = PostOffice.newMail(getActivity())
                .setTitle(R.string.profile_edit_favorite_wine)
                .setCancelable(true)
                .showKeyboardOnDisplay(true)
                .setCanceledOnTouchOutside(true)
                .setThemeColorFromResource(R.color.profile_edit_dialog_theme)
                .setButton(DialogInterface.BUTTON_POSITIVE, R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setStyle(new EditTextStyle.Builder(getActivity())
                        .setHint(getString(R.string.profile_favorite_wine))
                        .setOnTextAcceptedListener(new EditTextStyle.OnTextAcceptedListener() {
                            @Override
                            public void onAccepted(String s) {
                                User user = UserLogic.getInstance().currentUser();
                                if (user != null) {
                                    user.setFavoriteWine(s);
                                    user.saveInBackground();
                                    favoriteText.setText(s);
                                }
                            }
                        })
                        .build());
        builder.show(getFragmentManager());
    }

    /**
     * Builds a checklist from the certifications string array and pre-ticks the entries the user
     * already has. Saved values that are not in the array are not shown and are dropped on OK,
     * because the new list is rebuilt only from ticked array entries.
     */
    @OnClick(R.id.certifications_button)
    public void certificationsClicked() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        final String[] certArray = getResources().getStringArray(R.array.certifications);
        // valueArray is shared by the dialog and both listeners. It starts as the initial ticks
        // and changes on each toggle, so on OK it holds the final choice. Cancel saves nothing.
        final boolean[] valueArray = new boolean[certArray.length];

        List<String> certList = Lists.newArrayList(certArray);

        final User user = UserLogic.getInstance().currentUser();
        List<String> userCerts = user.getCertifications();
        if (userCerts == null) {
            userCerts = Lists.newArrayList();
        }

        for (String cert : userCerts) {
            // indexOf returns -1 for a certification missing from the array, which the check below
            // skips.
            int index = certList.indexOf(cert);
            if (index >= 0 && index < valueArray.length) {
                valueArray[index] = true;
            }
        }

        builder.setMultiChoiceItems(certArray, valueArray, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                valueArray[which] = isChecked;
            }
        });

        builder.setTitle(R.string.profile_certifications);

        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                List<String> certifications = Lists.newArrayList();

                // The result follows array order, not the order of ticking. Ticking the third
                // entry and then the first stores [first, third].
                for (int j = 0; j < certArray.length; j++) {
                    if (valueArray[j]) {
                        certifications.add(certArray[j]);
                    }
                }

                user.setCertifications(certifications);
                user.saveInBackground();
                // Refreshes every label, the header colour and the button states from the edited
                // user, not just the certifications text.
                fillWithData(user);
                dialogInterface.dismiss();
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.show();
    }

    @OnClick(R.id.swe_button)
    public void sweClicked() {
        // The event is recorded before the activity check, so it is sent even when the fragment is
        // detached.
        App.registerEventToMixpanel("Profile - Grape Guild", null);
        if (getActivity() != null) {
            // The same url is passed to trackOpenWebsite with the source "profile" and then opened
            // in WebDisplayActivity.
            String url = "http://www.grapeguild.example/";
            trackOpenWebsite(url, "profile");
            Intent intent = WebDisplayActivity.buildIntent(getActivity(), url);
            startActivity(intent);
        }
    }

    @OnClick(R.id.fb_link_button)
    public void fbLinkClicked() {
        App.registerEventToMixpanel("Profile - Link With Facebook", null);
        //Attempt linking with facebook
        User user = UserLogic.getInstance().currentUser();
        // Does nothing for a user already linked to Facebook.
        if (!ParseFacebookUtils.isLinked(user)) {
            UserLogic.getInstance().linkFacebookToUser(getActivity(), App.mixpanel, user, new UserLogic.UserFacebookLinkListener() {
                @Override
                public void linkSuccessful(User user) {
                    Timber.d("Linked with facebook!");
                    // Fetches the user again so fillWithData shows the linked state.
                    loadData();
                }

                @Override
                public void linkError(ParseException error) {
                    showError(error);
                }
            });
        }
    }

    /**
     * Finishes the host activity, logs out of Parse, then starts LoginActivity with CLEAR_TOP and
     * NEW_TASK so the login screen opens in its own task.
     */
    @OnClick(R.id.logout_button)
    public void logoutClicked() {
        getActivity().finish();
        ParseUser.logOut();
        if (getActivity() != null) {
            Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
            loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(loginIntent);
        }
    }
}
