/*
 * In-level pause dialog: initUI labels the level, takes resumeAction as the close callback and
 * pauses the game screen, and each button hides the dialog and then runs its action.
 */
package app.dialog;

import app.util.SoundPlayer;
import app.util.UiLoader;
import cn.lorrolix.frame.BaseDialog;
import cn.lorrolix.match3.screen.GameScreen;
import element.LevelModel;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.lorrolix.common.LorroLix;

/**
 * The in-level pause: the board and music stop while it shows; resume (or close) runs
 * resumeAction, exit runs exitAction (back to the level map).
 */
public final class PauseDialog extends BaseDialog {
    public final LevelModel level;
    public Runnable exitAction;
    public Runnable resumeAction;

    public PauseDialog(LevelModel level) {
        this.level = level;
    }

    @Override
    public final void bindUI() {
        UiLoader.load(this, "ui/dialog/pause_dialog.xml");
    }

    @Override
    public final void initUI() {
        ((Label) findActor("levelLabel")).setText(LorroLix.localization.format("strings/game_level", level.level));
        // The field is read here, so resumeAction must be set before initUI runs. The resume
        // button reads it again at tap time, so a later change reaches the button but not the
        // close callback. level.game must be a GameScreen, or the cast below throws.
        setCloseCallback(resumeAction);
        ((GameScreen) level.game).eventPause();
    }

    @Override
    public final void bindListeners() {
        bindClickListener(findActor("resume"), new Runnable() {
            @Override
            public void run() {
                // Taps are ignored while canTouch is false.
                if (!canTouch) return;
                SoundPlayer.play("common/sound.button.click");
                hide(resumeAction);
            }
        });
        bindClickListener(findActor("exit"), new Runnable() {
            @Override
            public void run() {
                if (!canTouch) return;
                SoundPlayer.play("common/sound.button.click");
                hide(exitAction);
            }
        });
    }
}
