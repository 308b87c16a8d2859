/*
 * Yes/no dialog for quitting, with its layout loaded from XML and its actions supplied by the
 * caller through onConfirm and onCancel. Confirm runs onConfirm when it is set; it neither hides
 * the dialog nor plays a click sound. Cancel plays the click sound and hides the dialog, handing
 * onCancel to hide.
 */
package app.dialog;

import cn.lorrolix.frame.BaseDialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import app.widget.TextButton;
import game.ads.QuitGameViews;
import app.util.SoundPlayer;
import app.util.UiLoader;

public final class QuitGameDialog extends BaseDialog {
    public final QuitGameViews views = new QuitGameViews(1);
    /**
     * Either runnable may be left null; the confirm handler skips a null onConfirm.
     */
    public Runnable onConfirm;
    public Runnable onCancel;

    @Override
    public final void bindUI() {
        UiLoader.load(this, "ui/dialog/quit_game_dialog.xml");
    }

    @Override
    public final void initUI() {
        // Binds the view fields from the layout loaded in bindUI; the listeners below read them.
        views.bind(this);
    }

    @Override
    public final void bindListeners() {
        ((TextButton) views.confirmButton).addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Runnable runnable = QuitGameDialog.this.onConfirm;
                if (runnable != null) {
                    runnable.run();
                }
                super.clicked(event, x, y);
            }
        });
        ((TextButton) views.cancelButton).addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                SoundPlayer.play("common/sound.button.click");
                // onCancel is passed to hide instead of being run here.
                QuitGameDialog.this.hide(QuitGameDialog.this.onCancel);
                super.clicked(event, x, y);
            }
        });
    }
}
