/*
 * Base for the app's fragments that adds analytics. Each resume reports a screen view to Google
 * Analytics under a name looked up for the concrete class, and destroy flushes queued Mixpanel
 * events. trackOpenWebsite sends a Mixpanel event carrying the URL and where it was opened from.
 */
package org.solretor.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import org.json.JSONException;
import org.json.JSONObject;
import org.solretor.App;
import org.solretor.helpers.AnalyticsHelper;

public class BaseFragment extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Flushes before super so queued events are sent while the fragment is still being torn
        // down.
        App.mixpanel.flush();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        //Track page on Google analytics
        if (isAdded()) {
            Activity activity = getActivity();
            if (activity != null && activity.getApplication() != null) {
                Tracker tracker = ((App) activity.getApplication()).getTracker();
                if (tracker != null) {
                    // getClass returns the subclass, so each fragment is looked up separately. A
                    // null or empty name sends no hit.
                    String name = AnalyticsHelper.getName(getClass());
                    if (!TextUtils.isEmpty(name)) {
                        tracker.setScreenName(name);
                        tracker.send(new HitBuilders.AppViewBuilder().build());
                    }
                }
            }
        }
    }

    public void trackOpenWebsite(String url, String from) {
        try {
            JSONObject properties = new JSONObject();
            properties.put("url", url);
            properties.put("from", from);
            // Track an event
            App.mixpanel.track("Open website", properties);
        } catch (JSONException e) {
            // If building the properties fails, the event is not sent; the error is only printed.
            e.printStackTrace();
        }
    }
}
