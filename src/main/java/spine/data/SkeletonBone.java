/*
 * Describes a bone as named data with a list of child BoneData, a parent-style bone reference,
 * depth, scale, length and inheritance flags.
 */
package spine.data;

import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.BoneData;

public final class SkeletonBone extends NamedData {

    public final Array<BoneData> children;
    public BoneData bone;
    public int depth;
    public float scaleX;
    public float length;
    public boolean inheritRotation;
    public boolean inheritScale;
    public boolean inheritFlip;

    public SkeletonBone(final String name) {
        super(name);
        // Each bone gets its own empty child list.
        this.children = (Array<BoneData>)new Array();
        // Depth starts at 1 and scaleX at 1.0; length is left at 0 and all three inherit flags are
        // left false.
        this.depth = 1;
        this.scaleX = 1.0f;
    }

}
