/*
 * A plain data holder of public actor fields that emitter code fills and reads; it has no logic,
 * so each field is null until something assigns it.
 */
package game.ads;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

/**
 * The actors of the emitterView layout that BallEmitter and its tasks use.
 */
public final class ActorHolder {
    public Label numLabel;
    public Group currElementGroup;
    public Group nextElementGroup;
    public Group numGroup;
    public Group swapGroup;
    public ImageButton swapButton;
    /** emitterMouse: the aim origin. */
    public Actor actor;
    /** The loaded ball's slot (currElementGroup), turned by the aim. */
    public Group cannon;
    public Group group;
    /** The next ball's slot (nextElementGroup). */
    public Group ballLayer;
    /** The swap button, turned on each swap. */
    public Actor rotateTarget;
    public Actor icon;
}
