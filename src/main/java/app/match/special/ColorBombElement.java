/*
 * A piece that plays the color explode sound and draws a ColorBombEffect shadow. Unlike the bomb
 * pieces in this package, it attaches no magic when it is built.
 */
package app.match.special;

import cn.lorrolix.match3.core.enums.ElementType;

import app.game.board.LevelBoardGroup;
import effect.ColorBombEffect;
import element.Element;
import app.util.SoundPlayer;

public final class ColorBombElement extends Element {

   public ColorBombElement(int column, int row, ElementType elementType, LevelBoardGroup levelBoardGroup) {
      super(column, row, elementType, levelBoardGroup);
   }

   @Override
   public final void playExplodeSound() {
      SoundPlayer.play("game/sound.color.explode");
   }

   @Override
   public final void createShadow() {
      this.shadowEffect = new ColorBombEffect(this);
   }
}
