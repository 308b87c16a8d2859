/*
 * Removes an image from its parent actor, then runs the onRemoved follow-up when one is set.
 */
package app.game.board;

import com.badlogic.gdx.scenes.scene2d.ui.Image;

public final class RemoveActorTask implements Runnable {
    private final Image image;
    private final Runnable onRemoved;

    public RemoveActorTask(final Image image) {
        this.image = image;
        this.onRemoved = null;
    }

    @Override
    public final void run() {
        image.remove();
        if (onRemoved != null) {
            onRemoved.run();
        }
    }
}
