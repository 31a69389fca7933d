package org.solretor.helpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.support.annotation.NonNull;

import com.google.common.base.Strings;
import com.google.common.collect.Sets;

import java.util.List;
import java.util.Set;

import org.solretor.model.LevelCategory;

/**
 * Helper class presenting methods to get colors for expertise.
 */
public class ExpertiseHelper {

    /**
     * Name of the preferences file. KEYS stores the set of category names so colorForExpertise
     * knows which entries to scan.
     */
    private static final String EXPERTISE = "expertise";
    private static final String KEYS = "keys";

    /**
     * Processes each category receiving color and storing it to
     * {@link android.content.SharedPreferences}.
     *
     * @param context Context with {@link android.content.SharedPreferences}.
     * @param categoryList List of levels with new expertise colors.
     */
    public static void processColorsFromCategories(@NonNull Context context,
                                                   @NonNull List<LevelCategory> categoryList) {

        SharedPreferences preferences = context.getSharedPreferences(EXPERTISE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();

        Set<String> categoryNames = Sets.newHashSet();
        for (LevelCategory category : categoryList) {
            categoryNames.add(category.getName());
            // The category name is the preference key and the value is a hex color string without
            // the leading '#'.
            editor.putString(category.getName(), category.getBackgroundColorString());
        }
        // The key set is replaced on each call. Color entries of categories no longer listed stay
        // in the file but are no longer scanned.
        editor.putStringSet(KEYS, categoryNames);
        editor.apply();
    }

    /**
     * Finds color for receiving expertise string.
     *
     * @param context Context with {@link android.content.SharedPreferences}.
     * @param expertise Expertise to get color from.
     *
     * @return Color. Transparency by default.
     */
    public static int colorForExpertise(@NonNull Context context, String expertise) {
        // 0 parses as fully transparent ARGB. It is returned for null or empty input and when no
        // key matches.
        int result = 0;

        if (!Strings.isNullOrEmpty(expertise)) {

            SharedPreferences preferences = context.getSharedPreferences(EXPERTISE, Context.MODE_PRIVATE);
            Set<String> keys = preferences.getStringSet(KEYS, Sets.<String>newHashSet());

            // Matching is by substring over an unordered set. If several category names occur in
            // expertise, any one of them may win.
            for (String key : keys) {
                String color = preferences.getString(key, "00000000");
                if (expertise.contains(key)) {
                    result = Color.parseColor("#" + color);
                    break;
                }
            }
        }
        return result;
    }
}
