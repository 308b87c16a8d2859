/*
 * Checks that finishing or skipping a guide whose sequence is below the saved guideSeq leaves
 * guideSeq unchanged. The saved progress is set to 3 and the GuideManager singleton is reset so it
 * rebuilds from these prefs. An always-shown guide is then advanced and the room's first-time
 * guide is skipped, with guideSeq checked after each.
 */
package app.story;

import static org.junit.Assert.assertEquals;

import app.progress.GameSaveStore;
import gdxtest.HeadlessStage;

import com.badlogic.gdx.Preferences;

import java.util.ArrayList;

import org.junit.Test;

public class GuideManagerTest {

    @Test
    public void anEarlierGuideFinishedOrSkippedKeepsTheSavedProgress() {
        HeadlessStage.create();
        Preferences prefs = GameSaveStore.getInstance().settingsPrefs;
        // Removes any record left under the room guide's key by other tests.
        prefs.putInteger("guideSeq", 3).remove("guide_room_first_time");
        prefs.flush();
        // Clearing the instance makes getInstance build a fresh manager over the prefs just set.
        GuideManager.instance = null;
        GuideManager manager = GuideManager.getInstance();

        // A guide with seq 0 is shown every time; finishing it leaves the progress at 3.
        GuideManager.GuideSequence always = new GuideManager.GuideSequence();
        // An empty step list lets advance finish the guide at once.
        always.steps = new ArrayList();
        manager.advance(always);
        assertEquals(3, prefs.getInteger("guideSeq"));

        // The room's first-time guide (seq 1), skipped after the level guides reached 3.
        GuideManager.GuideSequence room = manager.findGuide("guide_room_first_time");
        // Calls the listener directly with a null event and (0, 0), as a click on the skip control
        // would.
        new SkipClickListener(manager, room).clicked(null, 0, 0);
        assertEquals(3, prefs.getInteger("guideSeq"));
    }
}
