package app.item;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.common.ActorFactory;
import app.dialog.BagDialog;
import app.progress.GameSaveStore;
import app.util.UiLoader;
import cn.lorrolix.match3.ui.commons.CoinFlyEffect;
import cn.lorrolix.match3.ui.commons.FlyEffect;
import gdxtest.HeadlessStage;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class BagItemsTest {

    @Test
    public void flyingCoinsLandOnTheBagOneCountAtATime() {
        Stage stage = HeadlessStage.create();
        GameSaveStore.getInstance().settingsPrefs.putInteger("coins", 100).flush();
        BagDialog dialog = new BagDialog(false) {
            @Override
            public void bindUI() {
                UiLoader.load(this, "ui/help/help_99.xml");
            }

            @Override
            public void initUI() {
                layoutBags(false, false, false);
                showTopBag();
            }
        }.build(stage);
        HeadlessStage.run(stage, 0.6f);
        assertEquals("100", dialog.mainBag.countLabel.getText().toString());

        final ArrayList<Integer> parts = ActorFactory.splitAmount(25);
        final List<String> shown = new ArrayList<String>();
        final CoinItem bag = dialog.mainBag;
        FlyEffect effect = new CoinFlyEffect(parts.size()).setIntervalTime(0.1f).setMoveTime(0.3f);
        effect.setStartVec(new Vector2(360, 300)).setEndVec(bag.getIconStageCenter());
        effect.setPerRunnable(index -> {
            bag.addValue(parts.get(index));
            shown.add(bag.countLabel.getText().toString());
        });
        stage.addActor(effect);
        effect.start();
        HeadlessStage.run(stage, 3);

        assertEquals(10, shown.size());
        assertEquals("103", shown.get(0));
        assertEquals("125", shown.get(9));
        assertEquals(125, GameSaveStore.getInstance().getCoins());
        assertFalse(effect.hasParent());
    }

    @Test
    public void lifeRefillsOncePerQuarterHourUpToEight() {
        Stage stage = HeadlessStage.create();
        Preferences prefs = GameSaveStore.getInstance().settingsPrefs;
        long now = System.currentTimeMillis();
        prefs.putBoolean("initLives", true).putInteger("lives", 5).putLong("unlimitedLifeExpireTime", 0)
                .putLong("lastLostLifeTime", now - 15 * 60000L - 1000).flush();
        LifeItem item = new LifeItem(false);
        stage.addActor(item);
        stage.act(0.1f);
        assertEquals(6, GameSaveStore.getInstance().getLives());
        assertEquals("6", item.countLabel.getText().toString());
        stage.act(0.1f);
        assertEquals(6, GameSaveStore.getInstance().getLives());

        prefs.putInteger("lives", 7).putLong("lastLostLifeTime", now - 45 * 60000L).flush();
        item.refresh();
        stage.act(0.1f);
        assertEquals(8, GameSaveStore.getInstance().getLives());
        assertTrue(item.fullLabel.isVisible());
        assertFalse(item.timeLabel.isVisible());
    }
}
