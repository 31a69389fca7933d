/*
 * Stand-in for the Facebook SDK 3 UiLifecycleHelper (not served; a sign-in service, not rebuilt):
 * while its screen is resumed, the StatusCallback hears of session openings; a tracked dialog
 * call survives a saved state, and the activity result with its request code is reported to the
 * FacebookDialog.Callback (RESULT_OK as complete, anything else as an error).
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.widget.FacebookDialog;

public class UiLifecycleHelper {

    private static final String PENDING_CALL_KEY = "com.facebook.UiLifecycleHelper.pendingCall";

    private final Session.StatusCallback callback;
    private FacebookDialog.PendingCall pendingCall;

    public UiLifecycleHelper(Activity activity, Session.StatusCallback callback) {
        this.callback = callback;
    }

    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey(PENDING_CALL_KEY)) {
            pendingCall = new FacebookDialog.PendingCall(savedInstanceState.getInt(PENDING_CALL_KEY));
        }
    }

    public void onResume() {
        if (callback != null) {
            Session.addCallback(callback);
        }
    }

    public void onPause() {
        Session.removeCallback(callback);
    }

    public void onSaveInstanceState(Bundle outState) {
        if (pendingCall != null) {
            outState.putInt(PENDING_CALL_KEY, pendingCall.getRequestCode());
        }
    }

    public void onDestroy() {
        Session.removeCallback(callback);
        pendingCall = null;
    }

    public void trackPendingDialogCall(FacebookDialog.PendingCall call) {
        pendingCall = call;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data, FacebookDialog.Callback dialogCallback) {
        if (pendingCall == null || pendingCall.getRequestCode() != requestCode) {
            return;
        }
        FacebookDialog.PendingCall call = pendingCall;
        pendingCall = null;
        if (dialogCallback == null) {
            return;
        }
        Bundle extras = data != null ? data.getExtras() : null;
        if (resultCode == Activity.RESULT_OK) {
            dialogCallback.onComplete(call, extras);
        } else {
            dialogCallback.onError(call, new Exception("Facebook dialog ended with result " + resultCode), extras);
        }
    }
}
