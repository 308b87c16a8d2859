/*
 * Draws one atlas region squeezed into the filled fraction of the actor's width, sized at first to
 * the region's pixels; setPercent keeps that fraction between 0 and 1.
 */
package widget;

import app.util.ActorUtils;
import config.define.ActorDefine;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * The loading progress: the texturePath image drawn over the given part of its width.
 */
public class LoadingBar extends Actor {

	public final TextureRegion region;
	public float percent;

	public LoadingBar(ActorDefine define) {
		region = ActorUtils.findAtlasRegion(define.texturePath);
		setSize(region.getRegionWidth(), region.getRegionHeight());
	}

	public void setPercent(float percent) {
		// 1.3 becomes 1 and -0.2 becomes 0; writing percent directly skips this clamp.
		this.percent = Math.max(0, Math.min(1, percent));
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		batch.setColor(getColor().r, getColor().g, getColor().b, getColor().a * parentAlpha);
		// With width 400 at 0.25, the whole region is squeezed into 100 pixels.
		batch.draw(region, getX(), getY(), getWidth() * percent, getHeight());
		// Resets the tint so later draws in the batch are not affected.
		batch.setColor(1, 1, 1, 1);
	}
}
