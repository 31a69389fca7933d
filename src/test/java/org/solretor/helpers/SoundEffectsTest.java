/*
 * Checks that SoundEffects plays each effect's own resource through a MediaPlayer, and that it
 * creates no player at all when the sound preference is off.
 */
package org.solretor.helpers;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.solretor.QuizDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SoundEffectsTest {
  private final Context app = RuntimeEnvironment.getApplication();
  private final List<ShadowMediaPlayer> players = new ArrayList<>();

  @Before
  public void setUp() throws Exception {
    QuizDriver.resetAppSingletons();
    // Registers media info for each effect's android.resource URI, which ShadowMediaPlayer needs
    // before it can load and play that source.
    for (SoundEffects.Effects effect : SoundEffects.Effects.values()) {
      ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://org.solretor/"
          + effect.getId()), new ShadowMediaPlayer.MediaInfo());
    }
    // The listener is static and is set again in each setUp, so players only holds the shadows
    // created by the current test, in creation order.
    ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
  }

  @Test
  public void eachEffectPlaysItsOwnSound() {
    for (SoundEffects.Effects effect : SoundEffects.Effects.values()) {
      SoundEffects.with(app).play(effect);
      // The last player created belongs to the effect just played.
      ShadowMediaPlayer player = players.get(players.size() - 1);
      assertEquals(effect.name(), effect.getId(), player.getSourceResId());
      assertTrue(effect.name(), player.isReallyPlaying());
    }
  }

  @Test
  public void withTheSoundSettingOffNothingPlays() {
    Prefs.from(app).sound(false);
    SoundEffects.with(app).play(SoundEffects.Effects.CORRECT);
    // Zero means play returned before creating any MediaPlayer, not merely that it skipped
    // starting one.
    assertEquals(0, players.size());
  }
}
