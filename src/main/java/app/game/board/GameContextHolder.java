/*
 * Bundles a level screen with the level model it held at construction, so tasks reach both through
 * one reference.
 */
package app.game.board;

import element.LevelModel;
import element.LevelScreen2;

public final class GameContextHolder {
    public final LevelScreen2 context;
    public final LevelModel board;

    public GameContextHolder(final LevelScreen2 context) {
        this.context = context;
        board = context.level;
    }
}
