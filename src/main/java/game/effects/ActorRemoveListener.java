/*
 * On Spine track completion, detaches its element from the scene and returns it to its pool.
 */
package game.effects;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Pools;

public final class ActorRemoveListener extends com.esotericsoftware.spine.AnimationState.AnimationStateAdapter {
	public final AnimationElement actor;

	public ActorRemoveListener(AnimationElement actor) {
		super();
		this.actor = actor;
	}

	@Override
	public final void complete(com.esotericsoftware.spine.AnimationState.TrackEntry entry) {
        // Detach first, so a pooled instance is never reused while still parented.
        actor.remove();
        Pools.free(actor);
	}
}
