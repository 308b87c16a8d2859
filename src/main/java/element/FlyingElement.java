/*
 * Plays the blow-up of a flying overlay on a board cell. It plays a sound and shows an animated
 * actor that bursts on the cell, then flies off toward the nearer side while growing. It then
 * clears the element's flyingOverlay after a delay. The element and board fields must be set
 * before explode is called.
 */
package element;

import action.ActionFactory;
import widget.RoleActor;
import app.game.board.LevelBoardGroup;
import app.util.AnimationCache;
import app.util.SoundPlayer;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;

public final class FlyingElement {
    public Element element;
    public LevelBoardGroup board;
    public float timer = 0;
    public boolean exploded = false;
    public final Animation idleAnimation = AnimationCache.getAnimationCache().loadAnimation("elements/flyingIdle");
    public final Animation flyAnimation = AnimationCache.getAnimationCache().loadAnimation("elements/flyingFly");

    public final void explode() {
        SoundPlayer.play("game/sound.flying.explode");
        LevelBoardGroup board = this.board;
        Element ele = element;
        Vector2 vector = board.cellStagePos(ele.column, ele.row);
        RoleActor roleActor = new RoleActor("game/flying", 0.7f);
        roleActor.playAnimation("explode", true);
        roleActor.setPosition(vector.x + 32.5f, vector.y + 32.5f);
        board.getStage().addActor(roleActor);

        vector = board.cellStagePos(ele.column, ele.row);
        float ey = vector.y;

        Vector2 target = new Vector2();
        // rows are offset by parity; on even rows the middle column picks its side at random
        boolean left = false;
        if (ele.row % 2 == 0) {
            // Example: row 4 column 5 goes either way at random, row 3 column 5 always goes right,
            // and column 4 or less goes left on any row.
            if (ele.column <= 4 || ele.column == 5 && MathUtils.randomBoolean()) {
                left = true;
            }
        } else {
            if (ele.column <= 4) {
                left = true;
            }
        }
        if (left) {
            // The exit point is x -100 on the left or x 820 on the right, and 100 to 400 units
            // below the cell, so the actor falls away as it leaves.
            target.set(-100, ey - MathUtils.random(100, 400));
        } else {
            target.set(820, ey - MathUtils.random(100, 400));
        }
        TemporalAction moveAction = ActionFactory.createFlyAction(target.x, target.y, 0.4f, false, 1f, Interpolation.fade);
        // The interpolation is replaced with pow2In, so the flight starts slowly and speeds up.
        moveAction.setInterpolation(Interpolation.pow2In);

        // The 0.5 s delay lets the explode animation play in place. The 0.4 s move and the 1 s
        // scale then run together, so the actor is removed about 1.5 s after the call.
        roleActor.addAction(Actions.sequence(Actions.delay(0.5f), Actions.parallel(moveAction, Actions.scaleTo(1.5f, 1.5f, 1)), Actions.removeActor()));
        board.addAction(Actions.delay(element.getDelay(), Actions.run(new Runnable() {
            @Override
            public void run() {
                element.flyingOverlay = null;
            }
        })));
    }
}
