/*
 * Maps a fixed set of fragment and activity classes to display names for analytics. The table is
 * keyed by canonical class name and filled once when the class loads. getName looks a class up in
 * that table and returns an empty string for any class it does not hold.
 */
package org.solretor.helpers;

import java.util.HashMap;

import org.solretor.activities.LevelSelectionActivity;
import org.solretor.fragments.AboutFragment;
import org.solretor.fragments.LeaderboardFragment;
import org.solretor.fragments.LearnFragment;
import org.solretor.fragments.ProfileFragment;
import org.solretor.fragments.SettingsFragment;

/**
 * Create full names from tracking activity and fragment names to be reported to analytics
 * root category.
 */
public class AnalyticsHelper {

    private static final HashMap<String, String> classNameToFullName = new HashMap<>();
    static {
        classNameToFullName.put(AboutFragment.class.getCanonicalName(), "About");
        classNameToFullName.put(LeaderboardFragment.class.getCanonicalName(), "Leaderboard");
        classNameToFullName.put(LearnFragment.class.getCanonicalName(), "Learn more");
        classNameToFullName.put(ProfileFragment.class.getCanonicalName(), "Profile");
        classNameToFullName.put(SettingsFragment.class.getCanonicalName(), "Settings");
        // The value holds a %s placeholder, so callers must format it, for example with a quiz
        // title, before reporting.
        classNameToFullName.put(LevelSelectionActivity.class.getCanonicalName(), "Quiz view - %s");
    }

    public static String getName(Class clazz) {
        return classNameToFullName.containsKey(clazz.getCanonicalName())
                ? classNameToFullName.get(clazz.getCanonicalName())
                : "";
    }
}
