/*
 * A board piece that plays the barrier explode sound for both normal and bubble-triggered
 * explosions, and shows the barrierExplode sprite effect when it pops.
 */
package app.match.special;

import cn.lorrolix.match3.core.enums.ElementType;

import app.game.board.LevelBoardGroup;
import element.Element;
import app.util.SoundPlayer;

public final class BarrierElement extends Element {

   public BarrierElement(int column, int row, ElementType elementType, LevelBoardGroup levelBoardGroup) {
      super(column, row, elementType, levelBoardGroup);
   }

   @Override
   public final void playExplodeSound() {
      SoundPlayer.play("game/sound.barrier.explode");
   }

   @Override
   public final void playBubbleExplodeSound() {
      SoundPlayer.play("game/sound.barrier.explode");
   }

   @Override
   public final void spawnPopEffect() {
      super.showSpriteEffect("barrierExplode");
   }

   @Override
   public final boolean hasCovering() {
      // Reports true when no ice overlay is attached, and false while one is.
      return this.iceOverlay == null;
   }
}
