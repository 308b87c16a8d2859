/*
 * Plain holder of the top bar's actors, null until bound; progress is a CoinProgressBar, whose
 * background region is its texturePath plus "Bg".
 */
package game.ads;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import ui.CoinProgressBar;

/**
 * The actors of the topView layout that TopView uses.
 */
public final class TopWidgets {
    public Label countLabel;
    public Label levelLabel;
    public Label scoreLabel;
    public Image bg;
    public Image ok;
    public Image star1;
    public Image star2;
    public Image star3;
    public Image targetImg;
    public CoinProgressBar progress;
}
