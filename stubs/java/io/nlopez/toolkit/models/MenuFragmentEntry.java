/*
 * Stand-in for the unserved io.nlopez.toolkit library: a menu entry with a title string resource,
 * an icon drawable resource and the fragment class the menu shows for it.
 */
package io.nlopez.toolkit.models;

import android.app.Fragment;

public class MenuFragmentEntry {

    private final int title;
    private final int icon;
    private final Class<? extends Fragment> fragmentClass;

    public MenuFragmentEntry(int title, int icon, Class<? extends Fragment> fragmentClass) {
        this.title = title;
        this.icon = icon;
        this.fragmentClass = fragmentClass;
    }

    public int getTitle() {
        return title;
    }

    public Class<? extends Fragment> getFragmentClass() {
        return fragmentClass;
    }
}
