/*
 * An element with no overrides, so its shadow, sounds and effects all come from the base Element.
 */
package app.match.special;

import cn.lorrolix.match3.core.enums.ElementType;

import app.game.board.LevelBoardGroup;
import element.Element;

public final class PlainElement extends Element {

   public PlainElement(int column, int row, ElementType elementType, LevelBoardGroup levelBoardGroup) {
      super(column, row, elementType, levelBoardGroup);
   }
}
