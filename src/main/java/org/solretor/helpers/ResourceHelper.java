package org.solretor.helpers;

import android.content.Context;

import java.util.Locale;

import org.solretor.R;
import org.solretor.model.LevelCategory;

/**
 * Finds drawables that belong to the app's data.
 */
public class ResourceHelper {

    /**
     * The drawable of a category's image: "category_" plus the category's name in lower case with
     * every character other than a letter or digit turned into "_", so "Red Wine" finds
     * category_red_wine. A name with no such drawable gets wine_emoji.
     */
    public static int identifierForCategory(Context context, LevelCategory levelCategory) {
        String name = "category_" + levelCategory.getName().toLowerCase(Locale.US).replaceAll("[^a-z0-9]", "_");
        int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        return id != 0 ? id : R.drawable.wine_emoji;
    }
}
