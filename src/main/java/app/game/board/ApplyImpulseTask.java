/*
 * Launches the emitter's loaded ball. If the ball has no physics body yet, it gets one in the main
 * physics world. The ball is then pushed with the stored impulse, and the loaded slot and the
 * locked element types are emptied.
 */
package app.game.board;

import com.badlogic.gdx.math.Vector2;
import element.Element;

public final class ApplyImpulseTask implements Runnable {
    private final BallEmitter board;
    private final Vector2 impulse;

    public ApplyImpulseTask(final BallEmitter board, final Vector2 impulse) {
        this.board = board;
        this.impulse = impulse;
    }

    @Override
    public final void run() {
        Element element = board.loadedBall;
        // Both null checks come before any change, so a missing ball or impulse leaves the loaded
        // slot and the locked types as they were.
        if (element != null && impulse != null) {
            // A ball without a body gets one at its origin in stage coordinates, scaled by 0.0125,
            // so a point at (400, 800) becomes (5, 10).
            if (element.body == null) {
                Vector2 center = element.localToStageCoordinates(element.scratchVector.set(element.getOriginX(), element.getOriginY()));
                center.scl(0.0125f);
                element.createBody(element.game.physicsWorld, true, center, 1.0f);
            }
            element.body.applyLinearImpulse(impulse, element.body.getWorldCenter(), true);
            board.loadedBall = null;
            board.board.lockedElements.clear();
        }
    }
}
