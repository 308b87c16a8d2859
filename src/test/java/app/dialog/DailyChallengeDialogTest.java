/*
 * Checks that a fresh daily challenge picks five level ids, one in each band of 195 starting at
 * 20, and that a second dialog on the same day gets the same list.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.progress.GameSaveStore;
import gdxtest.HeadlessStage;

import java.util.ArrayList;

import org.junit.Test;

public class DailyChallengeDialogTest {

    @Test
    public void theFiveLevelsAreOnePerBandAndStayForTheDay() {
        HeadlessStage.create();
        // Removing the stored date forces the first dialog to draw new ids.
        GameSaveStore.getInstance().settingsPrefs.remove("dailyChallengeDate");
        DailyChallengeDialog first = new DailyChallengeDialog(true);
        first.initProperties();
        ArrayList<Integer> ids = first.levelIds;
        assertEquals(5, ids.size());
        for (int band = 0; band < 5; band++) {
            int id = ids.get(band);
            // Band 0 covers 20 to 214 and band 4 covers 800 to 994.
            assertTrue(id + " in band " + band, id >= 20 + band * 195 && id < 20 + (band + 1) * 195);
        }

        DailyChallengeDialog later = new DailyChallengeDialog(true);
        later.initProperties();
        assertEquals(ids, later.levelIds);
    }
}
