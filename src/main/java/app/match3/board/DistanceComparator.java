/*
 * Orders HitResult objects by ascending distance using Float.compare; any other type fails the
 * cast.
 */
package app.match3.board;

import cn.lorrolix.match3.core.entity.HitResult;

import java.util.Comparator;

public final class DistanceComparator implements Comparator {
    @Override
    public final int compare(Object first, Object second) {
        return Float.compare(((HitResult) first).distance, ((HitResult) second).distance);
    }
}
