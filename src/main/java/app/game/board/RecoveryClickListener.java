/*
 * Handles a click for a RoleView. With the level finished and energy at or above its target, it
 * spends the booster. Otherwise, when the role is not busy and the loaded ball is a
 * StandardElement, it takes the ball off the emitter and locks its element type. It then blocks
 * input and flies the ball into the progress group, after which RoleShootEnd runs and the ball is
 * removed.
 */
package app.game.board;

import action.ActionFactory;
import app.util.SoundPlayer;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import app.match.special.StandardElement;
import element.Element;
import element.LevelScreen2;

public final class RecoveryClickListener extends ClickListener {
    private final RoleView controller;

    public RecoveryClickListener(final RoleView controller) {
        this.controller = controller;
    }

    @Override
    public final void clicked(final InputEvent event, final float x, final float y) {
        if (controller.levelState.finished) {
            if (controller.energy >= controller.energyTarget) {
                controller.useBooster();
            } else {
                final LevelScreen2 game = controller.host;
                if ((game.topBar.getMoves() > 0 || !(controller.energy >= controller.energyTarget)) && !controller.busy) {
                    final Element element = game.topBar.loadedBall;
                    if (element instanceof StandardElement) {
                        // The type goes into lockedElements, which ApplyImpulseTask clears.
                        // Setting loadedBall to null leaves ApplyImpulseTask no ball to launch
                        // while this one flies.
                        controller.levelState.lockedElements.add(element.getElementType());
                        game.topBar.loadedBall = null;

                        SoundPlayer.play("game/sound.role.recovery");

                        controller.femaleRole.playAnimation("ged", false, null);
                        controller.femaleRole.addAnimation("idle", true);
                        // Clearing finished and setting busy block this listener and the board's
                        // finished-gated input while the ball flies.
                        controller.levelState.finished = false;
                        controller.busy = true;

                        Vector2 pos = new Vector2();
                        // The ball is reparented to the stage at the stage position of its local
                        // origin, so its flight starts where it was drawn.
                        pos = element.localToStageCoordinates(pos);
                        element.setPosition(pos.x, pos.y);
                        game.modeActor.getStage().addActor(element);

                        Vector2 target = new Vector2(controller.progressGroup.getWidth() / 2f, controller.progressGroup.getHeight() / 2f);
                        target = controller.progressGroup.localToStageCoordinates(target);

                        // The destination is the progress group's center minus 32.5 on each axis:
                        // a center at (200, 100) gives (167.5, 67.5).
                        final float dx = target.x - 32.5f;
                        final float dy = target.y - 32.5f;

                        final TemporalAction fie = ActionFactory.createFlyAction(dx, dy, 0.3f, true, 0.4f, null);

                        fie.setInterpolation(Interpolation.pow2Out);

                        // The ball flies there while shrinking to scale 0.8 over 0.4 s, then
                        // RoleShootEnd runs and the ball is removed from the stage.
                        element.addAction(Actions.sequence(
                                Actions.parallel(
                                        fie,
                                        Actions.scaleTo(0.8f, 0.8f, 0.4f, Interpolation.pow2In)
                                ),
                                Actions.run(new RoleShootEnd(controller)),
                                Actions.removeActor()
                        ));
                    }
                }
            }
        }
    }
}
