package org.solretor.helpers;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

/**
 * Font repository used to retrieve the proper font instance based on the name of a font
 * asset file that is stored in the assets/fonts folder. It caches them at retrieval time.
 * @see android.graphics.Typeface
 */
public class FontHelper {

    /**
     * Cache keyed by font name only. A later call with the same name but another extension returns
     * the first cached typeface.
     */
    private static final HashMap<String, Typeface> typefaces = new HashMap<>();

    /**
     * Retrieves a font instance for the specified TTF asset file.
     * The fontFileName parameter should be the file's name without the extension.
     *
     * @param fontFileName The name of the asset file to get the font from, without the ttf
     *                     extension.
     *
     * @return An instance of the Typeface using the fonts located in the assets folder.
     */
    public static Typeface getFont(Context context, String fontFileName) {
        // For example, getFont(ctx, "x") loads "fonts/x.ttf".
        return getFont(context, fontFileName, "ttf");
    }

    /**
     * Retrieves a font instance for the specified asset file.
     * @param fontName The font asset filename without the file extension.
     * @param extension The file extension of the asset file in the assets folder.
     * @return An instance of the Typeface using the fonts located in the assets folder.
     * @see android.graphics.Typeface
     */
    public static Typeface getFont(Context context, String fontName, String extension) {
        Typeface theFont = typefaces.get(fontName);
        if(theFont == null) {
            // createFromAsset throws if the asset is missing. In that case nothing is cached and
            // the next call tries again.
            theFont = Typeface.createFromAsset(context.getAssets(), "fonts/" + fontName + "." + extension);
            typefaces.put(fontName, theFont);
        }
        return theFont;
    }
}
