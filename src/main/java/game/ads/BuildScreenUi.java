/*
 * A field-only holder for the build screen's labels, groups, buttons, progress bar and gift actor;
 * it has no constructor logic, so every field starts null.
 */
package game.ads;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import ui.CoinProgressBar;
import widget.RoleActor;

/**
 * Actors of ui/screen/build_screen.xml.
 */
public final class BuildScreenUi {
	public Label progressLabel;
	public Group buttonGroup, contentGroup, dialogueGroup, progressGroup;
	public Image newRoom, ok;
	public ImageButton backButton, houseButton;
	public CoinProgressBar progressBar;
	public RoleActor gift;
}
