/*
 * Extends the Parse user record, stored in the built-in _User class, with profile, location and
 * quiz-progress fields under the keys declared below. Each setter that takes an object ignores
 * null, so passing null leaves any stored value in place rather than clearing it; setTimeZone
 * takes an int and writes on every call. The name helpers build display strings from firstName and
 * lastName and fall back to "Anonymous".
 */
package org.solretor.model;

import android.text.TextUtils;

import com.google.common.base.Strings;
import com.parse.ParseClassName;
import com.parse.ParseFile;
import com.parse.ParseUser;

import java.util.List;

@ParseClassName("_User")
public class User extends ParseUser {


  /**
   * Column keys for this record; each getter and setter below goes through one of them.
   */
  public static final String
    ATTEMPTED_QUESTIONS = "attemptedQuestions",
    CERTIFICATIONS = "certifications",
    EXPERTISE = "expertise",
    LOCATION_ID = "locationId",
    LOCATION_NAME = "locationName",
    FACEBOOK_ID = "facebookId",
    FAVORITE_WINE = "favoriteWine",
    FIRST_NAME = "firstName",
    LAST_NAME = "lastName",
    GENDER = "gender",
    BIRTHDAY = "birthday",
    LOCALE = "locale",
    PROFILE_PHOTO = "profilePhoto",
    TIME_ZONE = "timeZone",
    TOTAL_SCORE = "totalScore";

  public void setFirstName(String firstName) {
    if (firstName != null) {
      put(FIRST_NAME, firstName);
    }
  }
  public String getFirstName() {
    return getString(FIRST_NAME);
  }

  public void setLastName(String lastName) {
    if (lastName != null) {
    put(LAST_NAME, lastName);
    }
  }
  public String getLastName() {
    return getString(LAST_NAME);
  }

  /**
   * Falls back from the first name to the last name, then to "Anonymous", treating null and empty
   * alike. For example, an empty first name with the last name "B" returns "B".
   */
  public String getShortName() {
    String firstName = getFirstName();
    if (Strings.isNullOrEmpty(firstName)) {
      String lastName = getLastName();
      if (!Strings.isNullOrEmpty(lastName)) {
        firstName = lastName;
      } else {
        firstName = "Anonymous";
      }
    }
    return firstName;
  }

  /**
   * Returns "Anonymous" only when both parts are null or empty. Otherwise a null part becomes ""
   * and trim drops the leftover space, so first "A" with no last name gives "A", not "A ".
   */
  public String getFullName() {

    String fullName;
    if (TextUtils.isEmpty(getFirstName()) && TextUtils.isEmpty(getLastName())) {
      fullName = "Anonymous";
    }  else {
      String firstName = getFirstName();
      String lastName = getLastName();
      firstName = (firstName != null) ? firstName : "";
      lastName = (lastName != null) ? lastName : "";
      fullName = (firstName + " " + lastName).trim();
    }
    return fullName;
  }

  public void setGender(String gender) {
    if (gender != null) {
      put(GENDER, gender);
    }
  }
  public String getGender() {
    return getString(GENDER);
  }

  public void setBirthday(String bday) {
    if (bday != null) {
      put(BIRTHDAY, bday);
    }
  }
  public String getBirthday() {
    return getString(BIRTHDAY);
  }

  public void setLocale(String loc) {
    if (loc != null) {
      put(LOCALE, loc);
    }
  }
  public String getLocale() {
    return getString(LOCALE);
  }

  /**
   * An int can't be null, so every call stores its value.
   */
  public void setTimeZone(int tz) {
    put(TIME_ZONE, tz);
  }
  public int getTimeZone() {
    return getInt(TIME_ZONE);
  }

  public void setLocationName(String ln) {
    if (ln != null) {
      put(LOCATION_NAME, ln);
    }
  }
  public String getLocationName() {
    return getString(LOCATION_NAME);
  }

  public void setLocationId(String id) {
    if (id != null) {
      put(LOCATION_ID, id);
    }
  }
  public String getLocationId() {
    return getString(LOCATION_ID);
  }

  public void setFacebookId(String facebookId) {
    if (facebookId != null) {
      put(FACEBOOK_ID, facebookId);
    }
  }
  public String getFacebookId() {
    return getString(FACEBOOK_ID);
  }

  public void setProfilePhoto(ParseFile file) {
    if (file != null) {
      put(PROFILE_PHOTO, file);
    }
  }
  public ParseFile getProfilePhoto() {
    return getParseFile(PROFILE_PHOTO);
  }

  public int getTotalScore() {
    return getInt(TOTAL_SCORE);
  }

  public String getFavoriteWine() {
    return getString(FAVORITE_WINE);
  }

  public void setFavoriteWine(String favoriteWine) {
    if (favoriteWine != null) {
      put(FAVORITE_WINE, favoriteWine);
    }
  }

  public String getExpertise() {return getString(EXPERTISE); }

  public List<String> getCertifications() {
    return getList(CERTIFICATIONS);
  }

  public void setCertifications(List<String> list) {
    if (list != null) {
      put(CERTIFICATIONS, list);
    }
  }

  public int getAttemptedQuestions() { return getInt(ATTEMPTED_QUESTIONS); }

  /**
   * Adds one to the locally held count, which reads as 0 while the field is unset. The new value
   * is only staged on this object and reaches the server when the record is saved.
   */
  public void increaseAttemptedQuestions(){
      put(ATTEMPTED_QUESTIONS, getAttemptedQuestions()+1);
  }

}
