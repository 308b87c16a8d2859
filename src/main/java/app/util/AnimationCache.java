/*
 * Lazily created singleton cache. loadAnimation builds each named animation once, from an atlas
 * fetched through the resource loader, and returns that same object afterwards. reset drops the
 * singleton, so the next getAnimationCache starts with an empty map.
 */
package app.util;

import app.render.DataTextureAtlas2;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.ObjectMap;
import com.lorrolix.common.LorroLix;

/**
 * Frame animations by name "atlas/region": the atlas's indexed regions of that name, in order.
 */
public final class AnimationCache {

    public static AnimationCache animationCache;

    public final ObjectMap<String, Animation<TextureRegion>> animations = new ObjectMap<String, Animation<TextureRegion>>();

    public static synchronized AnimationCache getAnimationCache() {
        if (animationCache == null) {
            animationCache = new AnimationCache();
        }
        return animationCache;
    }

    public static synchronized void reset() {
        DebugLog.d("AnimationCache.dispose()");
        // Only the reference is dropped; the cached animations are not disposed here.
        animationCache = null;
    }

    public final Animation<TextureRegion> loadAnimation(String name) {
        Animation<TextureRegion> animation = animations.get(name);
        if (animation == null) {
            // Split at the first slash: "ui/star" reads atlas "ui" and regions "star", and "a/b/c"
            // reads atlas "a" and regions "b/c". A name with no slash makes substring(0, -1)
            // throw.
            int index = name.indexOf("/");
            TextureAtlas atlas = (TextureAtlas) LorroLix.resourceLoader.getResource(DataTextureAtlas2.class, name.substring(0, index));
            // 0.1 s per frame in LOOP mode, so 8 regions repeat every 0.8 s. findRegions returns
            // the regions of that name ordered by their index.
            animation = new Animation<TextureRegion>(0.1f, atlas.findRegions(name.substring(index + 1)), Animation.PlayMode.LOOP);
            // Keyed by the full name, so the atlas lookup runs once per name.
            animations.put(name, animation);
        }
        return animation;
    }
}
