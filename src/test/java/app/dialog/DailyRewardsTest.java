/*
 * Drives the check-in and lottery dialogs on a headless stage against the shared settings
 * preferences. Each test seeds the preferences, opens the dialog, taps through it and checks
 * coins, boosters and stored counters; the global ad service is set per test.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.ads.AdManager;
import app.progress.GameSaveStore;
import cn.lorrolix.entities.BoosterType;
import gdxtest.HeadlessStage;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.lorrolix.common.LorroLix;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;

public class DailyRewardsTest {

    @Test
    public void todaysCheckInCreditsItsCoinsAndBoostersOnceADay() {
        Stage stage = HeadlessStage.create();
        LorroLix.adService = null;
        Preferences prefs = GameSaveStore.getInstance().settingsPrefs;
        // Checked in yesterday and the day before: today is the third day (200 coins, booster C).
        long day = 24 * 3600 * 1000L;
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        // Dates are written as yyyyMMdd and joined by commas, oldest first.
        String history = format.format(new Date(System.currentTimeMillis() - 2 * day)) + ","
                + format.format(new Date(System.currentTimeMillis() - day));
        prefs.putString("dailyCheckIn", history).putInteger("coins", 10)
                .putInteger(BoosterType.boosterHorizontal.code, 0).flush();

        CheckInDialog dialog = new CheckInDialog().build(stage);
        HeadlessStage.run(stage, 0.5f);
        // Two stored days count as checked, so today's button group shows.
        assertEquals(2, dialog.checkedDays);
        assertTrue(dialog.views.btnGroup.isVisible());
        HeadlessStage.tap(stage, dialog.views.rewardButton);
        HeadlessStage.run(stage, 1.5f);
        // The reward dialog is the newest child of the root.
        DailyCheckInDialog reward = (DailyCheckInDialog) stage.getRoot().getChildren().peek();
        HeadlessStage.run(stage, 4);
        // The 10 seeded coins plus the third day's 200.
        assertEquals(210, GameSaveStore.getInstance().getCoins());
        assertEquals(1, prefs.getInteger(BoosterType.boosterHorizontal.code));
        HeadlessStage.tap(stage, reward.dialogView.claimButton);
        String today = format.format(new Date());
        // Claiming appends today to the history.
        assertEquals(history + "," + today, prefs.getString("dailyCheckIn"));

        CheckInDialog again = new CheckInDialog().build(stage);
        // The same day cannot be checked in twice.
        assertFalse(again.canCheckIn);
        assertFalse(again.views.btnGroup.isVisible());
        assertTrue(again.views.hasCheckInGroup.isVisible());
    }

    @Test
    public void theDoubleRewardWithNoAdLeftKeepsTheClaimButtons() {
        Stage stage = HeadlessStage.create();
        AdManager ads = new AdManager();
        ads.start();
        LorroLix.adService = ads;
        // No history, so this is the first day.
        GameSaveStore.getInstance().settingsPrefs.remove("dailyCheckIn");
        CheckInDialog dialog = new CheckInDialog().build(stage);
        HeadlessStage.run(stage, 0.5f);
        assertTrue(dialog.views.doubleRewardGroup.isVisible());

        // The ad that was ready when the dialog opened is gone by the tap.
        ads.started = false;
        HeadlessStage.tap(stage, dialog.views.doubleRewardButton);
        // Cleared before asserting, so later tests see no ad service.
        LorroLix.adService = null;
        assertTrue(dialog.views.btnGroup.isVisible());
    }

    @Test
    public void theLotteryMilestoneDrawGivesItsCoins() {
        Stage stage = HeadlessStage.create();
        Preferences prefs = GameSaveStore.getInstance().settingsPrefs;
        // The 21st draw (lotteryTimes 20) is a milestone worth 200 coins.
        prefs.putInteger("lotteryTimes", 20).putInteger("coins", 0).flush();
        LotteryDialog dialog = new LotteryDialog().build(stage);
        HeadlessStage.run(stage, 0.5f);
        LotteryDialog.LotteryItem card = dialog.items.get(4);
        HeadlessStage.tap(stage, card);
        HeadlessStage.run(stage, 5);
        assertEquals(200, card.amount);
        assertEquals(200, GameSaveStore.getInstance().getCoins());
        // Each draw raises lotteryTimes by one.
        assertEquals(21, prefs.getInteger("lotteryTimes"));
        for (LotteryDialog.LotteryItem item : dialog.items) {
            // After the draw, every card's onGroup is visible.
            assertTrue(((Actor) item.views.onGroup).isVisible());
        }
    }
}
