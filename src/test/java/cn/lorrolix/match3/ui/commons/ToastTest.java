package cn.lorrolix.match3.ui.commons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import gdxtest.HeadlessStage;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import org.junit.Test;

public class ToastTest {

    @Test
    public void toastShowsItsTextCentredThenLeaves() {
        Stage stage = HeadlessStage.create();
        Toast toast = Toast.create("Purchase succeeded");
        toast.show(stage);

        assertSame(stage.getRoot(), toast.getParent());
        assertEquals("Purchase succeeded", ((Label) toast.ui.label).getText().toString());
        assertEquals(360, toast.getX(Align.center), 0.01f);
        HeadlessStage.run(stage, 1);
        assertEquals(1, toast.getColor().a, 0.001f);
        HeadlessStage.run(stage, 1.3f);
        assertNull(toast.getParent());
    }

    @Test
    public void aLongMessageWrapsAt500AndTheToastFitsItsLines() {
        HeadlessStage.create();
        Toast toast = Toast.create("Not enough coins to speed up this step. Watch a video or visit "
                + "the shop to get more coins, then come back and finish building your room.");
        Label label = (Label) toast.ui.label;

        // The label's own measure at its final width of 500.
        assertEquals(500, label.getWidth(), 0.01f);
        assertEquals(Math.max(label.getPrefHeight(), 80) + 80, toast.getHeight(), 0.01f);
    }
}
