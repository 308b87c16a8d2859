/*
 * Immutable double-precision x and y pair, plus a separate mutable Vector2 that stays null until
 * assigned.
 */
package config.define;

import com.badlogic.gdx.math.Vector2;

public final class Point2D {
    public Vector2 vector;
    public final double x;
    public final double y;

    public Point2D(double x, double y) {
        this.x = x;
        this.y = y;
    }
}
