/*
 * Static wrappers over libGDX Preferences. Each put takes a flag for whether to write to storage
 * at once, so a batch of puts can pass false and flush with the last one.
 */
package app.util;

import com.badlogic.gdx.Preferences;

/**
 * Reads and writes one preferences value; a put with flush writes the file at once.
 */
public final class PrefsUtil {

    public static int getInt(Preferences prefs, String key) {
        // A missing key gives 0.
        return prefs.getInteger(key);
    }

    public static long getLong(Preferences prefs, String key) {
        // A missing key gives 0.
        return prefs.getLong(key);
    }

    /**
     * defValue is returned when the key is absent.
     */
    public static String getString(Preferences prefs, String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public static boolean getBoolean(Preferences prefs, String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    /**
     * Example: putInt(p, "coins", 5, false) then putInt(p, "level", 3, true) writes both values
     * with a single flush.
     */
    public static void putInt(Preferences prefs, String key, int value, boolean flush) {
        prefs.putInteger(key, value);
        flush(prefs, flush);
    }

    public static void putLong(Preferences prefs, String key, long value, boolean flush) {
        prefs.putLong(key, value);
        flush(prefs, flush);
    }

    public static void putString(Preferences prefs, String key, String value, boolean flush) {
        prefs.putString(key, value);
        flush(prefs, flush);
    }

    public static void putBoolean(Preferences prefs, String key, boolean value, boolean flush) {
        prefs.putBoolean(key, value);
        flush(prefs, flush);
    }

    /**
     * With false the value stays in memory only, until some later flush writes it.
     */
    private static void flush(Preferences prefs, boolean flush) {
        if (flush) {
            prefs.flush();
        }
    }
}
