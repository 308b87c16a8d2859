/*
 * Fall controller whose action list is the base one plus a final CenterBoardStep for the board it
 * was made with.
 */
package game.scene;

import app.adapter.MultiListener;
import app.game.board.LevelBoardGroup;
import app.match.effect.CenterBoardStep;
import game.ads.FallController;

public final class EnterStageAction extends FallController {
    public EnterStageAction(LevelBoardGroup board) {
        super(board);
    }
    @Override
    public final void addActions() {
        super.addActions();
        // Runs after super.addActions so the centering step follows the base entries; sink must be
        // a MultiListener.
        MultiListener listener=(MultiListener)sink;
        listener.addEntry(new CenterBoardStep((LevelBoardGroup) owner));
    }
}
