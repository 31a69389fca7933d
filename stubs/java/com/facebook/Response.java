/*
 * Stand-in for the Facebook SDK 3 (not served; a sign-in service, not rebuilt): the outcome of a
 * stand-in Request, carrying its error when it failed.
 */
package com.facebook;

public class Response {

    private final Exception error;

    Response(Exception error) {
        this.error = error;
    }

    /** Null when the request succeeded. */
    public Exception getError() {
        return error;
    }
}
