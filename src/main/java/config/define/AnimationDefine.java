/*
 * Mutable holder of animation settings: frame duration, play mode, atlas and region source, frame
 * range, counts, per-frame entries and resolved texture regions. Its boxed fields may be null,
 * unlike the primitive fields of FrameDefine.
 */
package config.define;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public final class AnimationDefine {
    public Float frameDuration;
    public Animation.PlayMode playMode;
    public String atlasName;
    public Integer delayCount;
    public Integer endFrame;
    public Integer frameCount;
    public FrameDefine[] frameDefines;
    public TextureRegion[] regions;
    public String regionName;
    public Integer loopCount;
    public Integer startFrame;

    public static final class FrameDefine {
        public int index;
        public String path;
        public String type;
    }
}
