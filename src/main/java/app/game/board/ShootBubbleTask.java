/*
 * Fires one new ball from the cannon. It counts a move and builds an element from the code "@"
 * with the board's mode actor. The element is centered on the cannon's middle in stage coordinates
 * and launched in the jar world with a random, mostly upward impulse and a random spin. If the
 * factory returns null, the move is still counted but nothing is launched.
 */
package app.game.board;

import app.util.SoundPlayer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Align;
import element.Element;
import game.board.ElementFactory;

import java.util.HashMap;

public final class ShootBubbleTask implements Runnable {
    private final BallEmitter board;

    public ShootBubbleTask(final BallEmitter board) {
        this.board = board;
    }

    @Override
    public final void run() {
        SoundPlayer.play("game/sound.shoot");
        board.decrementMoves();
        final HashMap<String, String> elementCurrent = new HashMap<>();
        elementCurrent.put("elements", "@");
        final Element element = ElementFactory.createElement(0, 0, elementCurrent, board.gameContext.modeActor);
        if (element != null) {
            final Vector2 nozzle = board.ui.cannon.localToStageCoordinates(new Vector2(board.ui.cannon.getWidth() / 2f, board.ui.cannon.getHeight() / 2f));
            element.setPosition(nozzle.x, nozzle.y, Align.center);
            board.getStage().addActor(element);
            // The angle is in radians from vertical. With angle 0.1 and speed 4.2 the impulse is
            // about (0.42, 4.18), and the cannon turns to about -5.73 degrees to match.
            final float dx = MathUtils.random(-0.2f, 0.2f);
            final float speed = MathUtils.random(3.9999998f, 4.3999996f);
            final Vector2 impulse = new Vector2((float) (speed * Math.sin(dx)), (float) (speed * Math.cos(dx)));
            board.ui.cannon.setRotation(-(dx * MathUtils.radiansToDegrees));
            element.falling = true;
            element.launchTime = System.currentTimeMillis();
            if (element.body == null) {
                final Vector2 center = element.localToStageCoordinates(element.scratchVector.set(element.getOriginX(), element.getOriginY()));
                center.scl(0.0125f);
                element.createBody(element.game.jarWorld, true, center, 0.6f);
            }
            element.body.applyLinearImpulse(impulse, element.body.getWorldCenter(), true);
            // The spin is a random whole number from 10 to 30 inclusive.
            element.body.applyAngularImpulse(MathUtils.random(10, 30), true);
        }
    }
}
