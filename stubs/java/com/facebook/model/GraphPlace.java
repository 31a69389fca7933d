/*
 * Stand-in for the Facebook SDK 3 (not served; a sign-in service, not rebuilt): a place, such as
 * a user's location (its "id" and "name").
 */
package com.facebook.model;

public interface GraphPlace extends GraphObject {

    String getId();

    String getName();
}
