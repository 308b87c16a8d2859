/*
 * Shows the level-failed dialog for a LevelScreen2. bindUI loads the layout and binds
 * FailureDialogUi, and initUI writes the level number into the label. Closing plays a click sound,
 * resumes music and then switches to the level screen positioned at the failed level. Retry hides
 * the dialog and opens a PassConditionDialog for the same level, and that dialog's close callback,
 * FailureLevelRunnable, also returns to the level screen.
 */
package app.dialog;

import cn.lorrolix.frame.BaseDialog;
import cn.lorrolix.frame.GameHolder;
import cn.lorrolix.match3.core.entity.LevelDataDefinition;
import cn.lorrolix.match3.core.utils.LevelDataReaderAgent;
import cn.lorrolix.match3.screen.LevelScreen;
import element.LevelScreen2;
import game.ads.FailureDialogUi;
import app.action.ActionFactory;
import app.util.SoundPlayer;
import app.util.UiLoader;
import widgets.GameButton;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.lorrolix.common.LorroLix;

import java.util.HashMap;
import java.util.Map;

public final class FailureDialog extends BaseDialog {

    public final FailureDialogUi ui = new FailureDialogUi(1);
    public final LevelScreen2 screen;

    public FailureDialog(LevelScreen2 inScreen) {
        screen = inScreen;
    }

    @Override
    public final void bindCommonListeners() {
        close.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                SoundPlayer.play("common/sound.button.click");
                SoundPlayer.resumeMusic();

                // The screen switch is wrapped in a runnable and handed to hide rather than run
                // directly, so it is tied to the dialog's hide.
                Runnable r = new Runnable() {
                    @Override
                    public void run() {
                        Map<String, Object> map = new HashMap<>();
                        // The level screen receives the failed level under the key positionLevel.
                        map.put("positionLevel", screen.level.level);

                        // 跳转界面
                        GameHolder.get().goScreen(LevelScreen.class, map);
                    }
                };
                hide(r);

                super.clicked(event, x, y);
            }
        });
    }

    @Override
    public final void bindListeners() {
        ((GameButton) ui.retryButton).addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                SoundPlayer.play("common/sound.button.click");

                // No follow-up is passed to hide here; the next step is the condition dialog built
                // just below.
                hide(null);

                // The level data is reloaded by level number, so the condition dialog describes
                // the same level the player just failed.
                LevelDataDefinition levelData = LevelDataReaderAgent.getLevelData(screen.level.level);
                PassConditionDialog dialog = new PassConditionDialog(levelData);
                ((PassConditionDialog) dialog.build(screen.stage)).setCloseCallback(new FailureLevelRunnable(FailureDialog.this));
            }
        });
    }

    @Override
    public final void bindUI() {
        UiLoader.load(this, "ui/dialog/failure_dialog.xml");
        ui.bind(this);

        // Levels 1 to 5 skip ActionFactory.onLevelEnd; it is called only from level 6 upward.
        if (screen.level.level > 5) {
            ActionFactory.onLevelEnd();
        }
    }

    @Override
    public final void initUI() {
        ((Label) ui.levelLabel).setText(LorroLix.localization.format("strings/game_level", screen.level.level));
    }
}
