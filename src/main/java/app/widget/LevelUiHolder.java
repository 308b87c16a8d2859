/*
 * Holds four actors of a level head; the constructor ignores kind, so all four start null.
 */
package app.widget;

import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Actors of the levelHead template: levelLabel, light, stars, states.
 */
public final class LevelUiHolder {
	public Actor levelLabel, light, starsImage, stateImage;

	public LevelUiHolder(int kind) {
	}
}
