/*
 * Checks two bag widgets against the shared GameSaveStore prefs. One is the redeem dialog's coin
 * flight, which raises the bag label in steps and adds the redeemed coins to the saved total. The
 * other is the life item, which refills lives from the saved last-lost time as the stage acts.
 * Each test seeds the prefs, steps the stage, then reads both the widget labels and the store.
 */
package app.item;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.dialog.CoinFlyRunnable;
import app.dialog.RedeemCodeDialog;
import app.progress.GameSaveStore;
import cn.lorrolix.restful.entity.RedeemCode;
import gdxtest.HeadlessStage;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.scenes.scene2d.Stage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class BagItemsTest {

    @Test
    public void redeemedCoinsLandOnTheBagOneCountAtATime() {
        Stage stage = HeadlessStage.create();
        GameSaveStore.getInstance().settingsPrefs.clear();
        GameSaveStore.getInstance().settingsPrefs.putInteger("coins", 100).flush();
        RedeemCodeDialog dialog = new RedeemCodeDialog().build(stage);
        // Lets the dialog build and show the saved balance before coins are added.
        HeadlessStage.run(stage, 0.6f);
        assertEquals("100", dialog.mainBag.countLabel.getText().toString());

        RedeemCode code = new RedeemCode();
        code.setCoin(25);
        // Runs the flight directly with a code worth 25 coins, with no server round trip.
        new CoinFlyRunnable(dialog, code).run();
        List<String> shown = new ArrayList<String>();
        // 180 frames is three seconds. Only changes of the label are recorded, in order.
        for (int frame = 0; frame < 180; frame++) {
            stage.act(1 / 60f);
            String count = dialog.mainBag.countLabel.getText().toString();
            // Compares against the last recorded value, or the starting "100" before any change,
            // so repeated frames add nothing.
            if (!count.equals(shown.isEmpty() ? "100" : shown.get(shown.size() - 1))) {
                shown.add(count);
            }
        }

        // 25 coins fly as 10 coins of 3, 3, 3, 3, 3, 2, 2, 2, 2, 2.
        assertEquals(Arrays.asList("103", "106", "109", "112", "115", "117", "119", "121", "123", "125"), shown);
        // The saved total holds the full 25, matching the last label value: 100 + 25 = 125.
        assertEquals(125, GameSaveStore.getInstance().getCoins());
    }

    @Test
    public void lifeRefillsOncePerQuarterHourUpToEight() {
        Stage stage = HeadlessStage.create();
        Preferences prefs = GameSaveStore.getInstance().settingsPrefs;
        long now = System.currentTimeMillis();
        // The last life was lost 15 minutes and 1 second ago, so exactly one quarter hour has
        // passed: 5 lives become 6.
        prefs.putBoolean("initLives", true).putInteger("lives", 5).putLong("unlimitedLifeExpireTime", 0)
                .putLong("lastLostLifeTime", now - 15 * 60000L - 1000).flush();
        LifeItem item = new LifeItem(false);
        stage.addActor(item);
        stage.act(0.1f);
        assertEquals(6, GameSaveStore.getInstance().getLives());
        assertEquals("6", item.countLabel.getText().toString());
        stage.act(0.1f);
        // A second act within the same quarter hour adds no further life.
        assertEquals(6, GameSaveStore.getInstance().getLives());

        // Forty-five minutes is three quarters, so 7 lives would reach 10, but the refill stops at
        // 8.
        prefs.putInteger("lives", 7).putLong("lastLostLifeTime", now - 45 * 60000L).flush();
        // refresh makes the item reread the prefs changed above.
        item.refresh();
        stage.act(0.1f);
        assertEquals(8, GameSaveStore.getInstance().getLives());
        // At the cap the full label shows and the countdown hides.
        assertTrue(item.fullLabel.isVisible());
        assertFalse(item.timeLabel.isVisible());
    }
}
