/*
 * Checks under Robolectric that opening the menu's About entry and the level selection screen
 * record analytics. Mixpanel events are read back from the SDK's local events table, and Google
 * Analytics screen views from its dry-run log lines. Each check polls with TestWait.until, which
 * idles the main looper until the check passes or 15 seconds pass.
 */
package org.solretor;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.solretor.activities.LevelSelectionActivity;
import org.solretor.activities.MenuFragmentActivity;

import static org.junit.Assert.assertTrue;

/**
 * Mixpanel events as the real Mixpanel SDK queues them (its "mixpanel" database) and
 * Google Analytics screen views as the real SDK sends them in dry run (its "would have sent" log).
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
  private final App app = (App) RuntimeEnvironment.getApplication();

  @Before public void setUp() {
    // Dry run makes Google Analytics log each hit under the GAv4 tag instead of sending it, and
    // screenViewSent reads those lines.
    GoogleAnalytics.getInstance(app).setDryRun(true);
    // Signs in first, as the menu and level screens run after a login.
    TestWait.signInAnonymously();
  }

  @Test public void menuAndAboutTrackEventsAndScreen() {
    MenuFragmentActivity menu = Robolectric.buildActivity(MenuFragmentActivity.class).setup().get();
    ListView list = (ListView) menu.findViewById(R.id.menu);
    // Clicks each laid-out row whose name text equals the About menu string; if none matches,
    // nothing is clicked and the waits below fail after their timeout.
    for (int i = 0; i < list.getChildCount(); i++) {
      View row = list.getChildAt(i);
      TextView name = (TextView) row.findViewById(R.id.name_text);
      if (name != null && name.getText().toString().equals(app.getString(R.string.menu_about))) {
        assertTrue(row.performClick());
      }
    }
    assertTrue("Open Menu about", TestWait.until(() -> mixpanelEvent("Open Menu", "menu_item", "about")));
    assertTrue("About screen", TestWait.until(() -> screenViewSent("About")));
    // Replacing the trivia fragment flushed Mixpanel; later events are still queued.
    menu.findViewById(R.id.email_button).performClick();
    // Matching on the token property checks that the event carries the project's Mixpanel token.
    assertTrue("About - Email", TestWait.until(() -> mixpanelEvent("About - Email", "token",
        app.getString(R.string.mixpanel_token))));
  }

  @Test public void levelSelectionSendsQuizViewOfItsCategory() {
    // The screen name is built from EXTRA_NAME, so the view must be named after White.
    Intent intent = new Intent(app, LevelSelectionActivity.class)
        .putExtra(LevelSelectionActivity.EXTRA_LEVEL_CATEGORY, "Wt5hN8cR2v")
        .putExtra(LevelSelectionActivity.EXTRA_NAME, "White");
    Robolectric.buildActivity(LevelSelectionActivity.class, intent).setup();
    assertTrue(TestWait.until(() -> screenViewSent("Quiz view - White")));
  }

  private static boolean screenViewSent(String name) {
    for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GAv4")) {
      // The comma after the name keeps a search for About from matching a screen such as About Us.
      if (item.msg.startsWith("Dry run enabled. Would have sent hit")
          && item.msg.contains("cd=" + name + ",") && item.msg.contains("t=screenview")) {
        return true;
      }
    }
    return false;
  }

  /** Whether Mixpanel has queued the event with the property's value (any, for a null key). */
  public static boolean mixpanelEvent(String event, String key, String value) {
    java.io.File file = RuntimeEnvironment.getApplication().getDatabasePath("mixpanel");
    if (!file.exists()) {
      return false;
    }
    try (SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        Cursor rows = db.rawQuery("SELECT data FROM events", null)) {
      while (rows.moveToNext()) {
        JSONObject data = new JSONObject(rows.getString(0));
        if (event.equals(data.getString("event"))
            && (key == null || value.equals(data.getJSONObject("properties").optString(key)))) {
          return true;
        }
      }
    } catch (Exception e) {
      // A failed read, such as a missing table or a row that is not JSON, counts as not found, so
      // the caller's wait tries again.
      return false;
    }
    return false;
  }
}
