package widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import actors.FireworksActor;
import gdxtest.HeadlessStage;

import com.badlogic.gdx.scenes.scene2d.Stage;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class RoleActorTest {

    @Test
    public void oneShotEffectRunsItsCallbackOnceAndLeaves() {
        Stage stage = HeadlessStage.create();
        AtomicInteger finished = new AtomicInteger();
        FireworksActor fireworks = new FireworksActor("common/fireworks", "explode", finished::incrementAndGet);
        stage.addActor(fireworks);
        HeadlessStage.run(stage, 0.5f);
        assertEquals(0, finished.get());
        HeadlessStage.run(stage, 1);
        assertEquals(1, finished.get());
        assertFalse(fireworks.hasParent());
    }

    @Test
    public void lockedRoleKeepsItsAnimationAndOneShotsFallBackToIdle() {
        Stage stage = HeadlessStage.create();
        RoleActor role = new RoleActor("loading");
        stage.addActor(role);
        role.setAnimation("enter", false);
        HeadlessStage.run(stage, 0.1f);
        assertEquals("idle", role.animationState.getCurrent(0).getAnimation().getName());

        role.locked = true;
        role.setAnimation("out", true);
        assertNull(role.playAnimation("enter", false));
        assertNull(role.addAnimation("idle", true));
        HeadlessStage.run(stage, 0.1f);
        assertEquals("out", role.animationState.getCurrent(0).getAnimation().getName());
    }
}
