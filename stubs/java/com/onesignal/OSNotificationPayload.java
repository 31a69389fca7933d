/*
 * Stand-in for the OneSignal 2.x SDK (only 3.x and later are served): the content of a received
 * push message, as NotificationExtenderService hands it on.
 */
package com.onesignal;

public class OSNotificationPayload {

    /** The message text (the push's "alert" extra). */
    public String message;
}
