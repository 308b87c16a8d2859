/*
 * Forwards touch down, drag and up events from a guide frame to whichever of several target actors
 * lies under the touch point. Each callback checks the targets with GuideManager.findHitActor and
 * re-fires the original event on the first hit.
 */
package app.story;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import java.util.ArrayList;
import java.util.List;

public final class MultiTargetTouchListener extends InputListener {
    public final Actor image;
    public final GuideManager owner;
    public final List targets;

    public MultiTargetTouchListener(GuideManager owner, Image image, ArrayList targets) {
        super();
        this.owner = owner;
        this.image = image;
        this.targets = targets;
    }

    @Override
    public boolean touchDown(InputEvent ev, float x, float y, int pointer, int button) {
        // Returning true from touchDown is what makes scene2d send the later touchDragged and
        // touchUp for this pointer to this listener, even when no target was hit.
        Actor t = GuideManager.findHitActor(this.owner, this.image, this.targets, x, y);
        if (t != null) {
            t.fire(ev);
        }
        return true;
    }

    @Override
    public void touchDragged(InputEvent ev, float x, float y, int pointer) {
        Actor t = GuideManager.findHitActor(this.owner, this.image, this.targets, x, y);
        if (t != null) {
            t.fire(ev);
        }

    }

    @Override
    public void touchUp(InputEvent ev, float x, float y, int pointer, int button) {
        Actor t = GuideManager.findHitActor(this.owner, this.image, this.targets, x, y);
        if (t != null) {
            t.fire(ev);
        }

    }
}
