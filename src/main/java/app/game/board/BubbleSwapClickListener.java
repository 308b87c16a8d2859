/*
 * Swaps the loaded ball with the waiting next ball when clicked. It acts only when no swap is
 * running, both balls exist and the board is finished. It also skips the swap when the loaded ball
 * is a color, vertical or horizontal booster. It blocks input by setting bossActive and clearing
 * finished, then animates the two balls into each other's places. SwapBubblesTask exchanges the
 * references and reopens input.
 */
package app.game.board;

import action.ActionFactory;
import action.FlyEffectAction;
import app.util.SoundPlayer;
import cn.lorrolix.entities.BoosterType;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public final class BubbleSwapClickListener extends ClickListener {
    private final BallEmitter board;

    public BubbleSwapClickListener(final BallEmitter board) {
        this.board = board;
    }

    @Override
    public final void clicked(final InputEvent event, final float x, final float y) {
        if (!board.board.bossActive) {
            if (board.loadedBall != null && board.nextBall != null && board.board.finished) {
                if (!board.loadedBall.elementType.code.equals(BoosterType.boosterColor.code)
                        && !board.loadedBall.elementType.code.equals(BoosterType.boosterVertical.code)
                        && !board.loadedBall.elementType.code.equals(BoosterType.boosterHorizontal.code)) {
                    SoundPlayer.play("game/sound.bubble.swap");
                    board.board.bossActive = true;
                    board.board.finished = false;
                    // Each ball's local position is saved before any reparenting, because it
                    // becomes the other ball's destination.
                    final float bx1 = board.loadedBall.getX();
                    final float by1 = board.loadedBall.getY();
                    final float bx2 = board.nextBall.getX();
                    final float by2 = board.nextBall.getY();
                    // Each ball moves under the other's parent at the same stage position, taken
                    // from its local origin, so nothing jumps on screen before the flight starts.
                    final Vector2 sc1 = board.loadedBall.localToStageCoordinates(new Vector2(0, 0));
                    final Vector2 tc1 = board.ui.ballLayer.stageToLocalCoordinates(sc1);
                    final Vector2 sc2 = board.nextBall.localToStageCoordinates(new Vector2(0, 0));
                    final Vector2 tc2 = board.ui.cannon.stageToLocalCoordinates(sc2);
                    board.nextBall.setPosition(tc2.x, tc2.y);
                    board.ui.cannon.addActor(board.nextBall);
                    board.loadedBall.setPosition(tc1.x, tc1.y);
                    board.ui.ballLayer.addActor(board.loadedBall);
                    final FlyEffectAction a1 = ActionFactory.createFlyAction(bx2, by2, 0.8f, false, 0.3f, null);
                    final FlyEffectAction a2 = ActionFactory.createFlyAction(bx1, by1, 0.8f, true, 0.3f, null);
                    board.loadedBall.addAction(Actions.parallel(a1, Actions.scaleTo(1f, 1f, 0.3f)));
                    // Only the next ball's sequence ends with SwapBubblesTask, so the references
                    // swap and input reopens once that ball's flight and its 0.3 s scale have
                    // finished.
                    board.nextBall.addAction(Actions.sequence(
                            Actions.parallel(a2, Actions.scaleTo(1f, 1f, 0.3f)),
                            Actions.run(new SwapBubblesTask(board))
                    ));
                    // The rotate target turns half a turn, 180 degrees, in 0.2 s. The male role
                    // then plays shoot once and loops idle.
                    board.ui.rotateTarget.addAction(Actions.rotateBy(180, 0.2f));
                    final RoleView modelTarget = board.gameContext.modeBottom;
                    modelTarget.maleRole.setAnimation("shoot", false);
                    modelTarget.maleRole.addAnimation("idle", true);
                }
            }
        }
        super.clicked(event, x, y);
    }
}
