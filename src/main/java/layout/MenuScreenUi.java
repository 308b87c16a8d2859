/*
 * Plain holder of the menu screen's two actors, null until the layout binds them.
 */
package layout;

import com.badlogic.gdx.scenes.scene2d.ui.Image;

import app.widget.TextButton;

/**
 * Actors of ui/screen/menu_screen.xml.
 */
public final class MenuScreenUi {
	public Image loadingImage;
	public TextButton playButton;
}
