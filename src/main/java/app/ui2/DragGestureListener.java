package app.ui2;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.AnimationState;

/**
 * Gesture listener for the touch interaction of a {@link StoryCharacter}.
 * <p>
 * Responsibilities:
 * <ul>
 *   <li>Pan: move the character with the finger and switch to the idle animation</li>
 *   <li>Tap: play a random animation from the character's list, then idle</li>
 *   <li>Touch down: bring the parent to the front and run the touch-down callback</li>
 *   <li>Touch up: reset to idle after a drag and run the touch-up callback</li>
 * </ul>
 */
public final class DragGestureListener extends ActorGestureListener {

    public final StoryCharacter owner;

    public DragGestureListener(StoryCharacter owner) {
        this.owner = owner;
    }

    @Override
    public void pan(InputEvent event, float x, float y, float deltaX, float deltaY) {
        StoryCharacter c = owner;
        // Converts the touch point to parent coordinates, then centers the character on the
        // finger.
        c.tmpPoint = c.localToParentCoordinates(c.tmpPoint.set(x, y));
        c.setPosition(
                c.tmpPoint.x - c.getWidth() / 2f,
                c.tmpPoint.y - c.getHeight() / 2f);

        // A drag cancels talking, so a tap after it can start a new animation.
        c.talking = false;
        Array<AnimationState.TrackEntry> currentTracks = c.role.animationState.getTracks();
        // Only track 0 is checked. With no tracks, the name is null and idle is set.
        AnimationState.TrackEntry track = currentTracks.size > 0 ? currentTracks.get(0) : null;
        String currentAnim = track != null && track.getAnimation() != null
                ? track.getAnimation().getName() : null;
        // Avoids restarting idle on every pan event.
        if (!"idle".equals(currentAnim)) {
            c.role.setAnimation("idle", true);
        }
        c.dragging = true;
    }

    @Override
    public void tap(InputEvent event, float x, float y, int count, int button) {
        StoryCharacter c = owner;
        // Taps are ignored while a tap animation plays. ClearTalkingTask clears the flag when it
        // ends.
        if (!c.talking) {
            c.talking = true;
            // idleAnimations must not be empty; the constructor always adds "idle". random is
            // inclusive at both ends.
            String animName = c.idleAnimations.get(
                    MathUtils.random(0, c.idleAnimations.size() - 1));
            c.role.playAnimation(animName, false,
                    new ClearTalkingTask(c));
            // Queued after the one-shot animation, so the character loops idle again.
            c.role.addAnimation("idle", true);
        }
    }

    @Override
    public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
        StoryCharacter c = owner;
        // The parent must not be null. A z-index past the sibling count moves the parent to the
        // end, drawing it on top.
        c.getParent().setZIndex(Integer.MAX_VALUE);
        if (c.onTouchDown != null) {
            c.onTouchDown.run();
        }
    }

    @Override
    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        StoryCharacter c = owner;
        // Idle is reset only if a pan happened since the last touch.
        if (c.dragging) {
            c.dragging = false;
            c.role.setAnimation("idle", true);
        }
        if (c.onTouchUp != null) {
            c.onTouchUp.run();
        }
    }
}
