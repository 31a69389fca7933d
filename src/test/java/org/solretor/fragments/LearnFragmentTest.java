/*
 * Signs in anonymously, opens the Learn item from the menu, and uses assertOpensPage to check that
 * each of its four buttons starts WebDisplayActivity with its own URL.
 */
package org.solretor.fragments;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.solretor.R;
import org.solretor.TestWait;
import org.solretor.activities.MenuFragmentActivity;

import static org.solretor.activities.MenuFragmentActivityTest.choose;
import static org.solretor.activities.MenuFragmentActivityTest.start;
import static org.solretor.fragments.AboutFragmentTest.assertOpensPage;

@RunWith(RobolectricTestRunner.class)
public class LearnFragmentTest {
  @Test
  public void fourButtonsOpenTheirPages() {
    TestWait.signInAnonymously();
    MenuFragmentActivity activity = start();
    choose(activity, "learn");
    assertOpensPage(activity, activity.findViewById(R.id.blog_button), "http://blog.guild.example/");
    assertOpensPage(activity, activity.findViewById(R.id.swe_maps_button), "http://blog.guild.example/maps/");
    assertOpensPage(activity, activity.findViewById(R.id.study_guides_button), "https://store.guild.example/Purchase_Catalog");
    assertOpensPage(activity, activity.findViewById(R.id.swe_button), "http://www.guild.example/");
  }
}
