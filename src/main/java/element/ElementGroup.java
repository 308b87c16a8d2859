/*
 * Holds the row and column selection for one level screen, both -1 while nothing is selected, in a
 * scene2d group that takes no touch input; it also hands out pooled indicator images that pulse
 * their alpha forever.
 */
package element;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Pools;
import game.effects.IndicatorImage;

public final class ElementGroup extends Group {
    public Element element;
    public int selectedRow = -1;
    public int selectedCol = -1;
    public final LevelScreen2 screen;
    public final LevelModel level;

    public ElementGroup(LevelScreen2 screen) {
        this.screen = screen;
        this.level = screen.level;
        setTouchable(Touchable.disabled);
    }

    /**
     * The pulse goes to 0.7 alpha and back to full, half a second each way, which makes a
     * one-second cycle.
     */
    public static IndicatorImage obtainBlinkActor() {
        IndicatorImage actor = Pools.obtain(IndicatorImage.class);
        actor.addAction(Actions.forever(Actions.sequence(Actions.alpha(0.7f, 0.5f), Actions.alpha(1f, 0.5f))));
        return actor;
    }
}
