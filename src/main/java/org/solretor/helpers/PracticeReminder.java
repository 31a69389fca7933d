/*
 * Declares an empty public class with no members.
 */
package org.solretor.helpers;

public class PracticeReminder {
}
