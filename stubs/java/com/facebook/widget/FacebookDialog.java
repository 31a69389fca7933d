/*
 * Stand-in for the Facebook SDK 3 FacebookDialog (not served; a sign-in service, not rebuilt).
 * Share dialogs are presented by the Facebook app, and none is installed here: canPresent...
 * answers false, and build() fails, as it does without the app.
 */
package com.facebook.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.facebook.model.OpenGraphAction;

public class FacebookDialog {

    private static final String NO_APP = "No Facebook app is installed to present this dialog";

    public enum ShareDialogFeature {
        SHARE_DIALOG
    }

    public enum OpenGraphActionDialogFeature {
        OG_ACTION_DIALOG
    }

    public interface Callback {
        void onComplete(PendingCall pendingCall, Bundle data);

        void onError(PendingCall pendingCall, Exception error, Bundle data);
    }

    /** A presented dialog awaiting its activity result, known by the result's request code. */
    public static class PendingCall {

        private final int requestCode;

        public PendingCall(int requestCode) {
            this.requestCode = requestCode;
        }

        public int getRequestCode() {
            return requestCode;
        }
    }

    private FacebookDialog() {
    }

    public static boolean canPresentShareDialog(Context context, ShareDialogFeature... features) {
        return false;
    }

    public static boolean canPresentOpenGraphActionDialog(Context context, OpenGraphActionDialogFeature... features) {
        return false;
    }

    public PendingCall present() {
        throw new IllegalStateException(NO_APP);
    }

    public static class ShareDialogBuilder {

        public ShareDialogBuilder(Activity activity) {
        }

        public ShareDialogBuilder setName(String name) {
            return this;
        }

        public ShareDialogBuilder setLink(String link) {
            return this;
        }

        public ShareDialogBuilder setDescription(String description) {
            return this;
        }

        public ShareDialogBuilder setPicture(String picture) {
            return this;
        }

        public FacebookDialog build() {
            throw new IllegalStateException(NO_APP);
        }
    }

    public static class OpenGraphActionDialogBuilder {

        public OpenGraphActionDialogBuilder(Activity activity, OpenGraphAction action, String previewPropertyName) {
        }

        public FacebookDialog build() {
            throw new IllegalStateException(NO_APP);
        }
    }
}
