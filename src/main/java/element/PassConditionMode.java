package element;

import app.game.board.LevelBoardGroup;
import cn.lorrolix.match3.core.enums.MagicType;

import java.util.ArrayList;

/**
 * Base for pass-condition modes; subclasses supply the magic type and item list.
 */
public abstract class PassConditionMode {
    public Element element;
    public LevelBoardGroup board;
    public LevelModel controller;

    public abstract MagicType getMagicType();
    public abstract ArrayList getItems();
}
