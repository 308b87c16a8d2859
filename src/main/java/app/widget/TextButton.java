/*
 * Builds a group of an image and a centred label, sized to the image's preferred size, and tints
 * the image gray from touch down until touch up.
 */
package app.widget;

import app.util.ActorUtils;
import app.util.UiLoader;
import config.define.ActorDefine;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

/**
 * A button: the texturePath image with the text centred on it; the image darkens while pressed.
 */
public class TextButton extends Group {

	public final Image image;
	public final Label label;

	public TextButton(ActorDefine define) {
		// Without texturePath the Image has no drawable, so the button's size comes out zero until
		// setSize is called.
		image = define.texturePath == null ? new Image() : ActorUtils.createImage(define.texturePath);
		label = new Label(define.text == null ? "" : define.text,
				new Label.LabelStyle(ActorUtils.loadFont(define.style == null ? UiLoader.DEFAULT_FONT : define.style), Color.WHITE));
		label.setAlignment(Align.center);
		addActor(image);
		addActor(label);
		setSize(image.getPrefWidth(), image.getPrefHeight());
		// touchDown returns true so that this listener also receives the matching touchUp, which
		// restores white.
		addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				image.setColor(Color.GRAY);
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				image.setColor(Color.WHITE);
			}
		});
	}

	public void setText(String text) {
		label.setText(text);
	}

	@Override
	protected void sizeChanged() {
		// The check covers a call made before the constructor has assigned image; after that, both
		// children always fill the group.
		if (image != null) {
			image.setSize(getWidth(), getHeight());
			label.setSize(getWidth(), getHeight());
		}
	}
}
