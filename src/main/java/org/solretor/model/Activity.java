/*
 * Maps a Parse "Activity" record that links a user to a level and its level category under a type
 * string. Each getter and setter pair reads or writes one of the keys declared below, and
 * isUnlocked checks the stored type against TYPE_UNLOCKED.
 */
package org.solretor.model;

import com.parse.ParseClassName;
import com.parse.ParseObject;
import com.parse.ParseUser;

@ParseClassName("Activity")
public class Activity extends ParseObject {

  public static final String
    LEVEL = "level",
    LEVEL_CATEGORY = "levelCategory",
    USER = "user",
    TYPE = "type";

  public static final String TYPE_UNLOCKED = "UnlockedLevel";

  public Level getLevel() {
    return (Level)getParseObject(LEVEL);
  }

  public void setLevel(Level level) {
    put(LEVEL, level);
  }

  public LevelCategory getLevelCategory() {
    return (LevelCategory)getParseObject(LEVEL_CATEGORY);
  }

  public void setLevelCategory(LevelCategory levelCategory) {
    put(LEVEL_CATEGORY, levelCategory);
  }

  public ParseUser getUser() {
    return getParseUser(USER);
  }

  public void setUser(ParseUser user) {
    put(USER, user);
  }

  public String getType() {
    return getString(TYPE);
  }

  public void setType(String type) {
    put(TYPE, type);
  }

  /**
   * Calling equals on the constant keeps this false, rather than throwing, when no type has been
   * stored.
   */
  public boolean isUnlocked() {
    return TYPE_UNLOCKED.equals(getType());
  }
}
