/*
 * Abstract poolable actor base with fixed superclass arguments and one fixed animation name.
 */
package game.effects;

import com.badlogic.gdx.utils.Pool;

import widget.RoleActor;

public abstract class AnimationElement extends RoleActor implements Pool.Poolable {
	public final String animationName;

	/**
	 * Reset clears nothing, since this class's only field is final.
	 */
	@Override
	public final void reset() {
	}

	public AnimationElement() {
		super("game/animationEle", 1f);

		this.animationName = "explode";
	}
}
