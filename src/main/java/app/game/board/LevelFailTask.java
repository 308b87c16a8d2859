/*
 * Handles a lost level. A daily challenge skips the fail scene: its state is cleared and the game
 * returns to LevelScreen with the challenge dialog set to open without moving to the next
 * challenge. Any other level plays the fail sound and both roles' looping fail animations, then
 * shows a FailDialogTask after a short delay and logs the failure.
 */
package app.game.board;

import cn.lorrolix.frame.GameHolder;
import cn.lorrolix.match3.screen.LevelScreen;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.lorrolix.common.LorroLix;

import common.ActionFactory;
import element.LevelModel;
import element.LevelScreen2;
import app.util.SoundPlayer;
import analytics.AnalysisService;

import java.util.HashMap;

public final class LevelFailTask implements Runnable {

    public final GameContextHolder holder;

    public LevelFailTask(GameContextHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        GameContextHolder ctx = this.holder;
        LevelModel state = ctx.board;
        // The early return keeps challenge failures from playing animations or logging.
        if (state.levelData.isDailyChallenge()) {
            ActionFactory.clearChallengeState();
            HashMap<String, Object> params = new HashMap<>();
            params.put("autoOpenChallengeDialog", true);
            params.put("autoMoveToNextChallenge", false);
            GameHolder.get().goScreen(LevelScreen.class, params);
            return;
        }
        LevelScreen2 game = ctx.context;
        RoleView roles = game.modeBottom;
        SoundPlayer.play("game/sound.female.fail");
        roles.maleRole.playAnimation("fail", true);
        roles.femaleRole.playAnimation("fail", true);
        // Running this as a delayed action on modeActor lets the fail animation play for 0.2 s
        // before the dialog opens.
        game.modeActor.addAction(Actions.delay(0.2f, Actions.run(new FailDialogTask(ctx))));
        AnalysisService analytics = LorroLix.analysisSevice;
        // The analytics service may be null; the level number is sent as a string.
        if (analytics != null) {
            analytics.logLevelFailed("" + state.level);
        }
    }
}
