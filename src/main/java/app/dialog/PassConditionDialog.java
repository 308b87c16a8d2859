/*
 * Shown before a level. bindUI loads the layout, initUI fills it from levelData and bindListeners
 * wires the start button. A start tap leads to startLevel, which charges the life in the save
 * store and then hides the dialog before switching screens.
 */
package app.dialog;

import app.progress.GameSaveStore;
import app.util.ActorUtils;
import app.util.PrefsUtil;
import app.util.SoundPlayer;
import app.util.UiLoader;
import cn.lorrolix.frame.BaseDialog;
import cn.lorrolix.frame.GameHolder;
import cn.lorrolix.match3.core.entity.LevelDataDefinition;
import cn.lorrolix.match3.core.entity.PassCondition;
import cn.lorrolix.match3.screen.GameScreen;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.lorrolix.common.LorroLix;

import java.util.HashMap;
import java.util.Map;

/**
 * The level's goal before it starts: level number, goal icon, goal text and count. Start spends a
 * life (a win gives it back) and opens the game screen with the level data; with no life left the
 * life shop opens instead. Daily-challenge levels cost no life.
 */
public final class PassConditionDialog extends BaseDialog {
    public final LevelDataDefinition levelData;

    public PassConditionDialog(LevelDataDefinition levelData) {
        this.levelData = levelData;
    }

    @Override
    public final void bindUI() {
        UiLoader.load(this, "ui/dialog/pass_condition_dialog.xml");
    }

    @Override
    public final void initUI() {
        // The count label reads like "x25". The goal icon name is built from the condition type's
        // enum position plus one, so the first type uses "game/imgTop1" and reordering
        // PassConditionType changes the icons.
        PassCondition condition = levelData.getPassCondition();
        ((Label) findActor("levelLabel")).setText(LorroLix.localization.format("strings/game_level", levelData.getLevel()));
        ((Label) findActor("targetLabel")).setText(condition.getPassConditionType().description);
        ((Label) findActor("countLabel")).setText("x" + condition.getTargetPair().targetCount);
        // The goal icons are the ones of the level's top view.
        ((Image) findActor("targetImg")).setDrawable(ActorUtils.createDrawable("game/imgTop" + (condition.getPassConditionType().ordinal() + 1)));
    }

    @Override
    public final void bindListeners() {
        bindClickListener(findActor("start"), new Runnable() {
            @Override
            public void run() {
                // Taps are ignored while canTouch is false.
                if (!canTouch) return;
                SoundPlayer.play("common/sound.button.click");
                startLevel();
            }
        });
    }

    public final void startLevel() {
        Preferences prefs = GameSaveStore.getInstance().settingsPrefs;
        // Lives are read from the save store and written back through its settings prefs.
        int lives = GameSaveStore.getInstance().getLives();
        if (!levelData.isDailyChallenge()) {
            // With no life left, the life shop opens on this dialog's stage and this dialog stays
            // open; nothing is charged.
            if (lives <= 0) {
                new BuyHeartDialog(true).build(getStage());
                return;
            }
            // The refill timer of LifeItem starts with the first life lost from a full set.
            if (lives >= 8) {
                // Example: with 8 lives the timestamp is written and 7 is stored; with 5 lives
                // only 4 is stored and the earlier timestamp stays.
                PrefsUtil.putLong(prefs, "lastLostLifeTime", System.currentTimeMillis(), false);
            }
            PrefsUtil.putInt(prefs, "lives", lives - 1, true);
        }
        // The life is written before the hide starts. The game screen opens only when the hide
        // finishes, with the level data passed under GameScreen.key_levelData.
        hide(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> map = new HashMap<>();
                map.put(GameScreen.key_levelData, levelData);
                GameHolder.get().goScreen(GameScreen.class, map);
            }
        });
    }
}
