/*
 * Adds nothing to RoleView; the constructor only forwards the screen, so layout and actor binding
 * are RoleView's own.
 */
package app.mode.basic;

import app.game.board.RoleView;
import element.LevelScreen2;

/**
 * Bottom panel of the classic level: the two roles and the energy bar of the plain role view
 * (layout roleView); the nuts need no place of their own, they are counted as they drop.
 */
public final class PickNutsBottom extends RoleView {
    public PickNutsBottom(LevelScreen2 host) {
        super(host);
    }
}
