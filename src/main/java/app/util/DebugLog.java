/*
 * Thin wrappers over Gdx.app logging, all under one shared tag.
 */
package app.util;

import com.badlogic.gdx.Gdx;

/**
 * The game's log; d and debug write at debug level, info and log at info level.
 */
public final class DebugLog {

    public static final String TAG = "DebugLog";

    /**
     * Shown only when the application's log level is LOG_DEBUG; the default LOG_INFO hides it.
     */
    public static void d(String msg) {
        Gdx.app.debug(TAG, msg);
    }

    public static void info(String msg) {
        Gdx.app.log(TAG, msg);
    }

    /**
     * Errors still show when the log level is LOG_ERROR.
     */
    public static void error(String msg) {
        Gdx.app.error(TAG, msg);
    }
}
