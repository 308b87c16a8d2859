/*
 * Adds nothing to TextButton; the subclass only gives layouts a distinct type.
 */
package widget;

import app.widget.TextButton;
import config.define.ActorDefine;

/**
 * A button carrying a label (receive).
 */
public class LabelButton extends TextButton {

	public LabelButton(ActorDefine define) {
		super(define);
	}
}
