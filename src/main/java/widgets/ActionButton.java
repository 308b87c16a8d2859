/*
 * Adds nothing to TextButton; the subclass only gives layouts a distinct type.
 */
package widgets;

import app.widget.TextButton;
import config.define.ActorDefine;

/**
 * The button of an action in a dialog (redeem).
 */
public class ActionButton extends TextButton {

	public ActionButton(ActorDefine define) {
		super(define);
	}
}
