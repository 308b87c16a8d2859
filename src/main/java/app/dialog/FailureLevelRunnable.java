/*
 * Sends the game back to the level screen positioned at the level of the given FailureDialog's
 * screen. FailureDialog sets it as the close callback of the retry PassConditionDialog.
 */
package app.dialog;

import cn.lorrolix.frame.GameHolder;
import cn.lorrolix.match3.screen.LevelScreen;

import java.util.HashMap;
import java.util.Map;

public final class FailureLevelRunnable implements Runnable {
    public final FailureDialog dialog;

    public FailureLevelRunnable(FailureDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        Map<String, Object> map = new HashMap<>();
        map.put("positionLevel", dialog.screen.level.level);

        // 跳转界面
        GameHolder.get().goScreen(LevelScreen.class, map);
    }
}
