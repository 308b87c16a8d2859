/*
 * A piece that gets a horizontal magic when it is built. When it pops, it plays the
 * horizontalExplode effect at its origin in stage coordinates and the horizontal explode sound,
 * and its shadow is a HorizontalBombEffect.
 */
package app.match.special;

import cn.lorrolix.match3.core.enums.ElementType;
import cn.lorrolix.match3.core.enums.MagicType;

import com.badlogic.gdx.math.Vector2;

import app.game.board.LevelBoardGroup;
import effect.HorizontalBombEffect;
import element.Element;
import game.board.MagicFactory;
import app.util.EffectPlayer;
import app.util.SoundPlayer;

public final class HorizontalBombElement extends Element {

   public HorizontalBombElement(int column, int row, ElementType elementType, LevelBoardGroup levelBoardGroup) {
      super(column, row, elementType, levelBoardGroup);
      this.setAttachment(MagicFactory.createMagic(MagicType.horizontal));
   }

   @Override
   public final void spawnPopEffect() {
      // The origin is converted to stage space because the effect is added to the stage rather
      // than to this actor.
      Vector2 position = this.localToStageCoordinates(new Vector2(this.getOriginX(), this.getOriginY()));
      EffectPlayer.play("game/horizontalExplode", "explode", position.x, position.y, this.game.getStage());
   }

   @Override
   public final void playExplodeSound() {
      SoundPlayer.play("game/sound.horizontal.explode");
   }

   @Override
   public final void createShadow() {
      this.shadowEffect = new HorizontalBombEffect(this);
   }
}
