/*
 * A Runnable that rerolls the given RandomTypeElement's randomType from the level's weighted
 * element chances each time it runs.
 */
package app.match.special;

import game.board.ElementFactory;

public final class ElementTypeRefresher implements Runnable {

   public final RandomTypeElement element;


   public ElementTypeRefresher(RandomTypeElement element) {
      this.element = element;
   }

   @Override
   public final void run() {
      element.randomType = ElementFactory.randomElementType(element.game.levelModel.levelData.getElementChance());
   }
}
