/*
 * When run, shows the help dialog for the current level if the internal asset
 * ui/help/help_<level>.xml exists; otherwise it starts the "game" level guide on the stage root.
 * Example: level 12 looks for ui/help/help_12.xml.
 */
package element;

import app.dialog.HelpDialog;
import app.story.GuideManager;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Stage;

public final class HelpOpener implements Runnable {
    public final LevelScreen2 screen;

    public HelpOpener(LevelScreen2 screen) {
        this.screen = screen;
    }

    @Override
    public final void run() {
        int lvl = screen.level.level;
        String path = "ui/help/help_" + lvl + ".xml";
        boolean configured = Gdx.files.internal(path).exists();
        Stage stage = screen.stage;
        if (configured) {
            new HelpDialog(screen.level.level).build(stage);
        } else {
            GuideManager.getInstance().startLevelGuide("game", stage.getRoot());
        }
    }
}
