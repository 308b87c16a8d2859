/*
 * Plays the end-of-level bonus as one action sequence on the board group. It fires one shot per
 * remaining move, 0.25 s apart, then polls the jar world every 0.2 s until it holds no dynamic
 * body or the wait runs out. It then judges the level end once. The running flag ties these calls
 * together and keeps a second start from queuing more shots.
 */
package board;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.utils.Array;

import app.game.board.BallEmitter;
import app.game.board.LevelBoardGroup;
import app.game.board.ShootBubbleTask;

/**
 * The end-of-level bonus: once the goal is met, every remaining move becomes a ball shot into the
 * jars (ShootBubbleTask), where it scores like any fallen ball. When the jars are still again the
 * board is locked and the level end is judged once more; with no moves left that is a success.
 */
public final class RewardController {
    public final LevelBoardGroup context;
    /** Set once the bonus starts, so a level-end check that its scoring causes does not start a second run. */
    public boolean running;
    /** Checks of the jars so far; a ball stuck on a jar's rim is scored after 6 s anyway, so 8 s is the longest wait. */
    private int checks;

    public RewardController(LevelBoardGroup context) {
        this.context = context;
    }

    /** The board is already locked: only the moves still left are shot, as in startRewardFlow. */
    public void startRewardFlowLocked() {
        startRewardFlow();
    }

    public void startRewardFlow() {
        // While running is set, further calls from either entry point queue nothing.
        if (running) {
            return;
        }
        running = true;
        checks = 0;
        BallEmitter emitter = context.screenContext.topBar;
        SequenceAction shots = Actions.sequence();
        // The count is read once, so the sequence has a fixed length: 5 moves give 5 shots spread
        // over about 1.25 s.
        int moves = emitter.getMoves();
        // Each ShootBubbleTask spends one move.
        for (int i = 0; i < moves; i++) {
            shots.addAction(Actions.run(new ShootBubbleTask(emitter)));
            shots.addAction(Actions.delay(0.25f));
        }
        shots.addAction(Actions.run(new Runnable() {
            @Override
            public void run() {
                finishWhenJarsAreStill();
            }
        }));
        context.addAction(shots);
    }

    /** Waits until no ball moves in the jar world, then locks the board and judges the level end. */
    private void finishWhenJarsAreStill() {
        Array<Body> bodies = new Array<>();
        context.jarWorld.getBodies(bodies);
        for (Body body : bodies) {
            // The loop returns at the first dynamic body found. checks reaches 39 at most before
            // the loop falls through, which gives 39 waits of 0.2 s, 7.8 s in all.
            if (body.getType() == BodyDef.BodyType.DynamicBody && ++checks < 40) {
                context.addAction(Actions.delay(0.2f, Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        finishWhenJarsAreStill();
                    }
                })));
                return;
            }
        }
        // running stays set: a step chain that the last jar ball started judges the level end
        // again later, finds the board unlocked and the bonus running, and changes nothing, so
        // the success dialog opens once.
        context.levelModel.boardLocked = true;
        context.handleLevelEnd();
        context.levelModel.boardLocked = false;
    }
}
