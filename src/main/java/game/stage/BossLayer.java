/*
 * Boss-stage effects layer that adds nothing to MatchEffects beyond being built for the given
 * board.
 */
package game.stage;

import app.game.board.LevelBoardGroup;
import app.match3.board.MatchEffects;

public final class BossLayer extends MatchEffects {
    public BossLayer(LevelBoardGroup board) {
        super(board);
    }
}
