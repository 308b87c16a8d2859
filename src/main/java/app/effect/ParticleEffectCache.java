/*
 * Keeps one ParticleEffectPool per effect name and scale, so actors reuse effect instances instead
 * of rebuilding them. The first request for a key copies the resource loader's prototype, scales
 * the copy once and builds a pool from it. Later requests with an equal key obtain from that same
 * pool. Keys compare by name and by the exact float bits of the scale.
 */
package app.effect;

import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.utils.ObjectMap;
import com.lorrolix.common.LorroLix;

import app.render.ParticleEffectAsset;

/**
 * 粒子特效缓存对象
 */
public final class ParticleEffectCache {

    /**
     * Set by ParticleActor on first use and null until then.
     */
    public static ParticleEffectCache instance;

    public final ObjectMap<EffectKey, ParticleEffectPool> pools = new ObjectMap<EffectKey, ParticleEffectPool>();

    /**
     * Synchronized because the map is filled lazily and may be reached from more than one thread.
     */
    public final synchronized ParticleEffectPool.PooledEffect obtainEffect(EffectKey key) {
        ParticleEffectPool pool = pools.get(key);
        if (pool == null) {
            final ParticleEffect prototype = (ParticleEffect) LorroLix.resourceLoader.getResource(ParticleEffectAsset.class, key.name);
            // Scaling the copy changes only this pool's template, not the loaded prototype.
            final ParticleEffect fx = new ParticleEffect(prototype);
            if (key.scale != 1) {
                fx.scaleEffect(key.scale);
            }
            // Initial capacity 2; at most 100 freed effects are kept for reuse.
            pool = new ParticleEffectPool(fx, 2, 100);
            pools.put(key, pool);
        }
        return pool.obtain();
    }

    public static final class EffectKey {
        public final String name;
        public final float scale;

        public EffectKey(String name) {
            this(name, 1f);
        }

        public EffectKey(String name, float scale) {
            this.name = name;
            this.scale = scale;
        }

        @Override
        public final boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (other == null) {
                return false;
            }
            if (getClass() != other.getClass()) {
                return false;
            }
            EffectKey that = (EffectKey) other;
            if (this.name == null) {
                if (that.name != null) return false;
            } else if (!this.name.equals(that.name)) return false;
            // Comparing bit patterns keeps equals consistent with hashCode: NaN equals itself,
            // while 0.0 and -0.0 differ.
            return Float.floatToIntBits(scale) == Float.floatToIntBits(that.scale);
        }

        @Override
        public final int hashCode() {
            final int prime = 31;
            int result = 1;
            result = prime * result + ((name == null) ? 0 : name.hashCode());
            result = prime * result + Float.floatToIntBits(scale);
            return result;
        }
    }
}
