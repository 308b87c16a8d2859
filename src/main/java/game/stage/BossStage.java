/*
 * Boss-stage board that installs BossLayer as its input handler and a mode-0 ModeTask as its fall
 * controller. Its fall actions therefore add CenterBoardStep and BadBlockSpawnStep entries after
 * the base actions.
 */
package game.stage;

import app.game.board.LevelBoardGroup;

import element.LevelScreen2;

public final class BossStage extends LevelBoardGroup {
    public BossStage(LevelScreen2 screenContext) {
        super(screenContext);
    }

    @Override
    public final void initView() {
        this.inputHandler = new BossLayer(this);
    }

    @Override
    public final void initFallController() {
        this.fallController = new ModeTask(this, 0);
    }
}
