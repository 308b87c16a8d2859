package app.analytics;

import com.badlogic.gdx.Gdx;

/**
 * Stand-in for the analytics SDK session that a level creates when it starts (the SDK is not
 * rebuilt): it only writes the start to the log.
 */
public final class Analytics {

    public Analytics() {
        Gdx.app.log("Analytics", "level start");
    }
}
