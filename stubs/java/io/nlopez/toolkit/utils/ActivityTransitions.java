/*
 * Stand-in for the unserved io.nlopez.toolkit library: starts an activity with the given enter
 * and exit animations.
 */
package io.nlopez.toolkit.utils;

import android.app.Activity;
import android.content.Intent;

public final class ActivityTransitions {

    private ActivityTransitions() {
    }

    public static void start(Activity activity, Intent intent, int enterAnim, int exitAnim) {
        activity.startActivity(intent);
        activity.overridePendingTransition(enterAnim, exitAnim);
    }
}
