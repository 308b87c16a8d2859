package game.effects;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Pools;

public final class ActorRemoveListener extends com.esotericsoftware.spine.a_2.c_2 {
	public final AnimationElement actor;

	public ActorRemoveListener(AnimationElement actor) {
		super();
		this.actor = actor;
	}

	@Override
	public final void complete(com.esotericsoftware.spine.a_2.g_2 entry) {
        actor.remove();
        Pools.free(actor);
	}
}
