/*
 * A ParticleEffect subtype with no fields or behavior of its own.
 */
package app.render;

import com.badlogic.gdx.graphics.g2d.ParticleEffect;

public final class ParticleEffectAsset extends ParticleEffect {
}
