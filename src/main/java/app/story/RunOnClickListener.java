/*
 * Runs a callback when the guide frame is clicked, after taking the current overlay off the stage.
 */
package app.story;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public final class RunOnClickListener extends ClickListener {
    public final GuideManager owner;
    public final Runnable onClick;

    public RunOnClickListener(GuideManager owner, Runnable onClick) {
        super();
        this.owner = owner;
        this.onClick = onClick;
    }

    @Override
    public void clicked(InputEvent ev, float x, float y) {
        // Removed before the callback runs, so the next step's overlay, which is scheduled by the
        // callback, is not covered by this one.
        this.owner.overlayGroup.remove();
        Runnable callback = this.onClick;
        if (callback != null) {
            callback.run();
        }

    }
}
