/*
 * Signs users in anonymously or through Facebook, loads users by id, and links a Facebook account
 * to an existing user. All results are reported asynchronously through listener interfaces.
 * Linking is a long chain: link the account, fetch the Graph profile, copy its fields onto the
 * user and the Mixpanel profile, and save. A worker thread then downloads the profile picture,
 * uploads it as a ParseFile and saves the user again before reporting. Both login paths also set
 * once-only Mixpanel people properties through the shared App.mixpanel instance.
 */
package org.solretor.logic;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.model.GraphUser;
import com.google.common.io.ByteStreams;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.parse.GetCallback;
import com.parse.LogInCallback;
import com.parse.ParseAnonymousUtils;
import com.parse.ParseException;
import com.parse.ParseFacebookUtils;
import com.parse.ParseFile;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.parse.SaveCallback;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Date;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;
import org.solretor.App;
import org.solretor.model.User;

import timber.log.Timber;

/**
 * Like QuizLogic, a stateless singleton reached through getInstance. Every operation is
 * asynchronous and ends in a listener call.
 */
public class UserLogic {

    public static interface UserLoginListener
    {
        void loginSuccessful(ParseUser user);
        void loginError(ParseException ex);
    }

    public static interface UserRetrieveListener
    {
        void userObtained(User user);
        void userError(ParseException ex);
    }

    public static interface UserFacebookLinkListener
    {
        void linkSuccessful(User user);
        void linkError(ParseException ex);
    }

    //Instance related code

    private UserLogic (){}

    /**
     * Holder-class idiom: the instance is created lazily and thread-safely on the first
     * getInstance call.
     */
    public static class UserLogicHolder { private static final UserLogic INSTANCE = new UserLogic(); }

    public static UserLogic getInstance(){
        return UserLogicHolder.INSTANCE;
    }

    public User currentUser()
    {
        // The cast assumes Parse is set up to return User as the user subclass. This returns null
        // when nobody is signed in.
        return (User)ParseUser.getCurrentUser();
    }

    public boolean isLogged()
    {
        // Any current user counts, including an anonymous one, so isLogged alone does not mean a
        // Facebook-backed account.
        User user = currentUser();
        if (user != null)
            return true;
        return false;
    }

    public void anonymousLogin(@NonNull final UserLoginListener listener)
    {
        ParseAnonymousUtils.logIn(new LogInCallback() {
            @Override
            public void done(ParseUser parseUser, ParseException e) {
                if (e == null) {
                    //success
                    parseUser.saveEventually();
                    addRandomIntToMixpanelUser();
                    listener.loginSuccessful(parseUser);
                } else {
                    //error
                    listener.loginError(e);
                }
            }
        });
    }

    public void facebookLogin(Activity activity, @NonNull final UserLoginListener listener) {

        ParseFacebookUtils.logIn(activity, new LogInCallback() {

            @Override
            public void done(ParseUser user, ParseException err) {
                // Only a null user counts as failure, and loginError then receives null.
                // Implementations of loginError must therefore accept a null exception.
                if (user == null) {
                    listener.loginError(null);
                } else if (user.isNew()) {
                    Timber.d("User registered and logged in through Facebook!");
                    addRandomIntToMixpanelUser();
                    listener.loginSuccessful(user);
                } else {
                    Timber.d("User logged in through Facebook!");
                    addRandomIntToMixpanelUser();
                    listener.loginSuccessful(user);
                }

            }
        });
    }

    private void addRandomIntToMixpanelUser()
    {
        // nextInt(10) yields a value from 0 to 9. Because setOnce writes only when the property is
        // not yet set on the profile, later logins keep the first random value and the first
        // created_at date.
        Random rand = new Random();
        int n = rand.nextInt(10);
        App.mixpanel.getPeople().setOnce("random_prop", n);
        App.mixpanel.getPeople().setOnce("created_at", new Date());
    }

    public void retrieveUser(@NonNull String userId, @NonNull final UserRetrieveListener listener)
    {
        ParseQuery<ParseUser> query = ParseQuery.getQuery(ParseUser.class);
        query.getInBackground(userId, new GetCallback<ParseUser>() {
            @Override
            public void done(ParseUser parseUser, ParseException ex) {
                // Success needs both no error and a non-null user. If the user is null without an
                // exception, userError receives null.
                if (ex == null && parseUser != null) {
                    listener.userObtained((User)parseUser);
                } else {
                    listener.userError(ex);
                }
            }
        });
    }

    /**
     * The activity is needed twice: for the Facebook link flow and, later, to get back onto the UI
     * thread from the picture-download thread.
     */
    public void linkFacebookToUser(final Activity activity, final MixpanelAPI mixpanel, @NonNull final User user, @NonNull final UserFacebookLinkListener listener)
    {
        ParseFacebookUtils.link(user, activity, new SaveCallback() {

            @Override
            public void done(ParseException ex) {
                // Success also requires that the user is actually linked, so a link that finishes
                // without an error but without a link still ends in linkError, possibly with null.
                if (ex == null && ParseFacebookUtils.isLinked(user)) {
                    Request.newMeRequest(ParseFacebookUtils.getSession(), new
                            Request.GraphUserCallback() {

                                @Override
                                public void onCompleted(final GraphUser me, Response response) {
                                    JSONObject userData = new JSONObject();
                                    JSONObject other = me.getInnerJSONObject(); //for data we are looking for not provided by GraphUser API.
                                    try {
                                        // alias ties the user's objectId to the Mixpanel distinct
                                        // id currently in use, so events recorded before linking
                                        // join the same profile. identify then switches tracking
                                        // to the objectId for both events and people.
                                        mixpanel.alias(user.getObjectId(), mixpanel.getDistinctId());
                                        mixpanel.identify(user.getObjectId());
                                        mixpanel.getPeople().identify(user.getObjectId());
                                        mixpanel.getPeople().joinExperimentIfAvailable();

                                        userData.put("parse_object_id", user.getObjectId());
                                        // Each Facebook field is copied only when it is present
                                        // and non-empty. Fields that are missing leave the user's
                                        // existing value unchanged and are left out of the
                                        // Mixpanel data.
                                        if (!TextUtils.isEmpty(me.getFirstName())) {
                                            user.setFirstName(me.getFirstName());
                                            userData.put("$first_name",me.getFirstName());
                                        }

                                        if (!TextUtils.isEmpty(me.getLastName())) {
                                            user.setLastName(me.getLastName());
                                            userData.put("$last_name",me.getLastName());
                                        }

                                        if (!TextUtils.isEmpty(me.getBirthday())) {
                                            user.setBirthday(me.getBirthday());
                                            userData.put("birthday",me.getBirthday());
                                        }

                                        if (!TextUtils.isEmpty(me.getId())) {
                                            user.setFacebookId(me.getId());
                                            userData.put("facebook_id",me.getId());
                                        }

                                        if (other.has("locale")) {
                                            user.setLocale(other.optString("locale"));
                                            userData.put("locale",other.optString("locale"));
                                        }

                                        if (other.has("gender")) {
                                            user.setGender(other.optString("gender"));
                                            userData.put("gender",other.optString("gender"));
                                        }

                                        if (other.has("email")) {
                                            user.setEmail(other.optString("email"));
                                            userData.put("$email",other.optString("email"));
                                        }

                                        if (other.has("timezone")) {
                                            // The user stores the timezone as an int through
                                            // optInt, while Mixpanel receives it as a string. For
                                            // example, a timezone of -5 becomes -5 on the user and
                                            // "-5" in Mixpanel.
                                            user.setTimeZone(other.optInt("timezone"));
                                            userData.put("$timezone",other.optString("timezone"));
                                        }

                                        if (me.getLocation() != null) {
                                            user.setLocationId(me.getLocation().getId());
                                            user.put("location_id", me.getLocation().getId());
                                            user.setLocationName(me.getLocation().getName());
                                            user.put("location_name", me.getLocation().getName());
                                        }

                                        userData.put("parse_object_id",user.getObjectId());

                                    }catch(JSONException e) {
                                        e.printStackTrace();
                                    }
                                    // This runs even after a JSONException, so Mixpanel receives
                                    // whatever fields were added before the failure.
                                    mixpanel.getPeople().set(userData);

                                    // The first save stores the profile fields before the picture
                                    // is fetched. If the picture step fails, these fields stay
                                    // saved, but the listener still gets linkError.
                                    user.saveInBackground(new SaveCallback() {

                                        @Override

                                        public void done(ParseException ex) {
                                            if (ex == null) {
                                                // Network I/O and the blocking parseFile.save()
                                                // cannot run on Android's main thread, so the
                                                // picture work moves to a plain background thread.
                                                new Thread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        String fbprofilepic = String.format("http://graph.facebook.com/%s/picture?width=300&height=300", me.getId());
                                                        Timber.d("Facebook link from graph: %s", fbprofilepic);
                                                        try {
                                                            URL facebookProfilePicURL = new URL(fbprofilepic);

                                                            HttpURLConnection ucon = (HttpURLConnection) facebookProfilePicURL.openConnection();
                                                            // With redirects turned off, the Location header of
                                                            // the Graph response gives the image's real address,
                                                            // which is then opened as a second connection.
                                                            ucon.setInstanceFollowRedirects(false);

                                                            URL secondURL = new URL(ucon.getHeaderField("Location"));

                                                            URLConnection conn = secondURL.openConnection();


                                                            // The whole image body is read into memory before it
                                                            // is uploaded.
                                                            byte[] data = ByteStreams.toByteArray(conn.getInputStream());
                                                            final ParseFile parseFile = new ParseFile("ProfilePicture.jpg", data, "image/jpeg");
                                                            // The file is uploaded synchronously on this worker
                                                            // thread. This ensures it exists on the server
                                                            // before the user points to it and is saved again.
                                                            parseFile.save();

                                                            user.setProfilePhoto(parseFile);
                                                            // The second user save and the listener call go back
                                                            // to the UI thread through the activity, as the
                                                            // other callbacks run there.
                                                            activity.runOnUiThread(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    user.saveInBackground(new SaveCallback() {
                                                                        @Override
                                                                        public void done(ParseException ex) {
                                                                            if (ex == null) {
                                                                                //success
                                                                                listener.linkSuccessful(user);
                                                                            }else{
                                                                                listener.linkError(ex);
                                                                            }
                                                                        }
                                                                    });
                                                                }
                                                            });
                                                        } catch (IOException e) {
                                                            e.printStackTrace();
                                                            // An IOException carries no ParseException, so the
                                                            // listener receives null. Like the other callbacks, it
                                                            // runs on the UI thread, since listeners update views.
                                                            activity.runOnUiThread(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    listener.linkError(null);
                                                                }
                                                            });
                                                        } catch (final ParseException e) {
                                                            e.printStackTrace();
                                                            activity.runOnUiThread(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    listener.linkError(e);
                                                                }
                                                            });
                                                        }
                                                    }
                                                }).start();
                                            } else {
                                                //error
                                                listener.linkError(ex);
                                            }
                                        }
                                    });
                                }
                            }).executeAsync();
                } else {
                    //no link or error
                    listener.linkError(ex);
                }
            }
        });
    }
}
