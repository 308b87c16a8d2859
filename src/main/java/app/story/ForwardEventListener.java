/*
 * Re-fires every event it receives on a fixed target actor, letting a guide overlay pass touches
 * through to the real control beneath it.
 */
package app.story;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;

public final class ForwardEventListener implements EventListener {

    public final GuideManager owner;
    public final Actor target;

    public ForwardEventListener(GuideManager owner, Actor target) {
        this.owner = owner;
        this.target = target;
    }

    @Override
    public boolean handle(Event event) {
        Actor target = this.target;
        if (target != null) {
            // The same event object is fired again on the target, so its listeners see the
            // original input.
            target.fire(event);
        }

        // Reports every event as handled, even when there is no target.
        return true;
    }
}
