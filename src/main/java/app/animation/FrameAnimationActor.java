package app.animation;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Draws a looping (or one-shot) frame animation from a list of {@link TextureRegion}s.
 * When {@code looping} is false, the actor removes itself from its parent
 * as soon as the animation finishes.
 */
public final class FrameAnimationActor extends Actor {

    public final boolean looping;
    public Animation<TextureRegion> animation;
    public float elapsed = 0f;
    public boolean removeOnFinish = false;
    public boolean paused = false;

    /**
     * frames must hold at least one region, because the actor's size is taken from frames[0].
     * Every frame shares the one frameDuration.
     */
    public FrameAnimationActor(TextureRegion[] frames, float frameDuration, boolean isLooping) {
        animation = new Animation<>(frameDuration, frames);
        this.looping = isLooping;
        setSize(frames[0].getRegionWidth(), frames[0].getRegionHeight());
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        Color c = getColor();
        // Tints with the actor color and multiplies its alpha by the parent's, so fades on
        // ancestors carry through.
        batch.setColor(c.r, c.g, c.b, c.a * parentAlpha);
        // Time advances only while the actor is drawn, so a hidden or off-stage actor resumes
        // where it stopped.
        elapsed += Gdx.graphics.getDeltaTime();
        TextureRegion frame = animation.getKeyFrame(elapsed, looping);
        // A one-shot animation removes the actor on the first draw after it ends, and nothing is
        // drawn in that call.
        if (!looping && animation.isAnimationFinished(elapsed)) {
            remove();
            frame = null;
        }
        if (frame != null) {
            batch.draw(frame, getX(), getY(), getOriginX(), getOriginY(),
                    getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
        }
        super.draw(batch, parentAlpha);
    }
}
