package app.widget;

import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Actors of the levelHead template: levelLabel, light, stars, states.
 */
public final class LevelUiHolder {
	public Actor first, second, third, fourth;

	public LevelUiHolder(int kind) {
	}
}
