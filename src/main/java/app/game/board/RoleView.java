/*
 * Bottom panel holding the male and female role animations and a vertical energy bar. The
 * constructor loads the "roleView" layout, binds the named actors, sets the energy target and lets
 * the female group take recovery clicks. Energy rises with each shot; when it first reaches the
 * target, the bar gives way to a bomb booster element, which useBooster later sends flying to the
 * top bar before BombBoosterTask runs.
 */
package app.game.board;

import cn.lorrolix.entities.BoosterType;
import cn.lorrolix.match3.core.enums.ElementType;
import cn.lorrolix.match3.core.enums.PassConditionType;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.lorrolix.common.scene2d.ui.actors.BaseProgressBar;

import action.ActionFactory;
import element.Element;
import element.LevelModel;
import element.LevelScreen2;
import game.board.ElementFactory;
import action.FlyEffectAction;
import ui.CoinProgressBar;
import widget.RoleActor;
import app.util.ActorUtils;
import app.util.SoundPlayer;
import app.util.UiLoader;

import java.util.HashMap;

public class RoleView extends Group {

    public final LevelModel levelState;
    public final LevelScreen2 host;
    public RoleActor femaleRole;
    public Group femaleGroup;
    public Group progressGroup;
    /**
     * Bomb element built in updateEnergy; null until energy first reaches the target.
     */
    public Element boosterActor;
    /**
     * Energy needed to earn the booster, fixed once in bindActors.
     */
    public int energyTarget;
    /**
     * Current energy; RoleShootEnd adds to it and useBooster resets it to zero.
     */
    public int energy;
    public RoleActor maleRole;
    /**
     * Set while a shot is in progress; RoleShootEnd clears it.
     */
    public boolean busy;
    public CoinProgressBar energyBar;
    /**
     * Set the first time energy reaches the target so the booster element is built only once;
     * nothing in this class resets it.
     */
    public boolean boosterUsed;

    /**
     * Order matters: bindActors needs the loaded layout, and the listener needs femaleGroup bound.
     * childrenOnly lets child actors receive touches while the group itself does not.
     */
    public RoleView(LevelScreen2 host) {
        this.host = host;
        this.levelState = host.level;
        this.energy = 0;
        loadLayout();
        bindActors();
        show();
        femaleGroup.addListener(new RecoveryClickListener(this));
        setTouchable(Touchable.childrenOnly);
    }

    public Vector2 originPosition() {
        return new Vector2(0, 0);
    }

    public void loadLayout() {
        UiLoader.load(this, "roleView");
    }

    /**
     * findActor returns null for a name the layout lacks, and each cast assumes the layout gives
     * that name the expected type.
     */
    public void bindActors() {
        maleRole = (RoleActor) findActor("roleMale");
        femaleRole = (RoleActor) findActor("roleFemale");
        femaleGroup = (Group) findActor("femaleGroup");
        progressGroup = (Group) findActor("progressGroup");
        TextureAtlas.AtlasRegion bgRegion = ActorUtils.findAtlasRegion("game/energyBallBg");
        TextureAtlas.AtlasRegion barRegion = ActorUtils.findAtlasRegion("game/energyBallBar");
        LevelModel state = this.levelState;
        int target;
        if (state.levelData.getEnegryScore() > 0) {
            target = state.levelData.getEnegryScore();
        } else {
            // Without a configured energy score, derive it from the three-star score (at least 5000)
            if (state.passCondition.getPassConditionType() == PassConditionType.beatRotateBoss) {
                // Rotate-boss levels use the full three-star score.
                target = state.levelData.getStarScores()[2];
            } else {
                // E.g. a three-star score of 8000 gives 4000, which is raised to 5000, while 12000
                // gives 6000.
                target = state.levelData.getStarScores()[2] / 2;
            }
            if (target < 5000) {
                target = 5000;
            }
        }
        this.energyTarget = target;
        this.energyBar = new CoinProgressBar(target, bgRegion, barRegion);
        this.energyBar.setSize(this.progressGroup.getWidth(), this.progressGroup.getHeight());
        CoinProgressBar bar = this.energyBar;
        bar.progressType = BaseProgressBar.ProgressType.vertical;
        bar.value = 0;
        this.progressGroup.addActor(bar);
        // Both roles' animations run at a fifth of normal speed.
        maleRole.animationState.setTimeScale(0.2f);
        femaleRole.animationState.setTimeScale(0.2f);
    }

    public void show() {
    }

    public void onUpdate() {
    }

    public void playIdle() {
        femaleRole.playAnimation("idle", true);
    }

    /**
     * Once levelState.initialized is true the bar is only hidden, so energy is neither shown nor
     * able to build the booster.
     */
    public final void updateEnergy() {
        if (levelState.initialized) {
            energyBar.setVisible(false);
            return;
        }
        CoinProgressBar bar = this.energyBar;
        int e = this.energy;
        bar.value=e;
        // Later calls at or above the target do nothing, because boosterUsed stays true.
        if (e>=this.energyTarget) {
            if (!this.boosterUsed) {
                this.boosterUsed=true;
                bar.setVisible(false);
                HashMap<String,String> spec = new HashMap<>();
                spec.put("elements",ElementType.boosterBomb.code);
                // A bomb element is built at 0,0 from a spec keyed "elements" and centred in
                // progressGroup where the bar was.
                this.boosterActor= ElementFactory.createElement(0,0,spec,host.modeActor);
                this.progressGroup.addActor(this.boosterActor);
                ActorUtils.centerInParent(this.boosterActor);
                SoundPlayer.play("game/sound.role.powerup");
                this.femaleRole.playAnimation("power",false,null);
                this.femaleRole.addAnimation("prepare",true);
            }
        } else {
            bar.setVisible(true);
        }
    }

    public void playShoot() {
        this.maleRole.playAnimation("shoot",false);
        this.maleRole.addAnimation("idle",true);
    }

    public void playSuccess() {
        SoundPlayer.play("game/sound.male.success");
        this.maleRole.playAnimation("success",true);
        this.femaleRole.playAnimation("success",false);
        this.femaleRole.addAnimation("idle",true);
        this.progressGroup.setVisible(false);
    }

    /**
     * Leaves early, with energy untouched, when the top bar's loaded ball is already a color,
     * vertical or horizontal booster.
     */
    public final void useBooster() {
        LevelScreen2 screen = this.host;
        Element booster = screen.topBar.loadedBall;
        if (booster!=null) {
            String code = booster.elementType.code;
            if (code.equals(BoosterType.boosterColor.code) || code.equals(BoosterType.boosterVertical.code) || code.equals(BoosterType.boosterHorizontal.code)) {
                return;
            }
        }
        SoundPlayer.play("game/sound.role.use");
        this.levelState.finished=false;
        SoundPlayer.play("game/sound.role.powerup");
        this.femaleRole.playAnimation("use",false,null);
        this.femaleRole.addAnimation("idle",true);
        // Zeroing energy before updateEnergy puts the bar back in view through its below-target
        // branch.
        this.energy=0;
        this.updateEnergy();
        // Energy is spent even when no booster element exists; then only the sounds and animation
        // play.
        if (this.boosterActor==null) return;
        // The stage position is taken before reparenting to the stage, so the element stays where
        // it was on screen and can fly outside progressGroup.
        Vector2 pos = this.boosterActor.localToStageCoordinates(new Vector2());
        this.boosterActor.setPosition(pos.x,pos.y);
        Stage stage = screen.modeActor.getStage();
        stage.addActor(this.boosterActor);
        Vector2 start = screen.topBar.origin;
        FlyEffectAction intro = ActionFactory.createFlyAction(start.x-32.5f,start.y+150,0.2f,true,0.4f,null);
        // Steps: wait 0.2 s, a fly action aimed 32.5 left of and 150 above the top bar origin,
        // wait 0.2 s, move centred onto the origin while scaling to 1 over 0.4 s, run
        // BombBoosterTask, then remove the element.
        com.badlogic.gdx.scenes.scene2d.Action[] actions = new com.badlogic.gdx.scenes.scene2d.Action[6];
        actions[0] = Actions.delay(0.2f);
        actions[1] = intro;
        actions[2] = Actions.delay(0.2f);
        Vector2 goal = screen.topBar.origin;
        actions[3] = Actions.parallel(
                Actions.moveToAligned(goal.x, goal.y, Align.center, 0.4f, Interpolation.pow3In),
                Actions.scaleTo(1f,1f,0.4f,Interpolation.pow3In)
        );
        actions[4] = Actions.run(new BombBoosterTask(this));
        actions[5] = Actions.removeActor();
        this.boosterActor.addAction(Actions.sequence(actions));
    }
}
