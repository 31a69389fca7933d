package org.solretor.helpers;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.support.annotation.NonNull;
import android.support.annotation.RawRes;

import java.util.concurrent.atomic.AtomicBoolean;

import org.solretor.R;

import timber.log.Timber;

/**
 * Manages on device sfx and provides methods to easily initialize them within activities.
 * SoundEffects uses {@link android.media.AudioManager} to request audio focus prior to
 * playing with {@link android.media.MediaPlayer}.
 */
public class SoundEffects {
    private static SoundEffects INSTANCE;

    /**
     * Each constant maps to a raw sound resource through getId.
     */
    public enum Effects {
        CORRECT {
            @Override public int getId() {
                return R.raw.correct;
            }
        },
        WRONG {
            @Override public int getId() {
                return R.raw.wrong;
            }
        },
        LEVELUP {
            @Override public int getId() {
                return R.raw.levelup;
            }
        },
        GAMEOVER {
            @Override public int getId() {
                return R.raw.gameover;
            }
        },
        OPEN_CATEGORY {
            @Override public int getId() {
                return R.raw.open_trivia;
            }
        },
        OPEN_LEVEL {
            @Override public int getId() {
                return R.raw.open_level;
            }
        },
        INFO {
            @Override public int getId() {
                return R.raw.info;
            }
        },
        INACTIVE_LEVEL {
            @Override public int getId() {
                return R.raw.inactive_level;
            }
        };

        @RawRes public abstract int getId();
    }

    private MediaPlayer mediaPlayer;
    private AudioManager audioManager;
    private Context context;
    /**
     * Set true when playback starts and false on completion.
     */
    private AtomicBoolean isPlaying = new AtomicBoolean(false);

    private AudioManager.OnAudioFocusChangeListener audioFocusChanged = new AudioManager.OnAudioFocusChangeListener() {
        @Override public void onAudioFocusChange(int focusChange) {
            // Only logs. A loss of focus does not stop or pause playback.
            Timber.v("Audio focus changed");
        }
    };

    private SoundEffects(Context context) {
        // The application context is kept so that this shared instance does not hold an activity.
        this.context = context.getApplicationContext();
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public static SoundEffects with(@NonNull Context context) {
        // Single shared instance bound to the application context
        if (INSTANCE == null) {
            INSTANCE = new SoundEffects(context);
        }
        return INSTANCE;
    }

    public void play(Effects soundEffect) {
        if (Prefs.from(context).sound()) {
            playSpecificSound(soundEffect.getId());
        }
    }

    private void playSpecificSound(@RawRes int soundResourceId) {
        // The old player is stopped and released before a new one is created, so only one player
        // exists at a time.
        if (mediaPlayer != null && isPlaying.get()) {
            // If playing something the MediaPlayer has to be stopped
            mediaPlayer.stop();
        }
        if (mediaPlayer != null) {
            // According to restrictions on MediaPlayer we should release existing player first
            mediaPlayer.release();
        }
        // Transient focus that allows ducking, so other audio may lower its volume instead of
        // stopping. If focus is denied, nothing plays and the old player is already released.
        int result = audioManager.requestAudioFocus(audioFocusChanged, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);
        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            // create returns null on failure. Nothing plays then, and the listeners are not
            // attached.
            mediaPlayer = MediaPlayer.create(context, soundResourceId);
            if (mediaPlayer != null) {
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override public void onPrepared(MediaPlayer mp) {
                        // Upon loading finished successfully
                        mp.start();
                        isPlaying.set(true);
                    }
                });
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override public void onCompletion(MediaPlayer mp) {
                        // Upon finished the audio focus is lost and the PLAYER is released to be able
                        // to create new one if needed
                        audioManager.abandonAudioFocus(audioFocusChanged);
                        mp.release();
                        isPlaying.set(false);
                    }
                });
                // create has already prepared the player, so the prepared listener is not called
                // for it: playback starts here.
                mediaPlayer.start();
                isPlaying.set(true);
            }
        }
    }
}
