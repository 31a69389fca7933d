/*
 * Stand-in for the Facebook SDK 3 (not served; a sign-in service, not rebuilt): a Graph API user.
 * Other fields (locale, gender, email, timezone) are read from getInnerJSONObject().
 */
package com.facebook.model;

public interface GraphUser extends GraphObject {

    String getId();

    String getName();

    String getFirstName();

    String getLastName();

    /** MM/dd/yyyy */
    String getBirthday();

    GraphPlace getLocation();
}
