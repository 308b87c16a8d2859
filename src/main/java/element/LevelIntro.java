/*
 * Runs the entry sequence of a level. It slides the board into place, or drops pending cells when
 * no slide is needed, and moves the background, emitter and bottom-role views up over the same
 * time. Once the emitter arrives, it readies the ball and aim trail, slides in the header, score
 * and booster bars, and plays the start-of-level clear effects. Control then passes to onFinish,
 * the HelpOpener given to the constructor, so help or the guide comes last.
 */
package element;

import app.action.ActionFactory;
import app.game.board.BallEmitter;
import app.game.board.LevelBoardGroup;
import app.game.board.TimedCompletionTask;
import app.progress.GameSaveStore;
import cn.lorrolix.restful.entity.SocializeUser;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import cn.lorrolix.frame.GameConfig;

import java.util.HashMap;

public final class LevelIntro implements Runnable {
    public final LevelScreen2 screen;
    public final Runnable onFinish;

    public LevelIntro(LevelScreen2 screen, HelpOpener onFinish) {
        this.screen = screen;
        this.onFinish = onFinish;
    }

    @Override
    public final void run() {
        LevelBoardGroup board = screen.modeActor;
        // Runs only when the emitter's slide ends, so the emitter sits at its final place before
        // its portrait centre is read.
        Runnable ballBoot = new Runnable() {
            @Override
            public void run() {
                BallEmitter emitter = screen.topBar;
                emitter.loadCurrentBall();
                if (emitter.loadedBall != null && emitter.getStage() != null) {
                    Actor portrait = emitter.ui.actor;
                    Vector2 center = new Vector2(portrait.getWidth() / 2f, portrait.getHeight() / 2f);
                    // The aim trail is created centred on the portrait's middle in stage
                    // coordinates and hidden at once. None of this runs when no ball was loaded or
                    // the emitter is off stage.
                    emitter.origin = portrait.localToStageCoordinates(center);
                    emitter.aimTrail = emitter.new AimTrail();
                    emitter.aimTrail.setPosition(emitter.origin.x, emitter.origin.y, 1);
                    emitter.getStage().addActor(emitter.aimTrail);
                    emitter.hideAimTrail();
                }
                float actorW = screen.headerBar.getWidth();
                float actorH = screen.headerBar.getHeight();
                float actorX = screen.stage.getWidth() / 2 - actorW / 2;
                // The header ends centred with its top against the safe top inset. The score and
                // booster bars both end centred at the safe bottom inset.
                float actorY = GameConfig.height - GameConfig.safeTop - actorH;
                HashMap args = new HashMap();
                args.put("mt.x", actorX);
                args.put("mt.y", actorY);
                ActionFactory.playAction(screen.headerBar, "action_screen_game/GameTopViewShow", args);
                float actorW2 = screen.bottomBar.getWidth();
                float actorX2 = screen.stage.getWidth() / 2 - actorW2 / 2;
                float actorY2 = GameConfig.safeBottom;
                HashMap args2 = new HashMap();
                args2.put("mt.x", actorX2);
                args2.put("mt.y", actorY2);
                ActionFactory.playAction(screen.bottomBar, "action_screen_game/GameBoosterViewShow", args2);
                float actorW3 = screen.boosterBar.getWidth();
                float actorX3 = screen.stage.getWidth() / 2 - actorW3 / 2;
                float actorY3 = GameConfig.safeBottom;
                HashMap args3 = new HashMap();
                args3.put("mt.x", actorX3);
                args3.put("mt.y", actorY3);
                ActionFactory.playAction(screen.boosterBar, "action_screen_game/GameBoosterViewShow", args3);
                SocializeUser user = GameSaveStore.getInstance().loadGameState().user;
                boolean skipMoveCount;
                // A null VIP value counts as not VIP.
                if (user.getVip() != null && user.getVip() == 1) {
                    skipMoveCount = true;
                } else {
                    skipMoveCount = false;
                }
                // Each playClearEffect call takes a count and the callback to run after it. With
                // pre-added moves and VIP, the pre-added count plays first, then a count of 1,
                // then onFinish. With only one of the two, a single call runs; with neither,
                // onFinish runs at once.
                if (screen.level.levelData.getPreAddMoves() > 0) {
                    if (skipMoveCount) {
                        screen.modeActor.playClearEffect(screen.level.levelData.getPreAddMoves(), new Runnable() {
                            public void run() {
                                screen.modeActor.playClearEffect(1, onFinish);
                            }
                        });
                    } else {
                        screen.modeActor.playClearEffect(screen.level.levelData.getPreAddMoves(), onFinish);
                    }
                } else if (skipMoveCount) {
                    screen.modeActor.playClearEffect(1, onFinish);
                } else {
                    onFinish.run();
                }
            }
        };
        float shiftY = 0f;
        float settleTime = 0f;
        {
            float currentY = board.topBar.getBoardY();
            float targetY = LevelModel.boardBottom;
            if (currentY < targetY) {
                shiftY = targetY - currentY;
                // The slide takes one second per 600 units, clamped to 0.5–4 s: a 300 shift takes
                // 0.5 s, 1200 takes 2 s and 3000 takes 4 s.
                settleTime = MathUtils.clamp(Math.abs(shiftY) / 600f, 0.5f, 4f);
                board.topBar.addAction(Actions.sequence(
                        Actions.moveBy(0, shiftY, settleTime, Interpolation.pow2Out),
                        Actions.run(new TimedCompletionTask(board, shiftY, null))));
            } else {
                // The board is already at or above its resting place, so there is no slide, and
                // the other views are given a fixed 1 s instead.
                board.dropPendingCells();
                settleTime = 1f;
            }
        }
        float enterDuration = settleTime + 0.2f;
        LevelScreen2 ctx = board.screenContext;
        Actor bgLayer = ctx.modeActor.getStage().getRoot().findActor("gameBg");
        // The shift is worked out so the background ends at y = -152, whatever its current y.
        float bgShift = -152f - bgLayer.getY();
        bgLayer.addAction(Actions.moveBy(0, bgShift, enterDuration, Interpolation.pow2Out));
        // Half of the config height above 1280. With a 1400 high config it is 60, and it is added
        // to each view's own height for its upward slide.
        float vacancy = (GameConfig.height - 1280f) / 2f;
        Actor emitterView = ctx.topBar;
        emitterView.addAction(Actions.sequence(
                Actions.moveBy(0, emitterView.getHeight() + vacancy, enterDuration, Interpolation.pow2Out),
                Actions.run(ballBoot)));
        Actor footerView = ctx.modeBottom;
        footerView.addAction(Actions.sequence(
                Actions.moveBy(0, footerView.getHeight() + vacancy, enterDuration, Interpolation.pow2Out)));
    }
}
