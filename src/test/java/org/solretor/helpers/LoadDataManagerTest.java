/*
 * Drives LoadDataManager.initLoad on a bare Activity, with the network state set through the
 * ConnectivityManager shadow. With no network, the load callback, counted in a one-element array,
 * must not run and the connectivity error must appear. With Wi-Fi connected, clicking the
 * message's clickable ancestor must run the load exactly once.
 */
package org.solretor.helpers;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.solretor.R;
import org.solretor.TestWait;
import org.solretor.activities.LoginActivityTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Offline: no network shows a sticky message and loads nothing; a tap online loads. */
@RunWith(RobolectricTestRunner.class)
public class LoadDataManagerTest {

  @Test public void offlineShowsStickyMessageAndTapRetries() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    ConnectivityManager connectivity =
        (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
    // A null active network is how the shadow reports being offline.
    shadowOf(connectivity).setActiveNetworkInfo(null);
    int[] loads = {0};

    LoadDataManager.initLoad(activity, () -> loads[0]++);
    TestWait.settle(200);
    View message = LoginActivityTest.findText(activity, activity.getString(R.string.error_connectivity));
    assertNotNull(message);
    assertEquals(0, loads[0]);

    shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
        NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
        NetworkInfo.State.CONNECTED));
    // The view holding the text may not carry the click listener itself, so this climbs parents
    // until one does.
    while (!message.hasOnClickListeners()) {
      message = (View) message.getParent();
    }
    message.performClick();
    // Checked right after the click, so the retry must run the load synchronously on the tap.
    assertEquals(1, loads[0]);
  }
}
