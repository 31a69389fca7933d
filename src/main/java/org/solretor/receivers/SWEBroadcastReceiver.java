/*
 * Forwards each received broadcast unchanged to SWEIntentService by pinning the intent's
 * component, holding a wake lock while the service starts, then reports RESULT_OK.
 */
package org.solretor.receivers;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

public class SWEBroadcastReceiver extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ComponentName comp = new ComponentName(context.getPackageName(),
                SWEIntentService.class.getName());
        // Start the service, keeping the device awake while it is launching.
        startWakefulService(context, intent.setComponent(comp));
        // The result code is only seen by later receivers of an ordered broadcast.
        setResultCode(Activity.RESULT_OK);
    }
}
