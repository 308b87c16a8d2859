/*
 * Fixes BaseDialog's gray-background flag to true for every popup.
 */
package app.dialog;

import cn.lorrolix.frame.BaseDialog;

/**
 * A dialog popped up over the screen, on the gray background.
 */
public abstract class BasePopupDialog extends BaseDialog {

	public BasePopupDialog() {
		super(true);
	}
}
