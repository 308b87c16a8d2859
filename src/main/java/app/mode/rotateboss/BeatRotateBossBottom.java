/*
 * Adds nothing to RoleView; the constructor only forwards the screen, so layout and binding are
 * all RoleView's.
 */
package app.mode.rotateboss;

import app.game.board.RoleView;
import element.LevelScreen2;

/**
 * Bottom panel of the wheel level: the two roles and the energy bar of the plain role view
 * (layout roleView; RoleView sizes the wheel level's energy target itself).
 */
public final class BeatRotateBossBottom extends RoleView {
    public BeatRotateBossBottom(LevelScreen2 host) {
        super(host);
    }
}
