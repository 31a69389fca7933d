/*
 * Stand-in for the unserved com.r0adkll.postoffice dialog library: newMail starts the builder of
 * a dialog (a Delivery) for the context.
 */
package com.r0adkll.postoffice;

import android.content.Context;

import com.r0adkll.postoffice.model.Delivery;

public final class PostOffice {

    private PostOffice() {
    }

    public static Delivery.Builder newMail(Context context) {
        return new Delivery.Builder(context);
    }
}
