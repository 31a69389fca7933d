/*
 * Wraps one private SharedPreferences file holding the sound toggle, the next suggested quiz, the
 * last run time and one-time event flags. from creates a single shared instance lazily. Each
 * setter writes through an editor with apply, so the getters see the new value right away.
 * nextQuiz() checks the FIRST_QUIZ_QUESTION_ANSWERED flag, set by consumeEvent, to decide whether
 * it falls back to built-in default ids.
 */
package org.solretor.helpers;

import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import org.solretor.model.NextQuiz;

public class Prefs {

    private static Prefs INSTANCE;
    /**
     * Event flags are stored under this prefix plus the enum name, for example
     * consume_FIRST_QUIZ_LEVEL_COMPLETED.
     */
    private static final String PREF_CONSUME = "consume_"; // ConsumableEvent.name()

    public enum ConsumableEvent {
        FIRST_QUIZ_QUESTION_ANSWERED,
        FIRST_QUIZ_LEVEL_COMPLETED
    }

    private static final String PREF_SOUNDS = "sounds";
    private static final String PREF_NEXT_QUIZ_CATEGORY = "next_quiz_category";
    private static final String PREF_NEXT_QUIZ_LEVEL = "next_quiz_level";
    private static final String PREF_LAST_RUN = "last_run";

    private static final String PREF_REMINDER_ACTIVE = "reminder_active";

    private static final String PREF_REMINDER_HOUR = "reminder_hour";

    private static final String PREF_REMINDER_MINUTE = "reminder_minute";

    private static final String PREF_LEVEL_IDS = "level_ids_";


    private SharedPreferences preferences;

    private Prefs(@NonNull Context context) {
        preferences = context.getSharedPreferences("WINEQUIZ_PREFS", Context.MODE_PRIVATE);
    }

    public static Prefs from(@NonNull Context context) {
        // Only the first context passed creates the instance, and later calls return that same
        // instance unchanged.
        if (INSTANCE == null) {
            INSTANCE = new Prefs(context);
        }
        return INSTANCE;
    }

    public static Prefs from(@NonNull Fragment fragment) {
        return from(fragment.getActivity());
    }

    public boolean sound() {
        return preferences.getBoolean(PREF_SOUNDS, true);
    }

    public void sound(boolean newValue) {
        preferences.edit().putBoolean(PREF_SOUNDS, newValue).apply();
    }

    /**
     * Passing null removes both keys, so once the first question has been answered, nextQuiz()
     * returns null.
     */
    public void nextQuiz(@Nullable NextQuiz nextQuiz) {
        if (nextQuiz != null) {
            preferences.edit().putString(PREF_NEXT_QUIZ_CATEGORY, nextQuiz.getLevelCategoryId())
                    .putString(PREF_NEXT_QUIZ_LEVEL, nextQuiz.getLevelId())
                    .apply();
        } else {
            preferences.edit().remove(PREF_NEXT_QUIZ_LEVEL).remove(PREF_NEXT_QUIZ_CATEGORY).apply();
        }
    }

    @Nullable
    public NextQuiz nextQuiz() {

        // until the first question is answered the default quiz is always suggested
        if (eventConsumed(ConsumableEvent.FIRST_QUIZ_QUESTION_ANSWERED)
                && !(preferences.contains(PREF_NEXT_QUIZ_CATEGORY) && preferences.contains(PREF_NEXT_QUIZ_LEVEL))) {
            return null;
        } else {
            String categoryId = preferences.getString(PREF_NEXT_QUIZ_CATEGORY, "XOoELRB2ey");
            String levelId = preferences.getString(PREF_NEXT_QUIZ_LEVEL, "yOfCzo03PT");
            return new NextQuiz(categoryId, levelId);
        }
    }

    public long lastRun() {
        // Zero means no run has been logged yet.
        return preferences.getLong(PREF_LAST_RUN, 0);
    }

    public void logLastRun() {
        preferences.edit().putLong(PREF_LAST_RUN, System.currentTimeMillis()).apply();
    }

    public boolean eventConsumed(ConsumableEvent event) {
        // Unset flags read as false, so every event starts unconsumed.
        return preferences.getBoolean(PREF_CONSUME + event.name(), false);
    }

    public void consumeEvent(ConsumableEvent event) {
        preferences.edit().putBoolean(PREF_CONSUME + event.name(), true).apply();
    }
}
