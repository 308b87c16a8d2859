/*
 * Plays an action file on an actor in a headless stage and checks its timing against the given
 * parameters: opacity is untouched through 0.45 s and about half by 0.65 s, and by 0.85 s the
 * runnable has run once and the actor has left the stage. Parameters are passed by keys such as
 * "d.duration" and "r.runnable".
 */
package app.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import gdxtest.HeadlessStage;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class ActionFactoryTest {

    @Test
    public void actionFileRunsItsStepsWithTheGivenParameters() {
        Stage stage = HeadlessStage.create();
        Actor item = new Actor();
        stage.addActor(item);
        AtomicInteger ran = new AtomicInteger();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("d.duration", 0.5f);
        params.put("r.runnable", (Runnable) ran::incrementAndGet);

        ActionFactory.playAction(item, "action_build/BuildFadeOutRemove", params);
        // The run times add up, so the checks fall at 0.45, 0.65 and 0.85 s.
        HeadlessStage.run(stage, 0.45f);
        assertEquals(1, item.getColor().a, 0.001f);
        HeadlessStage.run(stage, 0.2f);
        assertEquals(0.5f, item.getColor().a, 0.15f);
        assertSame(stage.getRoot(), item.getParent());
        HeadlessStage.run(stage, 0.2f);
        assertEquals(1, ran.get());
        assertNull(item.getParent());
    }
}
