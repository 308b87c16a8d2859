/*
 * Singleton store of loaded audio, filled by SoundPlayer through getInstance. dispose frees every
 * sound and the music, clears SoundPlayer's current key and drops the singleton, so the next play
 * loads again from file.
 */
package app.util;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.utils.ObjectMap;

/**
 * The audio cache SoundPlayer plays from: the loaded sounds by key and the current music.
 * MainGame disposes it when the game ends.
 */
public final class AudioCache {

    public static AudioCache instance;

    public final ObjectMap<String, Sound> sounds = new ObjectMap<String, Sound>();

    public Music music;

    public static synchronized AudioCache getInstance() {
        if (instance == null) {
            instance = new AudioCache();
        }
        return instance;
    }

    public final void dispose() {
        for (Sound sound : sounds.values()) {
            sound.dispose();
        }
        sounds.clear();
        if (music != null) {
            music.dispose();
            music = null;
        }
        // currentMusic null records that no music is loaded or playing.
        SoundPlayer.currentMusic = null;
        // The next getInstance builds a fresh, empty cache.
        instance = null;
    }
}
