/*
 * Stand-in for the OneSignal 2.x SDK (only 3.x and later are served; a push service, not
 * rebuilt): an IntentService that turns a received push intent into an OSNotificationPayload
 * (message from the "alert" extra) and hands it to onNotificationProcessing. Intents without an
 * "alert" extra carry no message and are skipped. The stand-in shows no notification of its own,
 * whatever onNotificationProcessing returns. A wakeful start is released when done.
 */
package com.onesignal;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.WakefulBroadcastReceiver;

public abstract class NotificationExtenderService extends IntentService {

    public NotificationExtenderService() {
        super("NotificationExtenderService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        try {
            Bundle extras = intent.getExtras();
            if (extras != null && extras.getString("alert") != null) {
                OSNotificationPayload payload = new OSNotificationPayload();
                payload.message = extras.getString("alert");
                onNotificationProcessing(payload);
            }
        } finally {
            WakefulBroadcastReceiver.completeWakefulIntent(intent);
        }
    }

    /**
     * @return true when the notification was shown by the subclass
     */
    protected abstract boolean onNotificationProcessing(OSNotificationPayload notification);
}
