package org.solretor;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.mixpanel.android.mpmetrics.Tweak;
import com.parse.Parse;
import com.parse.ParseObject;

import org.json.JSONObject;
import org.solretor.model.Activity;
import org.solretor.model.Level;
import org.solretor.model.LevelCategory;
import org.solretor.model.Question;
import org.solretor.model.Quiz;
import org.solretor.model.User;

import timber.log.Timber;

/**
 * The application. Registers the Parse classes, connects Parse to the server named in the
 * settings and holds the Mixpanel and Google Analytics trackers.
 */
public class App extends Application {

    /**
     * Declared before Mixpanel starts, as tweaks must be. On by default, so the bonus free-text
     * question can show.
     */
    public static final Tweak<Boolean> showFreehandAnswer = MixpanelAPI.booleanTweak("showFreehandAnswer", true);

    public static MixpanelAPI mixpanel;

    private Tracker tracker;

    @Override
    public void onCreate() {
        super.onCreate();
        Timber.plant(new Timber.DebugTree());

        ParseObject.registerSubclass(Activity.class);
        ParseObject.registerSubclass(Level.class);
        ParseObject.registerSubclass(LevelCategory.class);
        ParseObject.registerSubclass(Question.class);
        ParseObject.registerSubclass(Quiz.class);
        ParseObject.registerSubclass(User.class);
        // The builder reads the application id and client key from the manifest's meta-data
        // (com.parse.APPLICATION_ID, com.parse.CLIENT_KEY).
        Parse.initialize(new Parse.Configuration.Builder(this)
                .server(getString(R.string.parse_server_url))
                .build());

        mixpanel = MixpanelAPI.getInstance(this, getString(R.string.mixpanel_token));
    }

    /**
     * Tracks the event with its properties, which may be null.
     */
    public static void registerEventToMixpanel(String event, JSONObject properties) {
        mixpanel.track(event, properties);
    }

    /**
     * The Google Analytics tracker, made on first use.
     */
    public synchronized Tracker getTracker() {
        if (tracker == null) {
            tracker = GoogleAnalytics.getInstance(this).newTracker(getString(R.string.ga_tracking_id));
        }
        return tracker;
    }
}
