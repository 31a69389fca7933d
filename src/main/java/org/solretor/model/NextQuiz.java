package org.solretor.model;

import android.support.annotation.NonNull;

/**
 * Identifies a quiz by its levelCategory id and level id
 */
public class NextQuiz {

  private String levelCategoryId;
  private String levelId;

  /**
   * Both ids must be non-null. There are no setters, so they stay fixed after construction.
   */
  public NextQuiz(@NonNull String levelCategoryId, @NonNull String levelId) {
    this.levelCategoryId = levelCategoryId;
    this.levelId = levelId;
  }

  public String getLevelId() {
    return levelId;
  }

  public String getLevelCategoryId() {
    return levelCategoryId;
  }
}
