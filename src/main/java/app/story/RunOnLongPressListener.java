/*
 * Runs a callback on a long press over the guide frame, after taking the current overlay off the
 * stage.
 */
package app.story;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;

public final class RunOnLongPressListener extends ActorGestureListener {

    public final GuideManager owner;
    public final Runnable onLongPress;

    public RunOnLongPressListener(GuideManager owner, Runnable onLongPress) {
        super();
        this.owner = owner;
        this.onLongPress = onLongPress;
    }

    @Override
    public boolean longPress(Actor target, float x, float y) {
        this.owner.overlayGroup.remove();
        Runnable callback = this.onLongPress;
        if (callback != null) {
            callback.run();
        }

        return true;
    }
}
