/*
 * Keeps the level model read from a board group when it is constructed.
 */
package app.match3.board;

import app.game.board.LevelBoardGroup;

import element.LevelModel;

public final class BoardHolder {

    public final LevelModel board;

    public BoardHolder(LevelBoardGroup context) {
        this.board = context.levelModel;
    }
}
