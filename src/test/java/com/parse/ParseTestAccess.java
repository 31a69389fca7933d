package com.parse;

/** Reaches Parse's package-private reset, so each Robolectric sandbox can initialise Parse again. */
public class ParseTestAccess {
  public static void destroy() {
    Parse.destroy();
  }
}
