package org.solretor.model;

/**
 * A level with its status for the current user in one category. NOT_AVAILABLE until set.
 */
public class LevelStatus {

  public enum Status {
    AVAILABLE,
    NOT_AVAILABLE,
    COMPLETE
  }

  private Level level;
  private Status status = Status.NOT_AVAILABLE;

  public LevelStatus(Level level) {
    this.level = level;
  }

  public Level getLevel() {
    return level;
  }

  public Status getStatus() {
    return status;
  }

  public void setStatus(Status status) {
    this.status = status;
  }
}
