/*
 * A piece that gets a bigHorizontal magic when it is built. When it pops, it plays the
 * boosterHorizontal effect at its stage-space origin and the horizontal explode sound, and its
 * shadow is a HorizontalBoosterEffect.
 */
package app.match.special;

import cn.lorrolix.match3.core.enums.ElementType;
import cn.lorrolix.match3.core.enums.MagicType;

import com.badlogic.gdx.math.Vector2;

import app.game.board.LevelBoardGroup;
import effect.HorizontalBoosterEffect;
import element.Element;
import game.board.MagicFactory;
import app.util.EffectPlayer;
import app.util.SoundPlayer;

public final class HorizontalBoosterElement extends Element {

   public HorizontalBoosterElement(int column, int row, ElementType elementType, LevelBoardGroup levelBoardGroup) {
      super(column, row, elementType, levelBoardGroup);
      this.setAttachment(MagicFactory.createMagic(MagicType.bigHorizontal));
   }

   @Override
   public final void spawnPopEffect() {
      // The origin is converted to stage space because the effect is added to the stage rather
      // than to this actor.
      Vector2 position = this.localToStageCoordinates(new Vector2(this.getOriginX(), this.getOriginY()));
      EffectPlayer.play("game/boosterHorizontal", "explode", position.x, position.y, this.game.getStage());
   }

   @Override
   public final void playExplodeSound() {
      SoundPlayer.play("game/sound.horizontal.explode");
   }

   @Override
   public final void createShadow() {
      this.shadowEffect = new HorizontalBoosterEffect(this);
   }
}
