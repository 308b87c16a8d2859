/*
 * Swaps the top bar's ball for a bomb booster, marks the level finished so that finished-gated
 * input works again, clears boosterUsed and calls updateEnergy.
 */
package app.game.board;

import cn.lorrolix.match3.core.enums.ElementType;

public final class BombBoosterTask implements Runnable {
    private final RoleView controller;

    public BombBoosterTask(final RoleView controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        controller.host.topBar.swapElement(ElementType.boosterBomb);
        controller.levelState.finished = true;
        controller.boosterUsed = false;
        controller.updateEnergy();
    }
}
