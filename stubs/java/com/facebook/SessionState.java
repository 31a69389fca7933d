/*
 * Stand-in for the Facebook SDK 3 (not served; a sign-in service, not rebuilt): the state of a
 * stand-in Session.
 */
package com.facebook;

public enum SessionState {
    OPENED,
    CLOSED;

    public boolean isOpened() {
        return this == OPENED;
    }

    public boolean isClosed() {
        return this == CLOSED;
    }
}
