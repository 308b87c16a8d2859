/*
 * Forwards a click to the panel's onCloseCallback. The callback is read at click time, so one set
 * after construction is still used; a null callback makes the click do nothing.
 */
package app.game.board;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public final class SettingButtonListener extends ClickListener {
    private final BoosterPanel panel;

    public SettingButtonListener(final BoosterPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void clicked(final InputEvent event, final float x, final float y) {
        final Runnable onClose = panel.onCloseCallback;

        if (onClose != null)
            onClose.run();
    }
}
