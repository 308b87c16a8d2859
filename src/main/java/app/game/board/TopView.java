/*
 * Top bar of a level screen showing the score, star progress, level label and collection target.
 * The constructor loads the "topView" layout, binds its widgets into a TopWidgets holder, caps the
 * progress bar at the three-star score and picks a target icon by pass condition type. addScore
 * adds into the shared level state and pushes the new total to the label, bar and stars, while
 * updateTarget refreshes the collected count.
 */
package app.game.board;

import cn.lorrolix.match3.core.entity.LevelDataDefinition;
import cn.lorrolix.match3.core.entity.PassCondition;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import cn.lorrolix.frame.GameConfig;

import factory.ActorFactory;
import app.effect.ParticleActor;
import app.effect.ParticleEffectCache;
import app.util.ActorUtils;
import app.util.SoundPlayer;
import app.util.UiLoader;
import element.LevelModel;
import element.LevelScreen2;
import game.ads.TopWidgets;
import ui.CoinProgressBar;

public final class TopView extends Group {

    /**
     * Collection target from the pass condition; updateTarget reads it and clamps its collected
     * count.
     */
    public final cn.lorrolix.match3.core.entity.TargetPair targetPair;
    /**
     * Level state shared with the model; addScore writes its score field directly.
     */
    public final cn.lorrolix.match3.core.entity.LevelState levelScore;
    public final TopWidgets widgets = new TopWidgets();
    /**
     * Score thresholds for one, two and three stars, at indexes 0 to 2.
     */
    public final int[] starScores;
    /**
     * Set when the target is first met so the completion sound and ok icon happen once.
     */
    public boolean targetDone;
    /**
     * Each starNShown flag keeps its star animation from replaying.
     */
    public boolean star1Shown;
    public boolean star2Shown;
    public boolean star3Shown;

    public TopView(LevelScreen2 screen) {
        LevelModel state = screen.level;
        LevelDataDefinition levelData = state.levelData;
        this.levelScore = state.levelState;
        this.starScores = levelData.getStarScores();
        PassCondition condition = levelData.getPassCondition();
        this.targetPair = levelData.getPassCondition().getTargetPair();

        UiLoader.load(this, "topView");

        this.widgets.countLabel = findActor("countLabel");
        this.widgets.levelLabel = findActor("levelLabel");
        this.widgets.scoreLabel = findActor("scoreLabel");

        Group bar = findActor("scoreBarGroup");
        Group targetHolder = findActor("targetGroup");

        this.widgets.bg = findActor("bg");
        this.widgets.ok = findActor("ok");
        this.widgets.star1 = findActor("star1");
        this.widgets.star2 = findActor("star2");
        this.widgets.star3 = findActor("star3");
        this.widgets.targetImg = findActor("targetImg");
        CoinProgressBar coinBar = findActor("progress");
        this.widgets.progress = coinBar;

        // With the maximum at the three-star score, the bar is full exactly when the third star is
        // earned.
        coinBar.maxValue = levelData.getStarScores()[2];
        this.widgets.scoreLabel.setText("0");

        // A pass condition type outside the five listed leaves iconKey null, and that null is what
        // createDrawable receives.
        String iconKey = null;
        switch (condition.getPassConditionType()) {
            case pickNuts:
                iconKey = "game/imgTop1";
                break;
            case feedBabies:
                iconKey = "game/imgTop2";
                break;
            case saveBabies:
                iconKey = "game/imgTop3";
                break;
            case beatRotateBoss:
                iconKey = "game/imgTop4";
                break;
            case defeatBoss:
                iconKey = "game/imgTop5";
                break;
            default:
                break;
        }
        this.widgets.targetImg.setDrawable(ActorUtils.createDrawable(iconKey));
        this.widgets.levelLabel.setText("" + state.level);
        // The level number label shows only in test mode.
        this.widgets.levelLabel.setVisible(GameConfig.testMode);
        // The background image is hidden when the configured height exceeds 1280.
        if (GameConfig.height > 1280) {
            this.widgets.bg.setVisible(false);
        }
        // Called once here so the count label starts as collected/target, e.g. "0/20".
        this.updateTarget();
    }

    /**
     * Spawns a littleLight particle centred at x,y inside host.
     */
    public static void addLittleLight(TopView self, float x, float y, Group host) {
        com.badlogic.gdx.scenes.scene2d.Actor light = new ParticleActor(new ParticleEffectCache.EffectKey("littleLight"));
        light.setPosition(x, y, com.badlogic.gdx.utils.Align.center);
        host.addActor(light);
    }

    /**
     * The else-if chain animates at most one star per call, so a score that jumps past several
     * thresholds reveals the lowest unshown star now and the next on a later call. E.g. with
     * thresholds 1000/2000/3000 and nothing shown, a score of 2500 brings star 1 only; the next
     * call at 2500 or more brings star 2.
     */
    public final void updateStars(int score) {
        if (score >= this.starScores[0] && !this.star1Shown) {
            com.badlogic.gdx.scenes.scene2d.Actor star = ActorFactory.createActor("littleStarOn");
            star.setOrigin(star.getWidth() / 2f, star.getHeight() / 2f);
            // The star starts 600 units below its slot, pops to 3x, shrinks, then spins twice
            // while easing into the slot.
            star.setPosition(this.widgets.star1.getX(), this.widgets.star1.getY() - 600f);
            this.widgets.star1.getParent().addActor(star);
            // The flag is set before the animation so a call made while it runs does not spawn a
            // second star.
            this.star1Shown = true;
            star.addAction(Actions.sequence(
                    Actions.scaleTo(3f, 3f, 0.3f, Interpolation.swingOut),
                    Actions.delay(0.2f),
                    Actions.scaleTo(1f, 1f, 0.2f, Interpolation.swingIn),
                    Actions.parallel(
                            Actions.rotateBy(360f * 2f, 1f),
                            Actions.moveTo(this.widgets.star1.getX(), this.widgets.star1.getY(), 1f, Interpolation.exp5),
                            Actions.scaleTo(1.5f, 1.5f, 1f, Interpolation.swingOut)
                    ),
                    Actions.scaleTo(1.2f, 1.2f, 0.2f, Interpolation.swingIn),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            // Once the star lands, its sound plays and a particle burst appears at
                            // the slot's centre.
                            SoundPlayer.play("game/sound.get.star1");
                            TopView.addLittleLight(TopView.this, widgets.star1.getX(Align.center), widgets.star1.getY(Align.center), widgets.star1.getParent());
                        }
                    })
            ));
        } else if (score >= this.starScores[1] && !this.star2Shown) {
            com.badlogic.gdx.scenes.scene2d.Actor star = ActorFactory.createActor("littleStarOn");
            star.setOrigin(star.getWidth() / 2f, star.getHeight() / 2f);
            star.setPosition(this.widgets.star2.getX(), this.widgets.star2.getY() - 600f);
            this.widgets.star2.getParent().addActor(star);
            this.star2Shown = true;
            star.addAction(Actions.sequence(
                    Actions.scaleTo(3f, 3f, 0.3f, Interpolation.swingOut),
                    Actions.delay(0.2f),
                    Actions.scaleTo(1f, 1f, 0.2f, Interpolation.swingIn),
                    Actions.parallel(
                            Actions.rotateBy(360f * 2f, 1f),
                            Actions.moveTo(this.widgets.star2.getX(), this.widgets.star2.getY(), 1f, Interpolation.exp5),
                            Actions.scaleTo(1.5f, 1.5f, 1f, Interpolation.swingOut)
                    ),
                    Actions.scaleTo(1.2f, 1.2f, 0.2f, Interpolation.swingIn),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            SoundPlayer.play("game/sound.get.star2");
                            TopView.addLittleLight(TopView.this, widgets.star2.getX(Align.center), widgets.star2.getY(Align.center), widgets.star2.getParent());
                        }
                    })
            ));
        } else if (score >= this.starScores[2] && !this.star3Shown) {
            com.badlogic.gdx.scenes.scene2d.Actor star = ActorFactory.createActor("littleStarOn");
            star.setOrigin(star.getWidth() / 2f, star.getHeight() / 2f);
            star.setPosition(this.widgets.star3.getX(), this.widgets.star3.getY() - 600f);
            this.widgets.star3.getParent().addActor(star);
            this.star3Shown = true;
            // Unlike stars 1 and 2, which end at scale 1.2, this star ends at scale 1.
            star.addAction(Actions.sequence(
                    Actions.scaleTo(3f, 3f, 0.3f, Interpolation.swingOut),
                    Actions.delay(0.2f),
                    Actions.scaleTo(1.2f, 1.2f, 0.2f, Interpolation.swingIn),
                    Actions.parallel(
                            Actions.rotateBy(360f * 2f, 1f),
                            Actions.moveTo(this.widgets.star3.getX(), this.widgets.star3.getY(), 1f, Interpolation.exp5),
                            Actions.scaleTo(1.5f, 1.5f, 1f, Interpolation.swingOut)
                    ),
                    Actions.scaleTo(1f, 1f, 0.2f, Interpolation.swingIn),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            SoundPlayer.play("game/sound.get.star3");
                            TopView.addLittleLight(TopView.this, widgets.star3.getX(Align.center), widgets.star3.getY(Align.center), widgets.star3.getParent());
                        }
                    })
            ));
        }
    }

    /**
     * synchronized makes the read-modify-write of score atomic with respect to other calls on this
     * view. Label, bar and stars always show the new total, and a score of 0 still refreshes them.
     */
    public final synchronized void addScore(int score) {
        this.levelScore.score += score;
        this.widgets.scoreLabel.setText("" + this.levelScore.score);
        this.widgets.progress.setProgress(this.levelScore.score);
        this.updateStars(this.levelScore.score);
    }

    /**
     * An overshoot is clamped, so 23 of 20 shows as "20/20". The sound, ok icon and hidden count
     * label happen only on the first call that meets the target, though the hidden label's text is
     * still updated on every call.
     */
    public final void updateTarget() {
        if (this.targetPair.collected >= this.targetPair.targetCount) {
            this.targetPair.collected = this.targetPair.targetCount;
            if (!this.targetDone) {
                SoundPlayer.play("game/sound.target.completed");
                this.widgets.ok.setVisible(true);
                this.widgets.countLabel.setVisible(false);
                this.targetDone = true;
            }
        }
        this.widgets.countLabel.setText(this.targetPair.collected + "/" + this.targetPair.targetCount);
    }
}
