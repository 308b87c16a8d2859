/*
 * Runs when a role's shot finishes: it adds energy, spends one move, and then either fires the
 * booster or lets the board continue.
 */
package app.game.board;

import element.LevelModel;
import element.LevelScreen2;

public final class RoleShootEnd implements Runnable {

    public final RoleView roleView;

    public RoleShootEnd(RoleView roleView) {
        this.roleView = roleView;
    }

    @Override
    public void run() {
        RoleView role = this.roleView;
        // Each shot adds a fifth of the target, so with energyTarget 5000 five shots fill the bar;
        // integer division drops any remainder, e.g. 5003 gives 1000.
        int gain = role.energyTarget / 5;
        role.energy += gain;
        role.updateEnergy();

        LevelScreen2 game = role.host;
        game.topBar.decrementMoves();
        int stepsLeft = game.topBar.getMoves();
        LevelModel state = role.levelState;
        // Only on the last move does full energy trigger useBooster in place of advancing the
        // step; every other case bumps stepCount and rebuilds the fall actions.
        if (stepsLeft <= 0) {
            if (role.energy >= role.energyTarget) {
                role.useBooster();
            } else {
                state.stepCount += 1;
                state.finished = false;
                game.modeActor.fallController.rebuildActions();
            }
        } else {
            state.stepCount += 1;
            state.finished = false;
            game.modeActor.fallController.rebuildActions();
        }
        // busy is cleared only after the move and energy updates are done.
        role.busy = false;
    }
}
