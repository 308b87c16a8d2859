/*
 * Adds nothing to Skeleton; the subclass only gives pooled skeletons a type of their own.
 */
package spine.data;

import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;

/**
 * A spine Skeleton kept in SkeletonPool's pools.
 */
public final class PooledSkeleton extends Skeleton {
	public PooledSkeleton(SkeletonData data) {
		super(data);
	}
}
