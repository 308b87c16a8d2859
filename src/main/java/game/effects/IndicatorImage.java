package game.effects;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Pool;

import app.util.ActorUtils;

public final class IndicatorImage extends Image implements Pool.Poolable {

	public IndicatorImage() {
		super();
		setDrawable(ActorUtils.createDrawable("element/indicator"));
        setSize(65, 65);
        // The centred origin makes rotation and scaling pivot on the middle, and disabled touch
        // keeps the image from receiving input.
        setOrigin(Align.center);
        setTouchable(Touchable.disabled);
	}

	/**
	 * A freed image drops its pulse and spin, so the next user starts it afresh.
	 */
	@Override
	public final void reset() {
		clearActions();
		setColor(1, 1, 1, 1);
		setRotation(0);
	}
}
