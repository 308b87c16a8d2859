/*
 * A standard element that rolls a random type from the level's element chances when it is built,
 * and reports that type instead of the one it was built with. ElementTypeRefresher can reroll the
 * type later.
 */
package app.match.special;

import cn.lorrolix.match3.core.enums.ElementType;

import app.game.board.LevelBoardGroup;
import effect.RandomTypeEffect;
import game.board.ElementFactory;

public final class RandomTypeElement extends StandardElement {

   public ElementType randomType;


   public RandomTypeElement(int column, int row, ElementType elementType, LevelBoardGroup levelBoardGroup) {
      super(column, row, elementType, levelBoardGroup);
      this.randomType = ElementFactory.randomElementType(super.game.levelModel.levelData.getElementChance());
   }

   @Override
   public final void createShadow() {
      this.shadowEffect = new RandomTypeEffect(this);
   }

   @Override
   public final ElementType getElementType() {
      return this.randomType;
   }
}
