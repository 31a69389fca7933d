package org.solretor.model;

import com.parse.ParseClassName;
import com.parse.ParseObject;
import com.parse.ParseUser;

/**
 * Maps to the Parse class "Quiz": one passed quiz, with its level, category, user and score.
 */
@ParseClassName("Quiz")
public class Quiz extends ParseObject {

  public static final String
    LEVEL = "level",
    LEVEL_CATEGORY = "levelCategory",
    USER = "user",
    SCORE = "score";

  public void setLevel(Level level) {
    put(LEVEL, level);
  }

  public void setLevelCategory(LevelCategory levelCategory) {
    put(LEVEL_CATEGORY, levelCategory);
  }

  public void setUser(ParseUser user) {
    put(USER, user);
  }

  public void setScore(int score) {
    put(SCORE, score);
  }
}
