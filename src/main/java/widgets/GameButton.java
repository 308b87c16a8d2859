/*
 * Exposes TextButton's inherited image and label as background and content, so callers can tint
 * each actor on its own.
 */
package widgets;

import app.widget.TextButton;
import config.define.ActorDefine;

import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * A text button whose background and content (the text) are tinted apart, e.g. grayed while a
 * purchase runs.
 */
public class GameButton extends TextButton {

	public final Actor background;
	public final Actor content;

	public GameButton(ActorDefine define) {
		super(define);
		background = image;
		content = label;
	}
}
