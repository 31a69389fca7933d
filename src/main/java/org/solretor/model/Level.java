/*
 * A read-only Parse "Level" record that exposes its name and number through the NAME and NUMBER
 * keys.
 */
package org.solretor.model;

import com.parse.ParseClassName;
import com.parse.ParseObject;

@ParseClassName("Level")
public class Level extends ParseObject {

  public static final String
    NAME = "name",
    NUMBER = "number";

  public String getName() {
    return getString(NAME);
  }

  public int getNumber() {
    return getInt(NUMBER);
  }

}
