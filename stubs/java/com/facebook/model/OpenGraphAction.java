/*
 * Stand-in for the Facebook SDK 3 (not served; a sign-in service, not rebuilt): an Open Graph
 * action, with the object it acts on as its data.
 */
package com.facebook.model;

public interface OpenGraphAction extends GraphObject {

    void setData(GraphObject data);
}
