/*
 * Scrolls the room dialog's pane so that a pane-sized rectangle at its origin is visible; in
 * scene2d, y = 0 is the bottom edge.
 */
package app.dialog;

import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;

public final class ScrollResetRunnable implements Runnable {
    public final RoomSelectDialog dialog;

    public ScrollResetRunnable(RoomSelectDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run () {
        ScrollPane pane = dialog.scrollPane;
        pane.scrollTo(0.0F, 0.0F, pane.getWidth(), dialog.scrollPane.getHeight());
    }
}
