/*
 * Static audio front end over AudioCache. The settings load when the class is first touched, so
 * Gdx.app must already exist by then. play loads each sound on first use and keeps it. playMusic
 * keeps a single music object and reloads it only when the key changes, a restart is asked for, or
 * nothing is loaded.
 */
package app.util;

import cn.lorrolix.frame.GameConfig;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;

/**
 * Plays sounds and background music by key: sound "common/sound.coin" is the file
 * sound/common/sound.coin.wav, music "music.level.bg" is music/music.level.bg.wav.
 * The on/off switches are kept in the game settings preferences.
 */
public final class SoundPlayer {

    /**
     * The settings file is named from GameConfig.prefsPrefix plus "_gameSetting".
     */
    public static Preferences prefs = Gdx.app.getPreferences(GameConfig.prefsPrefix + "_gameSetting");

    /**
     * Both switches default to on when never saved.
     */
    public static boolean soundOn = prefs.getBoolean("soundOn", true);

    public static boolean musicOn = prefs.getBoolean("musicOn", true);

    /**
     * Key of the music last started; null once it is stopped.
     */
    public static String currentMusic;

    /**
     * Volume the one-argument playMusic uses.
     */
    public static float musicVolume = 1f;

    /**
     * Volume the current music was started with.
     */
    public static float currentMusicSetting = 1f;

    public static void play(String key) {
        if (!soundOn) {
            return;
        }
        AudioCache cache = AudioCache.getInstance();
        Sound sound = cache.sounds.get(key);
        if (sound == null) {
            // The first play of a key loads the file; later plays reuse the cached Sound until
            // AudioCache.dispose.
            sound = Gdx.audio.newSound(Gdx.files.internal("sound/" + key + ".wav"));
            cache.sounds.put(key, sound);
        }
        // Each call starts a new instance, so repeated calls overlap.
        sound.play();
    }

    public static void playMusic(String key) {
        playMusic(key, musicVolume, false);
    }

    /**
     * Loops the music of key. The same key without restart only resumes it where it was paused.
     */
    public static void playMusic(String key, float volume, boolean restart) {
        AudioCache cache = AudioCache.getInstance();
        // Trace: playMusic("a"), pauseMusic, then playMusic("a") reuses the object and resumes it.
        // playMusic("b") disposes it and loads b. After stopMusic, currentMusic is null, so "a"
        // reloads from the start. key must not be null.
        if (restart || !key.equals(currentMusic) || cache.music == null) {
            if (cache.music != null) {
                // The old music is disposed before it is replaced, freeing its native resources.
                cache.music.dispose();
            }
            cache.music = Gdx.audio.newMusic(Gdx.files.internal("music/" + key + ".wav"));
            cache.music.setLooping(true);
        }
        // Key and volume are recorded even with music off, so a later resumeMusic can start the
        // loaded track.
        currentMusic = key;
        currentMusicSetting = volume;
        cache.music.setVolume(volume);
        // With music off, the track is loaded and its volume set, but it is not started.
        if (musicOn) {
            cache.music.play();
        }
    }

    /**
     * currentMusic is kept, so playMusic with the same key later resumes from the paused point.
     */
    public static void pauseMusic() {
        Music music = AudioCache.getInstance().music;
        if (music != null) {
            music.pause();
        }
    }

    public static void resumeMusic() {
        Music music = AudioCache.getInstance().music;
        if (music != null && musicOn) {
            music.play();
        }
    }

    public static void stopMusic() {
        Music music = AudioCache.getInstance().music;
        if (music != null) {
            music.stop();
        }
        // The object stays loaded, but the cleared key forces the next playMusic to reload.
        currentMusic = null;
    }

    public static void stopAll() {
        stopMusic();
        // Stops every playing instance of each sound; the sounds stay loaded in the cache.
        for (Sound sound : AudioCache.getInstance().sounds.values()) {
            sound.stop();
        }
    }
}
