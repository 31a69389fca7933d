/*
 * Maps a Parse "LevelCategory" record that holds a name, explanation, icon file, hex background
 * color and info text. It also keeps an in-memory count of unlocked levels and declares a callback
 * interface with a public slot for one listener.
 */
package org.solretor.model;

import android.graphics.Color;

import com.parse.ParseClassName;
import com.parse.ParseFile;
import com.parse.ParseObject;

@ParseClassName("LevelCategory")
public class LevelCategory extends ParseObject {

  public static final String
    NAME = "name",
    EXPLANATION = "explanation",
    ICON = "icon",
    BACKGROUND_COLOR = "backgroundColor",
    INFO = "info";

  /**
   * A plain field that is never put under a record key, so it lives only on this instance.
   */
  public int unlockedLevels = 0;

  public String getBackgroundColorString() {
    return getString(BACKGROUND_COLOR);
  }

  /**
   * A category named yellow, in any letter case, always gets #E3DB00 whatever is stored. Otherwise
   * the stored value gets a "#" prefix, so "FF0000" becomes #FF0000; Color.parseColor throws on a
   * missing or malformed value.
   */
  public int getBackgroundColor() {
    if ("yellow".equalsIgnoreCase(getName())) {
      return Color.parseColor("#E3DB00");
    } else {
      return Color.parseColor("#" + getBackgroundColorString());
    }
  }

  public String getExplanation() {
    return getString(EXPLANATION);
  }

  public String getName() {
    return getString(NAME);
  }

  public void setName(String name) {
    put(NAME, name);
  }

  public ParseFile getIcon() {
    return getParseFile(ICON);
  }

  public String getInfo() {
    return getString(INFO);
  }

  public SelectWarmUpQuizListener listener;
  public interface SelectWarmUpQuizListener {
    void warmUpQuizOptionSelected(int scrollerOffset, boolean isFirstOptionSelected);
  }
}
