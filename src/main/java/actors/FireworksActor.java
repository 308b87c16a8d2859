/*
 * A one-shot spine actor: the animation plays once without looping, and its end callback detaches
 * the actor before running the optional finish callback.
 */
package actors;

import widget.RoleActor;

/**
 * Plays one pass of a spine effect, then removes itself and runs finish.
 */
public class FireworksActor extends RoleActor {

	public FireworksActor(String skeletonName, String animation, final Runnable finish) {
		super(skeletonName);
		active = false;
		playAnimation(animation, false, new Runnable() {
			@Override
			public void run() {
				remove();
				if (finish != null) {
					finish.run();
				}
			}
		});
	}
}
