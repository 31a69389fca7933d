/*
 * Stand-in for the unserved Parse Facebook utilities (the v3 ParseFacebookUtils, over the Facebook
 * SDK 3; a sign-in service, not rebuilt). Signing in opens the stand-in Facebook Session (the
 * account in /facebook-account.json, see com.facebook.Session), asks it for "me", and hands
 * {"id", "access_token", "expiration_date"} to the real Parse SDK as "facebook" auth data:
 * ParseUser.logInWithInBackground to log in (an anonymous current user is linked instead, by the
 * SDK), linkWithInBackground to link. Callbacks run on the main thread, as Parse's do.
 */
package com.parse;

import android.app.Activity;
import android.content.Intent;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.model.GraphUser;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import bolts.Continuation;
import bolts.Task;
import bolts.TaskCompletionSource;

public final class ParseFacebookUtils {

    private static final String AUTH_TYPE = "facebook";

    private ParseFacebookUtils() {
    }

    public static void logIn(Activity activity, final LogInCallback callback) {
        signIn().onSuccessTask(new Continuation<Map<String, String>, Task<ParseUser>>() {
            @Override
            public Task<ParseUser> then(Task<Map<String, String>> task) {
                return ParseUser.logInWithInBackground(AUTH_TYPE, task.getResult());
            }
        }).continueWith(new Continuation<ParseUser, Void>() {
            @Override
            public Void then(Task<ParseUser> task) {
                callback.done(task.getResult(), toParseException(task));
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    public static void link(final ParseUser user, Activity activity, final SaveCallback callback) {
        signIn().onSuccessTask(new Continuation<Map<String, String>, Task<Void>>() {
            @Override
            public Task<Void> then(Task<Map<String, String>> task) {
                return user.linkWithInBackground(AUTH_TYPE, task.getResult());
            }
        }).continueWith(new Continuation<Void, Void>() {
            @Override
            public Void then(Task<Void> task) {
                callback.done(toParseException(task));
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    public static boolean isLinked(ParseUser user) {
        return user.isLinked(AUTH_TYPE);
    }

    /**
     * The active Facebook session; opened again for a current user linked with Facebook when there
     * is none (after a restart).
     */
    public static Session getSession() {
        Session session = Session.getActiveSession();
        ParseUser user = ParseUser.getCurrentUser();
        if ((session == null || !session.isOpened()) && user != null && isLinked(user)) {
            session = Session.openActiveSession();
        }
        return session;
    }

    /**
     * The stand-in signs in without a Facebook login activity, so no activity result is its own.
     */
    public static void finishAuthentication(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Opens the session and answers its account's auth data, or the me request's error.
     */
    private static Task<Map<String, String>> signIn() {
        final TaskCompletionSource<Map<String, String>> source = new TaskCompletionSource<>();
        final Session session = Session.openActiveSession();
        Request.newMeRequest(session, new Request.GraphUserCallback() {
            @Override
            public void onCompleted(GraphUser me, Response response) {
                if (me == null) {
                    source.setError(response.getError());
                    return;
                }
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
                format.setTimeZone(TimeZone.getTimeZone("UTC"));
                Map<String, String> authData = new HashMap<>();
                authData.put("id", me.getId());
                authData.put("access_token", session.getAccessToken());
                authData.put("expiration_date", format.format(session.getExpirationDate()));
                source.setResult(authData);
            }
        }).executeAsync();
        return source.getTask();
    }

    private static ParseException toParseException(Task<?> task) {
        Exception error = task.getError();
        if (error == null || error instanceof ParseException) {
            return (ParseException) error;
        }
        return new ParseException(error);
    }
}
