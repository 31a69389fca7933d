package org.solretor.fragments;

/**
 * Settings screen, named in AnalyticsHelper's screen table. No menu entry opens it.
 */
public class SettingsFragment extends BaseFragment {
}
