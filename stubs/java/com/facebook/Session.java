/*
 * Stand-in for the Facebook SDK 3 Session (not served; a sign-in service, not rebuilt). Opening
 * signs in, without any login screen, as the account in /facebook-account.json on the class path
 * (stubs/resources/facebook-account.json: id, names, birthday, locale, gender, email, timezone,
 * location, access_token, friends). The session is OPENED with that account's access token, or
 * CLOSED when the file cannot be read. Each opening is reported on the main looper to the
 * StatusCallbacks registered through UiLifecycleHelper.
 */
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class Session {

    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    private static final long TOKEN_LIFETIME_MS = 60L * 24 * 60 * 60 * 1000;
    private static final List<StatusCallback> callbacks = new CopyOnWriteArrayList<>();
    private static Session activeSession;

    private final JSONObject account;
    private final SessionState state;
    private final Date expirationDate;

    private Session(JSONObject account) {
        this.account = account;
        this.state = account != null ? SessionState.OPENED : SessionState.CLOSED;
        this.expirationDate = new Date(System.currentTimeMillis() + TOKEN_LIFETIME_MS);
    }

    public static Session getActiveSession() {
        return activeSession;
    }

    /**
     * Signs in as the stand-in account and makes the new session the active one.
     */
    public static Session openActiveSession() {
        JSONObject account = null;
        Exception error = null;
        try {
            account = readAccount();
        } catch (IOException | JSONException e) {
            error = e;
        }
        final Session session = new Session(account);
        final Exception exception = error;
        activeSession = session;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (StatusCallback callback : callbacks) {
                    callback.call(session, session.state, exception);
                }
            }
        });
        return session;
    }

    private static JSONObject readAccount() throws IOException, JSONException {
        InputStream in = Session.class.getResourceAsStream("/facebook-account.json");
        if (in == null) {
            throw new FileNotFoundException("/facebook-account.json is not on the class path");
        }
        try {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } finally {
            in.close();
        }
    }

    static void addCallback(StatusCallback callback) {
        callbacks.add(callback);
    }

    static void removeCallback(StatusCallback callback) {
        callbacks.remove(callback);
    }

    /** The signed-in account, or null when the session is closed. */
    JSONObject getAccount() {
        return account;
    }

    public SessionState getState() {
        return state;
    }

    public boolean isOpened() {
        return state.isOpened();
    }

    public String getAccessToken() {
        return account != null ? account.optString("access_token", null) : null;
    }

    public Date getExpirationDate() {
        return expirationDate;
    }
}
