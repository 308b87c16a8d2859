/*
 * Holds animation mix settings for one skeleton. mixTimes maps a from/to AnimationPair to a float
 * duration, mixDuration keeps a separate float, and lookupPair is a single AnimationPair owned by
 * this object.
 */
package spine.data;

import com.badlogic.gdx.utils.ObjectFloatMap;
import com.esotericsoftware.spine.Animation;

public final class AnimationMixData {

    public final SkeletonData skeletonData;
    public final AnimationPair lookupPair;
    public final ObjectFloatMap<AnimationPair> mixTimes;
    public float mixDuration;

    public AnimationMixData(final SkeletonData skeletonData) {
        // Initial capacity 51 with load factor 0.8.
        this.mixTimes = new ObjectFloatMap(51, 0.8f);
        this.lookupPair = new AnimationPair();
        // The fields above are built first, but a null skeleton still aborts construction with
        // IllegalArgumentException.
        if (skeletonData == null) {
            throw new IllegalArgumentException("skeletonData cannot be null.");
        }
        this.skeletonData = skeletonData;
    }

    public static final class AnimationPair {

        public Animation from;
        public Animation to;

        @Override
        public final boolean equals(final Object o) {
            if (this == o) {
                return true;
            }
            if (o == null) {
                return false;
            }
            // Any non-null argument is cast, so comparing with an object of another type throws
            // ClassCastException.
            final AnimationPair animationPair = (AnimationPair)o;
            if (this.from == null) {
                if (animationPair.from != null) {
                    return false;
                }
            }
            else if (!this.from.equals(animationPair.from)) {
                return false;
            }
            if (this.to == null) {
                if (animationPair.to != null) {
                    return false;
                }
            }
            else if (!this.to.equals(animationPair.to)) {
                return false;
            }
            return true;
        }

        @Override
        public final int hashCode() {
            // Both from and to must be non-null before a pair is hashed or used as a map key,
            // since each is dereferenced here.
            return 31 * (31 + this.from.hashCode()) + this.to.hashCode();
        }

        @Override
        public final String toString() {
            // Gives names joined by an arrow, e.g. "walk->run"; requires both animations to be
            // set.
            return this.from.getName() + "->" + this.to.getName();
        }

    }

}
