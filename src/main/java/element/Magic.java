/*
 * Abstract base that keeps public references to an element, its board and its level model, leaving
 * the magic type and the affected items to subclasses.
 */
package element;

import app.game.board.LevelBoardGroup;
import cn.lorrolix.match3.core.enums.MagicType;

import java.util.ArrayList;

/**
 * Base for the magics an element carries (bomb, line, wide line); subclasses supply the magic type
 * and the cells it takes.
 */
public abstract class Magic {
    public Element element;
    public LevelBoardGroup board;
    public LevelModel controller;

    public abstract MagicType getMagicType();
    /**
     * Returns a raw ArrayList, so callers must cast each item to whatever the subclass put in.
     */
    public abstract ArrayList getItems();
}
