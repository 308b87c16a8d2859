/*
 * Builds the on-screen parts of a level for a given model and stage. The pass condition type
 * chooses the board group and the bottom role view. The ball emitter, score jar, header and
 * booster panel are then created, centred horizontally and parked just outside the stage: the
 * header above the top, the others below the bottom, from where LevelIntro slides them in. The
 * game context holder is created last, after every view field is set.
 */
package element;

import app.game.board.BallEmitter;
import app.game.board.BoosterPanel;
import app.game.board.GameContextHolder;
import app.game.board.LevelBoardGroup;
import app.game.board.RoleView;
import app.game.board.ScoreJarView;
import app.game.board.TopView;
import app.util.ActorUtils;
import cn.lorrolix.frame.VStage;
import cn.lorrolix.match3.core.enums.PassConditionType;

import com.badlogic.gdx.scenes.scene2d.Stage;

import game.scene.BabyFeedScene;
import game.scene.HolderLinker;
import game.stage.BossRole;
import game.stage.BossStage;
import app.mode.basic.DefaultTop;
import app.mode.basic.PickNutsBottom;
import app.mode.rotateboss.BeatRotateBossBottom;
import app.mode.rotateboss.BeatRotateBossTop;
import app.mode.babies.SaveBabiesBottom;
import app.mode.babies.SaveBabiesTop;

public final class LevelScreen2 {
    public final LevelModel level;
    public final Stage stage;
    public LevelBoardGroup modeActor;
    public RoleView modeBottom;
    public BallEmitter topBar;
    public ScoreJarView bottomBar;
    public TopView headerBar;
    public BoosterPanel boosterBar;
    public GameContextHolder flow;

    public LevelScreen2(LevelModel level, VStage stage) {
        this.level = level;
        this.stage = stage;

        // beatRotateBoss, saveBabies, defeatBoss and feedBabies get their own board group; every
        // other type, pickNuts included, uses DefaultTop.
        if (level.passCondition.getPassConditionType() == PassConditionType.beatRotateBoss) {
            modeActor = new BeatRotateBossTop(this);
        } else if (level.passCondition.getPassConditionType() == PassConditionType.saveBabies) {
            modeActor = new SaveBabiesTop(this);
        } else if (level.passCondition.getPassConditionType() == PassConditionType.defeatBoss) {
            modeActor = new BossStage(this);
        } else if (level.passCondition.getPassConditionType() == PassConditionType.feedBabies) {
            modeActor = new HolderLinker(this);
        } else {
            modeActor = new DefaultTop(this);
        }
        ActorUtils.fitToStage(modeActor, stage);
        // Added first, so every view added after it draws on top of the board.
        stage.addActor(modeActor);

        // The bottom view is chosen separately: pickNuts gets PickNutsBottom here, although its
        // board above is the default one.
        if (level.passCondition.getPassConditionType() == PassConditionType.beatRotateBoss) {
            modeBottom = new BeatRotateBossBottom(this);
        } else if (level.passCondition.getPassConditionType() == PassConditionType.feedBabies) {
            modeBottom = new BabyFeedScene(this);
        } else if (level.passCondition.getPassConditionType() == PassConditionType.defeatBoss) {
            modeBottom = new BossRole(this);
        } else if (level.passCondition.getPassConditionType() == PassConditionType.pickNuts) {
            modeBottom = new PickNutsBottom(this);
        } else if (level.passCondition.getPassConditionType() == PassConditionType.saveBabies) {
            modeBottom = new SaveBabiesBottom(this);
        }
        // A y of minus its height puts the view's top edge at the stage bottom, fully out of
        // sight.
        modeBottom.setPosition(stage.getWidth() / 2 - modeBottom.getWidth() / 2, -modeBottom.getHeight());
        stage.addActor(modeBottom);

        topBar = new BallEmitter(this);
        topBar.setPosition(stage.getWidth() / 2 - topBar.getWidth() / 2, -topBar.getHeight());
        stage.addActor(topBar);

        bottomBar = new ScoreJarView(this);
        bottomBar.setPosition(stage.getWidth() / 2 - bottomBar.getWidth() / 2, -bottomBar.getHeight());
        stage.addActor(bottomBar);

        headerBar = new TopView(this);
        // The header starts with its bottom edge at the stage top, above the visible area.
        headerBar.setPosition(stage.getWidth() / 2 - headerBar.getWidth() / 2, stage.getHeight());
        stage.addActor(headerBar);

        boosterBar = new BoosterPanel(this);
        boosterBar.setPosition(stage.getWidth() / 2 - boosterBar.getWidth() / 2, -boosterBar.getHeight());
        stage.addActor(boosterBar);
        boosterBar.onCloseCallback = new PauseDialogOpener(this);

        flow = new GameContextHolder(this);
    }
}
