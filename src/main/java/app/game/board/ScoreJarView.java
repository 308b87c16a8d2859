/*
 * Group that loads the "scoreJarView" layout and keeps its five jar actors by name. Touch is
 * disabled so neither the group nor the jars take input.
 */
package app.game.board;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;

import element.LevelScreen2;
import app.util.UiLoader;

public final class ScoreJarView extends Group {

    public final Actor jar1;
    public final Actor jar2;
    public final Actor jar3;
    public final Actor jar4;
    public final Actor jar5;

    public ScoreJarView(LevelScreen2 host) {
        UiLoader.load(this, "scoreJarView");
        // findActor returns null when the layout has no actor of that name, so any of these fields
        // can be null.
        jar1 = findActor("jar1");
        jar2 = findActor("jar2");
        jar3 = findActor("jar3");
        jar4 = findActor("jar4");
        jar5 = findActor("jar5");
        this.setTouchable(Touchable.disabled);
    }

}
