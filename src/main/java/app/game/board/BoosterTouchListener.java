/*
 * Handles a press on one booster item. It acts only while the level is finished and the item is
 * unlocked: it plays a click, then uses the booster when stock is above zero. Otherwise it opens a
 * BoosterBuyDialog on the panel's stage, and the dialog's finish callback refreshes every item's
 * count.
 */
package app.game.board;

import app.dialog.BoosterBuyDialog;
import app.util.SoundPlayer;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

public final class BoosterTouchListener extends InputListener {
    private final BoosterPanel panel;
    private final BoosterPanel.BoosterItem item;

    public BoosterTouchListener(final BoosterPanel panel, final BoosterPanel.BoosterItem item) {
        this.panel = panel;
        this.item = item;
    }

    @Override
    public final boolean touchDown(final InputEvent event, final float x, final float y, final int pointer,
                                   final int button) {
        if (panel.board.finished) {
            if (item.unlocked) {
                SoundPlayer.play("common/sound.button.click");

                if (item.count > 0) {
                    item.useBooster();
                } else {
                    ((BoosterBuyDialog) new BoosterBuyDialog(item.type).build(panel.getStage())).finishCallback = new Runnable() {
                        @Override
                        public final void run() {
                            panel.refreshAllItems();
                        }
                    };
                }

            }
        }

        // libGDX's default InputListener.touchDown returns false, so this listener gets no drag or
        // release events for the press.
        return super.touchDown(event, x, y, pointer, button);
    }
}
