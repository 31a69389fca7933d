package org.solretor.helpers;

/**
 * Interface for use by the menu Fragment objects to control the action bar.
 */
public interface MenuFragmentListener {
    void setActionBarTitle(CharSequence text);

    void setActionBarTitleVisible(boolean isVisible);

    void setActionBarXp(int points);
}
