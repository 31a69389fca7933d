/*
 * Opens a tapped Parse push as a web page when its payload carries a URL, and otherwise leaves it
 * to the default Parse handling. The payload JSON is read from the "com.parse.Data" extra. A "url"
 * field leads to a back stack of MainActivity under WebDisplayActivity. An empty or missing
 * payload, or any JSON failure, falls through to super.onPushOpen.
 */
package org.solretor.receivers;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.TaskStackBuilder;
import android.text.TextUtils;

import com.parse.ParsePushBroadcastReceiver;

import org.json.JSONException;
import org.json.JSONObject;
import org.solretor.MainActivity;
import org.solretor.activities.WebDisplayActivity;

import timber.log.Timber;

public class PushReceiver extends ParsePushBroadcastReceiver {

    @Override
    protected void onPushOpen(Context context, Intent intent) {
        boolean result = false;
        String data = intent.getStringExtra( "com.parse.Data" );
        if( !TextUtils.isEmpty( data ) ) {
            try {
                JSONObject json = new JSONObject(data);
                // getString throws JSONException when "url" is absent, so a payload like
                // {"alert":"hi"} lands in the catch and the default open runs.
                String url = json.getString("url");
                Intent webIntent = WebDisplayActivity.buildIntent(context, url);
                webIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // MainActivity is added first so that Back from the web page returns to the app
                // instead of leaving it.
                TaskStackBuilder.create(context)
                        .addNextIntent(new Intent(context, MainActivity.class))
                        .addNextIntent(webIntent)
                        .startActivities();
                result = true;
            } catch (JSONException e) {
                Timber.d(e, "push json failed");
            }
        }
        if (!result) {
            super.onPushOpen(context, intent);
        }
    }
}
