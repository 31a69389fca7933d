/*
 * Stand-in for the unserved io.nlopez.toolkit library: builds the intents that open a URL, write
 * an e-mail, share plain text and open the dialer. The caller starts them.
 */
package io.nlopez.toolkit.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class Intents {

    private Intents() {
    }

    public static Intent newOpenUrlIntent(Context context, String url) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }

    public static Intent newSendEmailIntent(Context context, String address, String subject, String body) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", address, null));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        return intent;
    }

    public static Intent newShareTextIntent(Context context, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        return intent;
    }

    public static Intent newDialerIntent(Context context, String phoneNumber) {
        return new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phoneNumber, null));
    }
}
