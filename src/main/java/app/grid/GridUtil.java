/*
 * Static helper only; the private constructor blocks instances, and addPoint always appends a new
 * GridPoint2 to the caller's list.
 */
package app.grid;

import com.badlogic.gdx.math.GridPoint2;

import java.util.List;

/**
 * Helpers for lists of board cells.
 */
public final class GridUtil {
    private GridUtil() {
    }

    /** Appends the cell (x, y). */
    public static void addPoint(int x, int y, List<GridPoint2> points) {
        points.add(new GridPoint2(x, y));
    }
}
