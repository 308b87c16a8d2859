/*
 * Level-complete dialog for a LevelScreen2. initProperties copies stars, coins and bonus stars
 * from the level state and locks touch when coins were earned. initUI fills the labels and lays
 * out the bags. One second after show, each earned star animates in with its own delay, and the
 * earned coins fly into the main bag with SuccessCoinCallback adding each coin's part.
 * SuccessFinishRunnable then refreshes the top bag and unlocks touch. Next opens the level screen
 * at the following level, while the close callback returns to the current one.
 */
package app.dialog;

import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.lorrolix.common.LorroLix;
import cn.lorrolix.frame.GameHolder;
import cn.lorrolix.match3.screen.LevelScreen;
import cn.lorrolix.match3.ui.commons.CoinFlyEffect;
import cn.lorrolix.match3.ui.commons.FlyEffect;
import game.ads.SuccessDialogUi;
import element.LevelScreen2;
import app.effect.ParticleEffectCache;
import app.effect.ParticleActor;
import app.progress.GameSaveStore;
import app.util.SoundPlayer;
import app.util.UiLoader;
import factory.ActorFactory;
import app.action.ActionFactory;
import widgets.GameButton;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class SuccessDialog extends BagDialog {

    public final SuccessDialogUi ui = new SuccessDialogUi();
    public final LevelScreen2 screen;
    /**
     * Copied from the level state in initProperties; coins also decides whether touch starts
     * locked.
     */
    public int coins;
    /**
     * How many of the three stars animate in: star1 from 1, star2 from 2, star3 only at 3.
     */
    public int starCount;
    /**
     * Bonus stars earned; star1 flies a star to the extra bag only when this is at least 1.
     */
    public int bonusCount;

    public SuccessDialog(LevelScreen2 inScreen) {
        super(true);
        screen = inScreen;
        // Closing returns to the level screen positioned at this level instead of advancing to the
        // next one.
        setCloseCallback(new LevelScreenRunnable(inScreen));
        // Levels 1 to 5 skip ActionFactory.onLevelEnd; it is called only from level 6 upward.
        if (screen.level.level > 5) {
            ActionFactory.onLevelEnd();
        }
    }

    /**
     * Creates a star actor matching the image's size and rotation at the image's centre, then
     * moves it to the extra bag icon. After a 0.2s delay it pops to 1.5x and back in 0.1s each,
     * then moves while shrinking to 0.8x over 0.5s, runs CounterIncrementRunnable and removes
     * itself, for 0.9s in total.
     */
    public static void flyStar(SuccessDialog inDialog, Image image) {
        Actor star = ActorFactory.createActor("star");
        star.setSize(image.getWidth(), image.getHeight());
        star.setOrigin(Align.center);
        Vector2 vector2 = new Vector2(image.getWidth() / 2, image.getHeight() / 2);
        // The star is added to the stage rather than to the image's parent, so the image centre is
        // converted to stage coordinates.
        vector2 = image.localToStageCoordinates(vector2);
        star.setPosition(vector2.x, vector2.y, Align.center);
        star.setRotation(image.getRotation());
        inDialog.getStage().addActor(star);
        // The target is read once at launch, so the star does not follow the bag icon if it moves
        // during the flight.
        Vector2 pos = inDialog.extraBag.getIconStageCenter();
        MoveToAction move = Actions.moveToAligned(pos.x, pos.y, Align.center, 0.5f, Interpolation.pow2In);
        ScaleToAction scale = Actions.scaleTo(0.8f, 0.8f, 0.5f, Interpolation.pow2In);
        star.addAction(Actions.sequence(Actions.delay(0.2f),
                Actions.scaleTo(1.5f, 1.5f, 0.1f),
                Actions.scaleTo(1f, 1f, 0.1f),
                Actions.parallel(move, scale),
                Actions.run(new CounterIncrementRunnable(inDialog)),
                Actions.removeActor()));
    }

    /**
     * Creates the shared ParticleEffectCache on first use, holding the class lock so only one
     * instance is made, obtains a pooled effect of the given type, and adds it to the star's
     * parent at the star's centre. It uses parent coordinates, the same space as the star itself.
     */
    public static void spawnParticle(SuccessDialog dialog, Image star, String type) {
        synchronized (ParticleEffectCache.class) {
            if (ParticleEffectCache.instance == null) {
                ParticleEffectCache.instance = new ParticleEffectCache();
            }
        }
        ParticleEffectCache.EffectKey key = new ParticleEffectCache.EffectKey(type);
        ParticleEffectPool.PooledEffect effect = ParticleEffectCache.instance.obtainEffect(key);
        ParticleActor particleActor = new ParticleActor(effect, 1);//和UI在同一zorder上
        particleActor.setPosition(star.getX(Align.center), star.getY(Align.center));
        star.getParent().addActor(particleActor);
    }

    // 静态内部类
    private static final class NextLevelListener extends ClickListener {
        private final SuccessDialog dialog;

        private NextLevelListener(SuccessDialog dialog) {
            this.dialog = dialog;
        }

        /**
         * Clicks are ignored while touch is locked, which is the case during the coin fly;
         * otherwise the dialog hides and NextLevelRunnable performs the screen change.
         */
        @Override
        public void clicked(InputEvent event, float x, float y) {
            if (!canTouchOf(dialog)) {
                return;
            }
            SoundPlayer.play("common/sound.button.click");
            dialog.hide(new NextLevelRunnable(this));

            super.clicked(event, x, y);
        }

        // 静态内部类
        private static final class NextLevelRunnable implements Runnable {
            private final NextLevelListener listener;

            private NextLevelRunnable(NextLevelListener listener) {
                this.listener = listener;
            }

            @Override
            public void run() {
                // Levels wrap after 999; for example, finishing level 999 opens the level screen
                // at level 1.
                int next = listener.dialog.screen.level.level + 1;
                if (next > 999) {
                    next = 1;
                }
                Map<String, Object> map = new HashMap<>();
                map.put("positionLevel", next);

                // autoMoveToNextLevel is added only when the finished level equals the saved pass
                // level and the level is not cascading; for example, with a pass level of 12,
                // finishing 12 sets it, while replaying 8 does not.
                int maxLevel = GameSaveStore.getInstance().loadGameState().user.getPassLevel();
                if (maxLevel == listener.dialog.screen.level.level
                        && !listener.dialog.screen.level.cascading) {
                    map.put("autoMoveToNextLevel", Boolean.TRUE);
                }

                // 跳转界面
                GameHolder.get().goScreen(LevelScreen.class, map);
            }
        }
    }

    // 静态内部类
    private static final class LevelScreenRunnable implements Runnable {
        private final LevelScreen2 screen;

        private LevelScreenRunnable(LevelScreen2 screen) {
            this.screen = screen;
        }

        @Override
        public void run() {
            Map<String, Object> map = new HashMap<>();
            map.put("positionLevel", screen.level.level);

            // 跳转界面
            GameHolder.get().goScreen(LevelScreen.class, map);
        }
    }

    /**
     * Lets the static nested listener read the dialog's canTouch flag.
     */
    public static boolean canTouchOf(SuccessDialog dialog) {
        return dialog.canTouch;
    }

    @Override
    public final void bindListeners() {
        ui.next.addListener(new NextLevelListener(this));
    }

    @Override
    public final void bindUI() {
        UiLoader.load(this, "ui/dialog/success_dialog.xml");
        // Each ui field is looked up by actor name in the loaded layout, so a name missing from
        // the XML leaves that field null.
        ui.coinsLabel = (Label) findActor("coinsLabel");
        ui.levelLabel = (Label) findActor("levelLabel");
        ui.rewardGroup = (Group) findActor("rewardGroup");
        ui.starGroup = (Group) findActor("starGroup");
        ui.coin = (Image) findActor("coin");
        ui.star1 = (Image) findActor("star1");
        ui.star2 = (Image) findActor("star2");
        ui.star3 = (Image) findActor("star3");
        ui.close = (ImageButton) findActor("close");
        ui.next = (GameButton) findActor("next");
    }

    @Override
    public final void initProperties() {
        // 读取属性状态
        starCount = screen.level.levelState.stars;
        coins = screen.level.levelState.coins;
        bonusCount = screen.level.levelState.rewardStars;
        // 触摸控制
        if (coins > 0) {
            setCanTouch(false);
        }
    }

    @Override
    public final void initUI() {
        ui.levelLabel.setText(LorroLix.localization.format("strings/game_level", screen.level.level));

        // 设置金币
        ui.coinsLabel.setText(coins + "");

        // 偏移
        spacing = 20;

        layoutBags(false, true, false);
        showTopBag();
    }

    @Override
    public final void show() {
        super.show();
        // 遍历初始化星星gui
        addAction(Actions.delay(1, Actions.run(new Runnable() {
            @Override
            public void run() {
                if (starCount >= 1) {
                    ui.star1.setScale(10f);
                    ui.star1.addAction(Actions.sequence(Actions.alpha(0f), Actions.visible(true), Actions.delay(0.5f),
                            Actions.parallel(Actions.alpha(1f, 0.1f, Interpolation.pow2In),
                                    Actions.scaleTo(1f, 1f, 0.2f, Interpolation.pow3In)), Actions.run(
                                            new StarRewardRunnable(SuccessDialog.this))
                            ));
                }
                if (starCount >= 2) {
                    ui.star2.setScale(10f);
                    ui.star2.addAction(Actions.sequence(Actions.alpha(0f), Actions.visible(true), Actions.delay(1f),
                            Actions.parallel(Actions.alpha(1f, 0.1f, Interpolation.pow2In),
                                    Actions.scaleTo(1f, 1f, 0.2f, Interpolation.pow3In)), Actions.run(
                                            new Star2RewardRunnable(SuccessDialog.this))
                            ));
                }
                if (starCount == 3) {
                    ui.star3.setScale(10f);
                    ui.star3.addAction(Actions.sequence(Actions.alpha(0f), Actions.visible(true), Actions.delay(1.5f),
                            Actions.parallel(Actions.alpha(1f, 0.1f, Interpolation.pow2In),
                                    Actions.scaleTo(1f, 1f, 0.2f, Interpolation.pow3In)), Actions.run(
                                            new Star3RewardRunnable(SuccessDialog.this))
                            ));
                }

                // 奖励金币飞到目标位置
                int coins2 = screen.level.levelState.coins;
                // The coins start from the centre of the coin image, converted to stage
                // coordinates because the effect is added to the stage.
                Vector2 startVec = new Vector2(ui.coin.getWidth() / 2, ui.coin.getHeight() / 2);
                startVec = ui.coin.localToStageCoordinates(startVec);// 起点坐标
                Vector2 endVec = mainBag.getIconStageCenter(); // 终点坐标

                // There is one flying coin per entry from splitAmount, launched 0.15s apart and
                // each taking 0.4s. With 5 entries, the last one starts at 0.6s and lands at 1.0s.
                ArrayList list = app.common.AmountSplitter.splitAmount(coins2);
                FlyEffect effect = new CoinFlyEffect(list.size()).setIntervalTime(0.15f).setMoveTime(0.4f);
                effect.setStartVec(startVec).setEndVec(endVec);
                // SuccessCoinCallback adds list entry i as coin i lands; SuccessFinishRunnable
                // runs after the last coin.
                effect.setPerRunnable(new SuccessCoinCallback(SuccessDialog.this, list));
                effect.setFinishRunnable(new SuccessFinishRunnable(SuccessDialog.this));
                getStage().addActor(effect);
                effect.start();
            }
        })));
    }
}
