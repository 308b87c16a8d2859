/*
 * Actor that draws a background region at its full size, then draws the bar region over it,
 * stretched to the filled share of its width or height; setProgress only stores the value, and the
 * share is worked out on each draw.
 */
package com.lorrolix.common.scene2d.ui.actors;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * A bar over its background, filled to value out of maxValue, left to right or bottom to top.
 */
public class BaseProgressBar extends Actor {

	public enum ProgressType {
		horizontal, vertical
	}

	public final TextureRegion background;
	public final TextureRegion bar;
	public ProgressType progressType = ProgressType.horizontal;
	public float maxValue = 1;
	public float value;

	public BaseProgressBar(TextureRegion background, TextureRegion bar) {
		this.background = background;
		this.bar = bar;
		setSize(background.getRegionWidth(), background.getRegionHeight());
	}

	public void setProgress(float value) {
		this.value = value;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		batch.setColor(getColor().r, getColor().g, getColor().b, getColor().a * parentAlpha);
		batch.draw(background, getX(), getY(), getWidth(), getHeight());
		// The filled share is clamped to 0..1: value 0.5 with maxValue 2 gives 0.25, a negative
		// value gives 0, value 3 with maxValue 2 gives 1, and a maxValue of 0 or less gives 0
		// rather than dividing by zero.
		float part = maxValue <= 0 ? 0 : Math.max(0, Math.min(1, value / maxValue));
		if (progressType == ProgressType.horizontal) {
			// The whole bar image is squeezed into the filled width, not cropped.
			batch.draw(bar, getX(), getY(), getWidth() * part, getHeight());
		} else {
			batch.draw(bar, getX(), getY(), getWidth(), getHeight() * part);
		}
		// Resets the batch colour to white, so later draws are not tinted by this actor's colour.
		batch.setColor(1, 1, 1, 1);
	}
}
