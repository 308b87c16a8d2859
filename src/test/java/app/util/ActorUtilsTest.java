/*
 * Checks that ActorUtils.alignToStage places an actor by a stage point whether the actor sits on
 * the stage root or inside an offset group, so the point ends up in the parent's own coordinates.
 */
package app.util;

import static org.junit.Assert.assertEquals;

import gdxtest.HeadlessStage;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Align;

import org.junit.Test;

public class ActorUtilsTest {

    @Test
    public void centreAlignmentPutsTheActorInTheMiddleOfTheStage() {
        Stage stage = HeadlessStage.create();
        Group onRoot = new Group();
        onRoot.setBounds(10, 20, 100, 50);
        stage.addActor(onRoot);
        Group parent = new Group();
        parent.setPosition(100, 200);
        stage.addActor(parent);
        Group nested = new Group();
        nested.setBounds(0, 0, 100, 50);
        parent.addActor(nested);

        ActorUtils.alignToStage(onRoot, stage, Align.center);
        ActorUtils.alignToStage(nested, stage, Align.center);

        assertEquals(360, onRoot.getX(Align.center), 0.01f);
        assertEquals(640, onRoot.getY(Align.center), 0.01f);
        // The parent sits at (100, 200), so the stage centre (360, 640) becomes (260, 440) in the
        // nested group's local coordinates.
        assertEquals(260, nested.getX(Align.center), 0.01f);
        assertEquals(440, nested.getY(Align.center), 0.01f);
    }
}
