/*
 * Drives the shop dialogs on a headless stage against the shared save store: each test seeds the
 * settings preferences, builds a dialog, taps its buttons through HeadlessStage, then reads the
 * balances back from GameSaveStore. Billing and ad services are swapped into the global service
 * fields before a dialog is built. Tests that install a different Gdx.app through
 * HeadlessStage.postNow put the returned Application back in a finally block, so later tests run
 * on the usual loop.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.verify;

import app.ads.AdManager;
import app.billing.BillingClient;
import app.progress.GameSaveStore;
import app.service.AdService;
import app.widget.TextButton;
import gdxtest.HeadlessStage;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.lorrolix.common.LorroLix;

import org.junit.Test;

public class ShopDialogsTest {

    @Test
    public void heartsCostTwoHundredCoinsEachAndStopAtEight() {
        Stage stage = HeadlessStage.create();
        Preferences prefs = GameSaveStore.getInstance().settingsPrefs;
        // Five lives, the last lost just now (no refill due).
        prefs.putInteger("coins", 1000).putInteger("lives", 5).putBoolean("initLives", true)
                .putLong("unlimitedLifeExpireTime", 0).putLong("lastLostLifeTime", System.currentTimeMillis()).flush();
        BuyHeartDialog dialog = new BuyHeartDialog(true).build(stage);
        HeadlessStage.run(stage, 0.5f);

        // Five taps from a start of five lives: the count climbs 1, 2, 3 and then holds, because 5
        // + 3 reaches the cap of eight, so taps four and five change nothing.
        for (int i = 0; i < 5; i++) {
            HeadlessStage.tap(stage, dialog.view.rightButton);
        }
        assertEquals(3, dialog.heartCount);
        // Three hearts at 200 coins each show as 600 on the price button.
        assertEquals("600", ((TextButton) dialog.view.priceButton).label.getText().toString());

        HeadlessStage.tap(stage, dialog.view.priceButton);
        // Paying 600 of the 1000 coins leaves 400, and the five lives rise to the cap of eight.
        assertEquals(400, GameSaveStore.getInstance().getCoins());
        assertEquals(8, GameSaveStore.getInstance().getLives());
    }

    @Test
    public void aCoinPackAnswersUnpaidAndCreditsNothing() throws InterruptedException {
        Stage stage = HeadlessStage.create();
        GameSaveStore.getInstance().settingsPrefs.putInteger("coins", 50).flush();
        LorroLix.billingService = new BillingClient();
        BuyCoinDialog dialog = new BuyCoinDialog(true).build(stage);
        HeadlessStage.run(stage, 0.5f);

        // The pack list is a ScrollPane that is the first child of listGroup, and its Table holds
        // one CoinProductItem per pack.
        ScrollPane pane = (ScrollPane) ((Group) dialog.view.listGroup).getChildren().first();
        // coins1 is the bottom line.
        BuyCoinDialog.CoinProductItem line = (BuyCoinDialog.CoinProductItem) ((Table) pane.getActor()).getChildren().peek();
        assertEquals("1000", ((Label) line.view.countLabel).getText().toString());
        assertEquals("$1.00", ((TextButton) line.view.priceButton).label.getText().toString());
        Actor loading = dialog.view.loadingImage;
        HeadlessStage.tap(stage, line.view.priceButton);
        // The purchase result comes back through Gdx.app.postRunnable, on the headless loop.
        for (int i = 0; i < 100 && loading.isVisible(); i++) {
            // Polls up to 100 times at 20 ms, about two seconds, for the loading image to hide;
            // the assertion below fails if it never does.
            Thread.sleep(20);
        }
        assertFalse(loading.isVisible());
        // Once the loading image is hidden, the dialog takes touches again.
        assertTrue(dialog.isCanTouch());
        // Three more seconds on the loop give any late credit time to land, so an unchanged 50
        // shows that nothing was paid out.
        HeadlessStage.run(stage, 3);
        assertEquals(50, GameSaveStore.getInstance().getCoins());
    }

    @Test
    public void luckyPackDoublesPerWatchedAdUpToFiveTimes() {
        Stage stage = HeadlessStage.create();
        GameSaveStore.getInstance().settingsPrefs.putInteger("coins", 0).flush();
        // Keeps the current ad service to put back in finally, because the field is global and
        // later tests share it.
        AdService adService = LorroLix.adService;
        AdManager ads = new AdManager();
        ads.start();
        LorroLix.adService = ads;
        Application app = HeadlessStage.postNow();
        try {
            LuckyPackDialog dialog = new LuckyPackDialog().build(stage);
            HeadlessStage.run(stage, 0.5f);
            // Six taps is one more than the cap: after the fifth doubling the double button's
            // group hides, so the sixth tap does nothing; the 0.3 s run after each tap lets that
            // round finish.
            for (int i = 0; i < 6; i++) {
                HeadlessStage.tap(stage, dialog.ui.doubleRewardButton);
                HeadlessStage.run(stage, 0.3f);
            }
            assertEquals(5, dialog.doubleCount);
            // 320 after five doublings means a start of 10: 10, 20, 40, 80, 160, 320.
            assertEquals(320, dialog.rewardAmount);
            assertFalse(dialog.ui.doubleRewardGroup.isVisible());

            HeadlessStage.tap(stage, dialog.ui.receiveButton);
            HeadlessStage.run(stage, 3);
            // Starting from zero coins, receiving credits exactly the doubled reward and nothing
            // more.
            assertEquals(320, GameSaveStore.getInstance().getCoins());
        } finally {
            Gdx.app = app;
            LorroLix.adService = adService;
        }
    }

    @Test
    public void savingCoinsOfferAnswersUnpaidAndCreditsNothing() {
        Stage stage = HeadlessStage.create();
        // Savings of 5000 count as full here, and that is what makes the countdown asserted below
        // visible.
        GameSaveStore.getInstance().settingsPrefs.putInteger("coins", 50).putInteger("savingCoins", 5000).flush();
        // A Mockito spy keeps the real client's behaviour while recording the purchase call for
        // verify.
        BillingClient billing = spy(new BillingClient());
        LorroLix.billingService = billing;
        Application app = HeadlessStage.postNow();
        try {
            SavingCoinsDialog dialog = new SavingCoinsDialog().build(stage);
            HeadlessStage.run(stage, 0.5f);
            assertTrue("full savings show the offer's countdown", dialog.views.timerGroup.isVisible());

            HeadlessStage.tap(stage, dialog.views.buyButton);
            HeadlessStage.run(stage, 2);
            // The buy button must reach billing with this product id; any() accepts whatever
            // callback the dialog passes.
            verify(billing).purchase(eq("bpg_saving_coin"), any());
            assertFalse(dialog.purchasing);
            assertFalse(dialog.views.loadingIcon.isVisible());
            // Neither the coins nor the savings move when the purchase ends unpaid.
            assertEquals(50, GameSaveStore.getInstance().getCoins());
            assertEquals(5000, GameSaveStore.getInstance().getSavingCoins());
        } finally {
            Gdx.app = app;
        }
    }
}
