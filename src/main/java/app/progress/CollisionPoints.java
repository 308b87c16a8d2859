/*
 * Holds a list of entries and an enabled flag that starts false; each Entry pairs a Collision with
 * start and end values and a fixed array of 100 doubles counted by pointCount.
 */
package app.progress;

import cn.lorrolix.match3.core.entity.Collision;

import java.util.ArrayList;

public final class CollisionPoints {
    public final ArrayList entries;
    public boolean enabled;

    public CollisionPoints() {
        super();
        this.entries = new ArrayList();
        this.enabled = false;
    }

    public static final class Entry {
        public Collision collider;
        public long start;
        public long end;
        public int pointCount;
        public final double[] points;

        public Entry() {
            super();
            this.pointCount = 0;
            this.points = new double[100];
        }

        @Override
        public final String toString() {
            // Only the collider, start and end appear; pointCount and the points array are left
            // out.
            return "CollisionPointsEntry{collisionPoints=" + this.collider + ", start=" + this.start + ", end=" + this.end + '}';
        }
    }

}
