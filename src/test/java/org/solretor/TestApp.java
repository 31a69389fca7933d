package org.solretor;

import android.Manifest;

import com.parse.ParseTestAccess;

import java.lang.reflect.Field;

import butterknife.internal.DebouncingOnClickListener;

import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric's test application for App: it grants the permissions Parse checks and resets
 * Parse's static state and ButterKnife's click debounce, which outlive each test's application.
 */
public class TestApp extends App {
  @Override public void onCreate() {
    shadowOf(this).grantPermissions(Manifest.permission.INTERNET,
        Manifest.permission.ACCESS_NETWORK_STATE);
    ParseTestAccess.destroy();
    try {
      Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
      enabled.setAccessible(true);
      enabled.setBoolean(null, true);
    } catch (ReflectiveOperationException e) {
      throw new AssertionError(e);
    }
    super.onCreate();
  }

  /** Robolectric ends each test here: the loads and saves it started land in it, not the next. */
  @Override public void onTerminate() {
    TestWait.quiet();
    super.onTerminate();
  }
}
