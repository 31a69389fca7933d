/*
 * Stand-in for the Facebook SDK 3 Request (not served; a sign-in service, not rebuilt). Answers
 * from the session's stand-in account (see Session): the me request with the account's profile,
 * the friends request with a GraphUser (id only) for each of the account's friends' ids. Without
 * an open session the callback gets null and a Response with the error. executeAsync delivers on
 * the main looper.
 */
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphObject;
import com.facebook.model.GraphUser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Request {

    public interface GraphUserCallback {
        void onCompleted(GraphUser user, Response response);
    }

    public interface GraphUserListCallback {
        void onCompleted(List<GraphUser> users, Response response);
    }

    private final Session session;
    private final GraphUserCallback userCallback;
    private final GraphUserListCallback listCallback;

    private Request(Session session, GraphUserCallback userCallback, GraphUserListCallback listCallback) {
        this.session = session;
        this.userCallback = userCallback;
        this.listCallback = listCallback;
    }

    public static Request newMeRequest(Session session, GraphUserCallback callback) {
        return new Request(session, callback, null);
    }

    public static Request newMyFriendsRequest(Session session, GraphUserListCallback callback) {
        return new Request(session, null, callback);
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                execute();
            }
        });
    }

    private void execute() {
        JSONObject account = session != null && session.isOpened() ? session.getAccount() : null;
        if (account == null) {
            deliver(null, null, new Response(new IllegalStateException("No open Facebook session")));
            return;
        }
        try {
            if (userCallback != null) {
                JSONObject me = new JSONObject(account.toString());
                me.remove("access_token");
                me.remove("friends");
                deliver(GraphObject.Factory.create(me, GraphUser.class), null, new Response(null));
            } else {
                List<GraphUser> friends = new ArrayList<>();
                JSONArray ids = account.optJSONArray("friends");
                for (int i = 0; ids != null && i < ids.length(); i++) {
                    friends.add(GraphObject.Factory.create(new JSONObject().put("id", ids.getString(i)), GraphUser.class));
                }
                deliver(null, friends, new Response(null));
            }
        } catch (JSONException e) {
            deliver(null, null, new Response(e));
        }
    }

    private void deliver(GraphUser user, List<GraphUser> users, Response response) {
        if (userCallback != null) {
            userCallback.onCompleted(user, response);
        } else if (listCallback != null) {
            listCallback.onCompleted(users, response);
        }
    }
}
