/*
 * Finds the first board cell that a straight line meets. The line comes as a Point2D whose x is
 * the slope and y the intercept, and whose vector is the point that hit distances are measured
 * against. findLineHit and findLongLineHit differ only in how many rows down from maxRow they
 * gather. Both pass the gathered elements to intersectCells, which tests the line against a circle
 * of radius 48 around each element's stage centre. It rejects cells whose crossings leave the band
 * minX..maxX and returns the hit nearest the measuring point. Scratch Arrays are obtained from
 * Pools.
 */
package app.match3.board;

import cn.lorrolix.match3.core.entity.HitResult;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pools;
import cn.lorrolix.frame.GameConfig;

import app.game.board.LevelBoardGroup;

import action.ActionFactory;

import config.define.Point2D;

import element.Element;
import element.LevelModel;

import java.util.Iterator;

public final class LineHitFinder {
    /**
     * maxX is GameConfig.width minus minX, so the accepted band is 720 wide and centred at GameConfig.width / 2.
     */
    public static final float minX = (((float) GameConfig.width) / 2.0f) - 360.0f;
    public static final float maxX = ((float) GameConfig.width) - minX;
    public final LevelBoardGroup context;
    public final LevelModel grid;
    /**
     * Scratch vector reused for each element's centre in intersectCells.
     */
    public Vector2 tmpPoint = new Vector2();


    public LineHitFinder(LevelBoardGroup levelBoardGroup) {
        this.context = levelBoardGroup;
        this.grid = levelBoardGroup.levelModel;
    }

    public final HitResult findLineHit(Point2D point2D) {
        // A null line, or one whose slope is Double.MAX_VALUE or exactly 0, yields null before any
        // scan.
        if (point2D != null && point2D.x != Double.MAX_VALUE && point2D.x != 0.0d) {
            Array array = (Array) Pools.obtain(Array.class);
            LevelBoardGroup levelBoardGroup = this.context;
            int maxRow = levelBoardGroup.boardViewController.getMaxRow();
            // Rows run downward from maxRow, at most 17 of them, and stop early at row 0. For
            // example, maxRow 20 scans rows 20 to 4.
            for (int row = maxRow; row >= 0 && maxRow - row <= 16; row--) {
                for (int column = 0; column < 11; column++) {
                    Element element = this.grid.getElement(column, row);
                    if (element != null) {
                        array.add(element);
                    }
                }
            }
            HitResult intersectCells = intersectCells(point2D, array);
            // The array is cleared before it is freed, so the pooled instance keeps no element
            // references.
            array.clear();
            Pools.free(array);
            return intersectCells;
        }
        return null;
    }

    public final HitResult findLongLineHit(Point2D point2D) {
        if (point2D != null && point2D.x != Double.MAX_VALUE && point2D.x != 0.0d) {
            Array array = (Array) Pools.obtain(Array.class);
            LevelBoardGroup levelBoardGroup = this.context;
            int maxRow = levelBoardGroup.boardViewController.getMaxRow();
            // Same as findLineHit, but the window holds at most 12 rows: maxRow 20 scans rows 20
            // to 9.
            for (int row = maxRow; row >= 0 && maxRow - row <= 11; row--) {
                for (int column = 0; column < 11; column++) {
                    Element element = this.grid.getElement(column, row);
                    if (element != null) {
                        array.add(element);
                    }
                }
            }
            HitResult intersectCells = intersectCells(point2D, array);
            array.clear();
            Pools.free(array);
            return intersectCells;
        }
        return null;
    }

    /**
     * An empty array returns null at once. Otherwise each element yields at most one HitResult,
     * and the one with the smallest distance is returned, or null when none qualifies.
     */
    public final HitResult intersectCells(Point2D line, Array<Element> array) {
        Vector2[] points;
        if (array.size <= 0) {
            return null;
        }
        Array hits = (Array) Pools.obtain(Array.class);
        Iterator<Element> it = array.iterator();
        while (it.hasNext()) {
            Element element = it.next();
            Vector2 cellCenter = this.tmpPoint.set(element.getWidth() / 2.0f, element.getHeight() / 2.0f);

            // localToStageCoordinates writes into the vector it is given and returns it, so
            // tmpPoint keeps the same instance; x and y are the centre in stage coordinates.
            Vector2 localToStageCoordinates = element.localToStageCoordinates(cellCenter);
            this.tmpPoint = localToStageCoordinates;
            float x = localToStageCoordinates.x;
            float y = localToStageCoordinates.y;
            // Intersect the line Y = line.x * X + line.y with a circle of radius 48 around the cell centre
            double slope = line.x;
            // Substituting Y = mX + c into (X - x)^2 + (Y - y)^2 = 48^2 gives (m^2 + 1)X^2 + (2cm
            // - 2my - 2x)X + ((c - y)^2 + x^2 - 2304) = 0. quadA, quadB and the constant term in
            // the discriminant are those coefficients, 2304 being 48 squared.
            double quadA = slope * slope + 1.0d;
            double intercept = line.y;
            double quadB = intercept * 2.0d * slope - slope * 2.0d * y - 2.0f * x;
            double dy = intercept - y;
            double xSquared = x * x;
            double discriminant = quadB * quadB - 4.0d * quadA * (dy * dy + xSquared - 2304.0d);
            double[] roots;
            // Example: slope 1, intercept 0 and centre (0, 0) give quadA 2, quadB 0 and
            // discriminant 18432, so the roots are about ±33.94. A discriminant of exactly 0 means
            // a tangent with one root, and a negative one means the line misses the circle.
            if (discriminant == 0.0d) {
                roots = new double[]{(-quadB) / (quadA * 2.0d)};
            } else if (discriminant > 0.0d) {
                double sqrt = Math.sqrt(Math.abs(discriminant));
                double denominator = quadA * 2.0d;
                double halfWidth = sqrt / denominator;
                double middle = (-quadB) / denominator;
                roots = new double[]{middle + halfWidth, middle - halfWidth};
            } else {
                roots = null;
            }
            if (roots != null) {
                // Each root X becomes a point through Y = slope * X + intercept. The example above
                // gives (33.94, 33.94) and (-33.94, -33.94).
                double lineSlope = line.x;
                if (roots.length == 2) {
                    double first = roots[0];
                    double second = roots[1];
                    points = new Vector2[]{new Vector2((float) first, (float) (lineSlope * first + intercept)),
                            new Vector2((float) second, (float) (lineSlope * second + intercept))};
                } else if (roots.length == 1) {
                    double first = roots[0];
                    points = new Vector2[]{new Vector2((float) first, (float) (lineSlope * first + intercept))};
                } else {
                    points = null;
                }
            } else {
                points = null;
            }
            if (points != null) {
                // A single crossing outside minX..maxX drops the element altogether, even when the
                // other crossing lies inside.
                boolean outside = false;
                int length = points.length;
                int i = 0;
                while (i < length) {
                    if (points[i].x < minX || points[i].x > maxX) {
                        outside = true;
                        break;
                    }
                    i++;
                }
                if (!outside) {
                    HitResult hitResult = new HitResult();
                    hitResult.element = element;
                    if (points.length == 1) {
                        hitResult.point = new Vector2(points[0]);
                        hitResult.distance = ActionFactory.distance(points[0].x, points[0].y, line.vector.x, line.vector.y);
                    } else if (points.length == 2) {
                        float s = ActionFactory.distance(points[0].x, points[0].y, line.vector.x, line.vector.y);
                        float s2 = ActionFactory.distance(points[1].x, points[1].y, line.vector.x, line.vector.y);
                        // Of two crossings, the one nearer line.vector is kept, along with its
                        // distance.
                        hitResult.point = s < s2 ? new Vector2(points[0]) : new Vector2(points[1]);
                        hitResult.distance = (s < s2 ? s : s2);
                    }
                    hits.add(hitResult);
                }
            }
        }
        if (hits.size <= 0) {
            return null;
        }
        if (hits.size > 1) {
            // DistanceComparator sorts ascending, so index 0 is the nearest hit.
            hits.sort(new DistanceComparator());
        }
        HitResult closest = (HitResult) hits.get(0);
        // The winner is read before the scratch array is cleared and freed; HitResult objects
        // themselves are not pooled.
        hits.clear();
        Pools.free(hits);
        return closest;
    }
}
