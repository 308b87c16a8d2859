/*
 * Plain holder of the game screen's background image, null until bound.
 */
package views;

import com.badlogic.gdx.scenes.scene2d.ui.Image;

/**
 * The actors of the game screen layout (ui/screen/game_screen.xml).
 */
public final class GameScreenUi {
    public Image gameBg;
}
