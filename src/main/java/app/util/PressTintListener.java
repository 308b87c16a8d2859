/*
 * Darkens a button's image while it is pressed and restores the earlier color on release.
 * touchDown copies the image color into the caller-supplied savedColor, overwriting it on each
 * press, and multiplies the color by light gray. It returns true so that touchUp is delivered, and
 * touchUp writes savedColor back.
 */
package app.util;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;

/**
 * 按钮按下变暗监听器
 * 
 *
 */
public final class PressTintListener extends InputListener {

	public final Color savedColor;
	
	public final ImageButton button;
	
	public PressTintListener(Color savedColor,ImageButton button) {
		super();
		this.savedColor = savedColor;
		this.button = button;
	}

	@Override
    public final boolean touchDown(InputEvent event, float x, float y, int pointer, int buttonCode) {
        Image image = button.getImage();
		savedColor.set(image.getColor());
		image.getColor().mul(Color.LIGHT_GRAY);
		return true;
    }

    @Override
    public final void touchUp(InputEvent event, float x, float y, int pointer, int buttonCode) {
        Image image = button.getImage();
        image.setColor(savedColor);
    }
	
}
