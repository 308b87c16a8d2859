/*
 * Builds a HelpDialog on a headless stage and follows it through its opening fade, its grey
 * backdrop and a close through its close button, checking that it leaves the stage and calls the
 * close callback exactly once.
 */
package cn.lorrolix.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.dialog.HelpDialog;
import gdxtest.HeadlessStage;

import com.badlogic.gdx.scenes.scene2d.Stage;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class BaseDialogTest {

    @Test
    public void dialogBuildsShowsAndClosesOnItsCloseButton() {
        Stage stage = HeadlessStage.create();
        HelpDialog dialog = new HelpDialog(99).build(stage);
        AtomicInteger closed = new AtomicInteger();
        dialog.setCloseCallback(closed::incrementAndGet);

        assertSame(stage.getRoot(), dialog.getParent());
        assertEquals(500, dialog.getWidth(), 0);
        // 110 is (720 - 500) / 2, the dialog centred across a stage 720 wide.
        assertEquals(110, dialog.getX(), 0);
        HeadlessStage.run(stage, 0.3f);
        assertEquals(1, dialog.getColor().a, 0.001f);
        assertTrue(dialog.grayBg.isVisible());

        HeadlessStage.tap(stage, dialog.findActor("close"));
        HeadlessStage.run(stage, 0.3f);
        assertNull(dialog.getParent());
        assertEquals(1, closed.get());
    }
}
