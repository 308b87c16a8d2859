/*
 * Poolable actor: when reset, it drops its pending actions and detaches from its parent, so a
 * reused instance starts idle and off stage.
 */
package effects;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Pool;

/**
 * A pooled effect actor; the game screen clears its pool when it closes.
 */
public class EffectActor extends Actor implements Pool.Poolable {

	@Override
	public void reset() {
		clearActions();
		remove();
	}
}
