package game.effects;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Pool;

import app.util.ActorUtils;

public final class EleIndicatorImage extends Image implements Pool.Poolable {
	public EleIndicatorImage() {
        super();
        setDrawable(ActorUtils.createDrawable("element/eleIndicator"));
        // This is 10% larger than the 65 indicator, about 71.5 per side, so it can be centred the
        // same way.
        setSize(65 * 1.1F, 65 * 1.1F);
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
