/*
 * The base class for ordinary pieces; it overrides only isLocked.
 */
package app.match.special;

import cn.lorrolix.match3.core.enums.ElementType;

import app.game.board.LevelBoardGroup;
import element.Element;

public class StandardElement extends Element {

   public StandardElement(int column, int row, ElementType elementType, LevelBoardGroup levelBoardGroup) {
      super(column, row, elementType, levelBoardGroup);
   }

   @Override
   public final boolean isLocked() {
      // Returns true only when neither an ice overlay nor a dirt overlay is attached.
      boolean free;
      if(this.iceOverlay == null && this.dirtOverlay == null) {
         free = true;
      } else {
         free = false;
      }

      return free;
   }
}
