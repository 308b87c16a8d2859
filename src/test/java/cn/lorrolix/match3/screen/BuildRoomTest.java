/*
 * Drives the room-building screens end to end on a headless stage: openRoom resets the saved
 * player and the roomA record, clears the story and guide singletons and opens the screen; click
 * sends a touch down and up to whatever the hit test finds; HeadlessStage.run advances the stage
 * by a given time; results are read back from GameSaveStore and BuildRoomStore. Saved steps are
 * strings, history as comma-separated step:field pairs and the running step as step:field:end time
 * in milliseconds, which is how the tests stage finished, running and last steps.
 */
package cn.lorrolix.match3.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.doNothing;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import app.dialog.BuyCoinDialog;
import app.dialog.RoomSelectDialog;
import app.item.RoomMiniMap;
import app.progress.GameSaveStore;
import app.story.BuildRoomStore;
import app.story.GuideManager;
import app.story.StoryManager;
import app.ui2.BuildReminderPanel;
import app.ui2.StoryCharacter;
import cn.lorrolix.frame.GameHolder;
import cn.lorrolix.frame.VGame;
import cn.lorrolix.restful.entity.BuildRoom;
import gdxtest.HeadlessStage;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import org.junit.BeforeClass;
import org.junit.Test;

/** Room A through RoomAScreen and its BuildRoomGroup, as the level map opens it. */
public class BuildRoomTest {

    @BeforeClass
    public static void startGdx() {
        HeadlessStage.create();
    }

    /** Saves the player and room A, then opens the room; firstVisit leaves story and guide unseen. */
    static RoomAScreen openRoom(String history, String current, int coins, boolean firstVisit) {
        GameSaveStore store = GameSaveStore.getInstance();
        // Clearing first keeps values from an earlier test out of this one; every test starts from
        // 5 stars.
        store.settingsPrefs.clear();
        store.settingsPrefs.putInteger("stars", 5).putInteger("coins", coins);
        // When not a first visit, the story and guide are marked as seen and both characters get
        // fixed positions, so the screen opens straight into build mode.
        if (!firstVisit) {
            store.settingsPrefs.putInteger("storySeq", 1).putInteger("guideSeq", 1)
                    .putBoolean("guide_room_first_time", true)
                    .putString("position_roleA1", "380,420").putString("position_roleA2", "620,420");
        }
        store.settingsPrefs.flush();
        BuildRoom room = new BuildRoom();
        room.setRoomName("roomA");
        room.setHistorySteps(history);
        room.setCurrentSteps(current);
        BuildRoomStore.getInstance().saveRoom(room);
        // The managers are static singletons; clearing them makes the new screen create fresh ones
        // that read the prefs just written instead of reusing an earlier test's state.
        StoryManager.instance = null;
        GuideManager.instance = null;
        VGame game = new VGame(null);
        RoomAScreen screen = new RoomAScreen(game);
        game.setScreen(screen, true);
        return screen;
    }

    /** Touches the middle of the actor where the stage's hit test finds the topmost actor there. */
    static void click(Actor actor) {
        Vector2 p = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        // Hit-testing with touchable set to true and asserting that the result lies inside the
        // actor makes the test fail when something covers the actor, rather than clicking through
        // it.
        Actor hit = actor.getStage().hit(p.x, p.y, true);
        assertTrue(hit != null && hit.isDescendantOf(actor));
        // A touchDown followed by a touchUp at the same point is what a scene2d ClickListener
        // needs to report a click; firing on the hit actor lets the event bubble up to listeners
        // on its ancestors.
        for (InputEvent.Type type : new InputEvent.Type[] {InputEvent.Type.touchDown, InputEvent.Type.touchUp}) {
            InputEvent event = new InputEvent();
            event.setType(type);
            event.setStageX(p.x);
            event.setStageY(p.y);
            hit.fire(event);
        }
    }

    /** Scrolls the room list as a drag would, so the slot of that room is in view. */
    static void scrollTo(RoomSelectDialog dialog, String room) {
        Actor slot = dialog.view.roomList.findActor(room);
        // Layout first so the pane knows the list's size, then scroll; updateVisualScroll skips
        // the smooth scroll, so the second layout puts the slot in view at once and click's hit
        // assertion can reach it.
        dialog.scrollPane.layout();
        dialog.scrollPane.scrollTo(slot.getX(), slot.getY(), slot.getWidth(), slot.getHeight());
        dialog.scrollPane.updateVisualScroll();
        dialog.scrollPane.layout();
    }

    static BuildRoom savedRoom() {
        return BuildRoomStore.getInstance().loadRoom("roomA");
    }

    @Test
    public void startingAStepSpendsItsStarsAndSavesItRunning() {
        RoomAScreen screen = openRoom("", "", 0, false);
        Stage stage = screen.getStage();
        HeadlessStage.run(stage, 3);
        assertTrue(screen.buildRoomGroup.isCanTouch());

        click(stage.getRoot().findActor("buildNew_1"));
        HeadlessStage.run(stage, 0.5f);
        click(stage.getRoot().findActor("confirm"));
        HeadlessStage.run(stage, 3);

        // Starting step 1 costs one star: the 5 saved stars become 4.
        assertEquals(4, GameSaveStore.getInstance().getStars());
        String[] running = savedRoom().getCurrentSteps().split(":");
        assertEquals("1", running[0]);
        // The third field is the step's end time; subtracting now gives the remaining time, which
        // for a one-minute step started moments ago lies just under 60000 ms.
        long due = Long.parseLong(running[2]) - System.currentTimeMillis();
        assertTrue(due > 50000 && due <= 60000);
        assertNotNull(stage.getRoot().findActor("buildState_1"));
        // The saved game state's token is set to the room's name.
        assertEquals("roomA", GameSaveStore.getInstance().loadGameState().token);
    }

    @Test
    public void aStepWhoseTimeIsUpFinishesIntoHistory() {
        // An end time one second in the past makes step 1 already finished when the room loads.
        RoomAScreen screen = openRoom("", "1:0:" + (System.currentTimeMillis() - 1000), 0, false);
        Stage stage = screen.getStage();
        HeadlessStage.run(stage, 3);
        BuildReminderPanel panel = stage.getRoot().findActor("buildState_1");
        assertTrue(panel.finished);

        click(panel);
        HeadlessStage.run(stage, 6);

        assertEquals("1:0", savedRoom().getHistorySteps());
        assertEquals("", savedRoom().getCurrentSteps());
        assertNull(stage.getRoot().findActor("roomA_junk"));
        assertNotNull(stage.getRoot().findActor("buildNew_2"));
        // One of the room's four steps is done, so progress is 1 / 4 = 25%; the last-step test
        // reaches 100% at step 4.
        assertEquals("25%", screen.ui.progressLabel.getText().toString());
        assertTrue(screen.buildRoomGroup.isCanTouch());
    }

    @Test
    public void coinsSpeedUpARunningStepOrOpenTheCoinShop() {
        // With 100 coins, speeding up step 2 leaves 60, so it costs 40 coins and moves the step
        // into history.
        RoomAScreen screen = openRoom("1:0", "2:0:" + (System.currentTimeMillis() + 60000), 100, false);
        Stage stage = screen.getStage();
        HeadlessStage.run(stage, 3);
        click(stage.getRoot().findActor("buildState_2"));
        HeadlessStage.run(stage, 6);
        assertEquals(60, GameSaveStore.getInstance().getCoins());
        assertEquals("1:0,2:0", savedRoom().getHistorySteps());

        // With only 10 coins, fewer than the 40 needed, the click opens the coin shop and history
        // stays as it was.
        screen = openRoom("1:0", "2:0:" + (System.currentTimeMillis() + 60000), 10, false);
        stage = screen.getStage();
        HeadlessStage.run(stage, 3);
        click(stage.getRoot().findActor("buildState_2"));
        HeadlessStage.run(stage, 1);
        boolean shop = false;
        for (Actor a : stage.getRoot().getChildren()) {
            shop |= a instanceof BuyCoinDialog;
        }
        assertTrue(shop);
        assertEquals("1:0", savedRoom().getHistorySteps());
    }

    /** The last step leaves the room complete and usable. */
    @Test
    public void theLastStepCompletesTheRoomAndKeepsItUsable() {
        // An end time of 0 lies long in the past, so step 4 is finished on load.
        RoomAScreen screen = openRoom("1:0,2:0,3:0", "4:0:0", 0, false);
        Stage stage = screen.getStage();
        HeadlessStage.run(stage, 3);
        click(stage.getRoot().findActor("buildState_4"));
        HeadlessStage.run(stage, 6);
        assertEquals("100%", screen.ui.progressLabel.getText().toString());
        assertTrue(screen.ui.ok.isVisible());
        assertTrue(screen.buildRoomGroup.isCanTouch());
    }

    @Test
    public void aLongLineAfterAShortOneWrapsAt300AndFillsItsBubble() {
        RoomAScreen screen = openRoom("", "", 0, false);
        HeadlessStage.run(screen.getStage(), 3);
        StoryCharacter role = screen.getStage().getRoot().findActor("roleA1");
        role.lastSpeakTime = 0;
        // The short line sizes the label first; the long line must then rewrap at 300 rather than
        // keep that narrow width.
        role.showSpeech("Hi!", 2.5f);
        role.lastSpeakTime = 0;
        role.showSpeech("The sofa is ready, so let us sit down for a while and then go on building "
                + "the rest of the room together.", 2.5f);

        Label text = (Label) role.dialogue.widgets.owner;
        assertEquals(300, text.getWidth(), 0.01f);
        // The bubble is the label's preferred height plus 40, so it grows with the wrapped text.
        assertEquals(text.getPrefHeight() + 40, role.dialogue.getHeight(), 0.01f);
    }

    @Test
    public void aRoomWithoutCharactersUnlocksAfterItsIntro() {
        // openRoom is used here only to write the seen-story prefs; roomD is then opened on its
        // own game.
        openRoom("", "", 0, false);
        VGame game = new VGame(null);
        RoomDScreen room = new RoomDScreen(game);
        game.setScreen(room, true);
        HeadlessStage.run(room.getStage(), 3);
        assertTrue(room.buildRoomGroup.isCanTouch());
        assertNotNull(room.getStage().getRoot().findActor("buildNew_1"));
    }

    @Test
    public void theFirstVisitPlaysTheStoryThenTheRoomGuideOnce() {
        RoomAScreen screen = openRoom("", "", 0, true);
        // Every texture created from here on gets handle 7, so releases can be counted with
        // glDeleteTexture(7) below.
        when(Gdx.gl.glGenTexture()).thenReturn(7);
        Stage stage = screen.getStage();
        HeadlessStage.run(stage, 2);
        StoryManager story = StoryManager.instance;
        Group page = story.dialogGroup;
        assertEquals("Welcome to our new home! It is a mess...",
                ((Label) page.findActor("textLabel")).getText().toString());

        click(page.findActor("textLabel"));
        HeadlessStage.run(stage, 0.5f);
        assertEquals("Let us clear it up and build it together.",
                ((Label) story.dialogGroup.findActor("textLabel")).getText().toString());
        // The build group stays untouchable while the story is showing.
        assertFalse(screen.buildRoomGroup.isCanTouch());

        // peek returns the last, topmost child of the story page.
        click(story.dialogGroup.getChildren().peek());
        HeadlessStage.run(stage, 4);
        assertNull(story.dialogGroup.getParent());
        assertEquals(1, GameSaveStore.getInstance().settingsPrefs.getInteger("storySeq"));
        Group guide = GuideManager.instance.overlayGroup;
        assertNotNull(guide.getParent());

        // The fifth child of the guide overlay is clicked to end the guide.
        click(guide.getChildren().get(4));
        HeadlessStage.run(stage, 1);
        assertTrue(GameSaveStore.getInstance().settingsPrefs.getBoolean("guide_room_first_time"));
        // Two story pages' backgrounds and the guide's four dark panels release their textures.
        verify(Gdx.gl, times(6)).glDeleteTexture(7);

        // A second visit plays neither.
        VGame game = new VGame(null);
        RoomAScreen again = new RoomAScreen(game);
        // Only the story singleton is cleared, after the screen is built and before it is shown;
        // its dialog group staying null means no story page was built this time.
        StoryManager.instance = null;
        game.setScreen(again, true);
        HeadlessStage.run(again.getStage(), 4);
        assertNull(StoryManager.instance.dialogGroup);
        assertTrue(again.buildRoomGroup.isCanTouch());
    }

    @Test
    public void theHouseDialogShowsTheRoomsAndSwitchesRoom() {
        RoomAScreen screen = openRoom("1:0", "2:0:" + (System.currentTimeMillis() + 60000), 0, false);
        // A spy stands in for the game and is installed in GameHolder, so code that reaches the
        // game through the holder records goScreen calls; goScreen is stubbed to do nothing so no
        // other screen is built.
        VGame game = spy(screen.game);
        GameHolder.get().game = game;
        doNothing().when(game).goScreen(any());
        Stage stage = screen.getStage();
        HeadlessStage.run(stage, 3);
        assertTrue(screen.ui.newRoom.isVisible());

        click(screen.ui.houseButton);
        RoomSelectDialog dialog = null;
        for (Actor a : stage.getRoot().getChildren()) {
            if (a instanceof RoomSelectDialog) {
                dialog = (RoomSelectDialog) a;
            }
        }
        // While the house dialog is open its own newRoom marker is shown and the screen's is
        // hidden; after choosing roomD the dialog's marker is hidden as well.
        assertTrue(dialog.view.newRoom.isVisible());
        assertFalse(screen.ui.newRoom.isVisible());
        Group roomA = dialog.view.roomList.findActor("roomA");
        Group roomB = dialog.view.roomList.findActor("roomB");
        assertTrue(((RoomMiniMap) roomA.getChild(0)).findActor("statusImg").isVisible());
        assertFalse(((RoomMiniMap) roomB.getChild(0)).findActor("statusImg").isVisible());

        // roomD's slot may lie outside the visible part of the list, and click requires the hit
        // test to reach it, so the list is scrolled first.
        scrollTo(dialog, "roomD");
        click(dialog.view.roomList.findActor("roomD"));
        verify(game).goScreen(RoomDScreen.class);
        assertFalse(dialog.view.newRoom.isVisible());
        scrollTo(dialog, "roomA");
        // Picking roomA, the room already on screen, closes the dialog.
        click(roomA);
        assertNull(dialog.getParent());
    }
}
