/*
 * Starts WebDisplayActivity with the intent its own buildIntent makes for a URL, and checks
 * through Robolectric's WebView shadow that the screen's WebView loaded exactly that URL.
 */
package org.solretor.activities;

import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.solretor.R;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebDisplayActivityTest {
  @Test
  public void showsTheUrl() {
    String url = "http://blog.guild.example/maps/";
    WebDisplayActivity activity = Robolectric.buildActivity(WebDisplayActivity.class,
        WebDisplayActivity.buildIntent(RuntimeEnvironment.getApplication(), url)).setup().get();
    WebView webView = activity.findViewById(R.id.webview);
    assertEquals(url, shadowOf(webView).getLastLoadedUrl());
  }
}
