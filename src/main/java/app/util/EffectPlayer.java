/*
 * Two overloads choose the effect kind by their arguments: a particle name alone, or a spine name
 * with an animation. Both add the actor to the stage root, so x and y are stage coordinates.
 */
package app.util;

import app.effect.ParticleActor;
import app.effect.ParticleEffectCache.EffectKey;
import com.badlogic.gdx.scenes.scene2d.Stage;
import widget.RoleActor;

/**
 * Plays a one-shot effect on a stage at a stage point; the effect actor removes itself when done.
 */
public final class EffectPlayer {

    /**
     * Plays the particle effect of that name.
     */
    public static void play(String particleName, float x, float y, Stage stage) {
        ParticleActor actor = new ParticleActor(new EffectKey(particleName));
        actor.setPosition(x, y);
        stage.addActor(actor);
    }

    /**
     * Plays one pass of animation anim of the spine skeleton spineName.
     */
    public static void play(String spineName, String anim, float x, float y, Stage stage) {
        // Final so the completion runnable can remove this same actor; the skeleton draws at scale
        // 1.
        final RoleActor actor = new RoleActor(spineName, 1f);
        actor.setPosition(x, y);
        stage.addActor(actor);
        // false plays the animation once; the callback then takes the actor off the stage, so
        // nothing is left behind.
        actor.playAnimation(anim, false, new Runnable() {
            @Override
            public void run() {
                actor.remove();
            }
        });
    }
}
