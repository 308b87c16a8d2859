/*
 * Plays one pooled particle effect as a scene actor: each draw moves the effect to the actor's
 * position and advances it by the frame delta. When the effect completes or its optional time
 * limit passes, the effect goes back to its pool and the actor leaves the stage. Effects built
 * from a key come from one shared cache, created on first use.
 */
package app.effect;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool.PooledEffect;
import com.badlogic.gdx.scenes.scene2d.Actor;

import app.effect.ParticleEffectCache.EffectKey;

/**
 * 在屏幕上绘制粒子特效
 */
public final class ParticleActor extends Actor {

    public final PooledEffect effect;
    public final float duration;
    public float elapsed;
    public boolean finished;

    public ParticleActor(EffectKey key) {
        // A zero duration means no time limit, so the effect ends only when it completes.
        this(sharedCache().obtainEffect(key), 0);
    }

    public ParticleActor(PooledEffect effect, float duration) {
        this.effect = effect;
        this.duration = duration;
        elapsed = 0;
        finished = false;
        effect.start();
    }

    // 共享的特效缓存, 首次使用时创建
    private static ParticleEffectCache sharedCache() {
        // Locking on the cache class keeps two threads from each creating an instance.
        synchronized (ParticleEffectCache.class) {
            if (ParticleEffectCache.instance == null) {
                ParticleEffectCache.instance = new ParticleEffectCache();
            }
            return ParticleEffectCache.instance;
        }
    }

    @Override
    public final void draw(Batch batch, float parentAlpha) {
        // A finished effect has already been freed back to its pool, so it must not be drawn
        // again.
        if (finished) {
            return;
        }

        final PooledEffect effect = this.effect;
        final float x = this.getX(), y = this.getY();
        effect.setPosition(x, y);
        final float dt = Gdx.graphics.getDeltaTime();
        effect.draw(batch, dt);

        if (duration > 0) {
            elapsed += dt;
            if (elapsed > duration) {
                finished = true;
                effect.free();
                this.remove();
            }
        }
        if (effect.isComplete()) {
            finished = true;
            effect.free();
            this.remove();
        }
    }
}
