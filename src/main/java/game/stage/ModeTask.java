/*
 * Fall controller whose mode selects which extra steps follow the base actions and how deselecting
 * a piece changes the level target. The sink is cast to MultiListener and the owner to
 * LevelBoardGroup, so both must hold those types.
 */
package game.stage;

import app.adapter.MultiListener;
import app.game.board.LevelBoardGroup;
import app.match.effect.BadBlockSpawnStep;
import app.match.effect.CenterBoardStep;
import app.match.effect.ComboStep;
import app.match.effect.RotateBackEffect;

import element.Element;
import element.LevelModel;

import game.ads.FallController;

public final class ModeTask extends FallController {
    public final int mode;

    public ModeTask(LevelBoardGroup board, int mode) {
        super(board);
        this.mode = mode;
    }

    /**
     * Mode 0 appends CenterBoardStep then BadBlockSpawnStep, mode 1 appends only CenterBoardStep,
     * and any other mode appends RotateBackEffect then ComboStep with 2. In every mode the base
     * actions come first.
     */
    @Override
    public final void addActions() {
        switch (this.mode) {
            case 0:
                super.addActions();
                ((MultiListener) this.sink).addEntry(new CenterBoardStep((LevelBoardGroup) this.owner));
                ((MultiListener) this.sink).addEntry(new BadBlockSpawnStep((LevelBoardGroup) this.owner));
                return;
            case 1:
                super.addActions();
                ((MultiListener) this.sink).addEntry(new CenterBoardStep((LevelBoardGroup) this.owner));
                return;
            default:
                super.addActions();
                ((MultiListener) this.sink).addEntry(new RotateBackEffect((LevelBoardGroup) this.owner));
                ((MultiListener) this.sink).addEntry(new ComboStep((LevelBoardGroup) this.owner, 2));
                return;
        }
    }

    /**
     * Only mode 1 reacts, and only for a row-0 element. It raises the target total by one, for
     * example from 10 to 11, copies it into targetPair.targetCount and refreshes the header bar's
     * target display.
     */
    @Override
    public final void onPieceDeselected(Element element) {
        switch (this.mode) {
            case 1:
                if (element.row == 0) {
                    ((LevelModel) this.state).levelState.target.total++;
                    ((LevelModel) this.state).levelState.targetPair.targetCount = ((LevelModel) this.state).levelState.target.total;
                    ((LevelBoardGroup) this.owner).screenContext.headerBar.updateTarget();
                    return;
                }
                return;
            default:
                return;
        }
    }
}
