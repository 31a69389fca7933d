package org.solretor;

import android.Manifest;

import com.parse.ParseTestAccess;

import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric's test application for App: it grants the permissions Parse checks and resets
 * Parse's static state, which outlives each test's application.
 */
public class TestApp extends App {
  @Override public void onCreate() {
    shadowOf(this).grantPermissions(Manifest.permission.INTERNET,
        Manifest.permission.ACCESS_NETWORK_STATE);
    ParseTestAccess.destroy();
    super.onCreate();
  }
}
