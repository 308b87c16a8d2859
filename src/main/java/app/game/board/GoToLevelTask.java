/*
 * Runnable that stops the current music and switches to LevelScreen, passing the held context's
 * level number under the "positionLevel" key.
 */
package app.game.board;

import cn.lorrolix.frame.GameHolder;
import cn.lorrolix.match3.screen.LevelScreen;

import app.util.SoundPlayer;

import java.util.HashMap;

public final class GoToLevelTask implements Runnable {

    public final GameContextHolder holder;

    public GoToLevelTask(GameContextHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        SoundPlayer.stopMusic();
        // The target screen reads its parameters from this map by key.
        HashMap<String, Object> params = new HashMap<>();
        params.put("positionLevel", holder.context.level.level);
        GameHolder.get().goScreen(LevelScreen.class, params);
    }
}
