/*
 * A field-only holder for the head picker's group, image and buttons; it has no binding code, so
 * the fields are null until assigned.
 */
package game.ads;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;

import app.widget.TextButton;

/**
 * The actors of the head picker (ui/dialog/select_head_dialog.xml); SelectHeadDialog.initUI finds them.
 */
public final class SelectHeadViews {
	public Group contentGroup;
	public Image okImage;
	public ImageButton closeButton;
	public TextButton confirmButton;
}
