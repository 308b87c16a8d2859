/*
 * A board piece that gets a big-bomb magic when it is built. It plays the bomb explode sound when
 * it explodes, and spawns the bombExplode effect at its origin when it pops. Its shadow is first
 * built by the base class and then replaced with a BigBombEffect.
 */
package app.match.special;

import cn.lorrolix.match3.core.enums.ElementType;
import cn.lorrolix.match3.core.enums.MagicType;

import com.badlogic.gdx.math.Vector2;

import app.game.board.LevelBoardGroup;
import effect.BigBombEffect;
import element.Element;
import game.board.MagicFactory;
import app.util.EffectPlayer;
import app.util.SoundPlayer;

public final class BigBombElement extends Element {

   public BigBombElement(int column, int row, ElementType elementType, LevelBoardGroup levelBoardGroup) {
      super(column, row, elementType, levelBoardGroup);
      this.setAttachment(MagicFactory.createMagic(MagicType.bigBomb));
   }

   @Override
   public final void spawnPopEffect() {
      // The origin is converted to stage coordinates because the effect is added to the stage
      // rather than to this actor.
      Vector2 position = this.localToStageCoordinates(new Vector2(this.getOriginX(), this.getOriginY()));
      EffectPlayer.play("game/bombExplode", "explode", position.x, position.y, this.game.getStage());
   }

   @Override
   public final void playExplodeSound() {
      SoundPlayer.play("game/sound.bomb.explode");
   }

   @Override
   public final void createShadow() {
      super.createShadow();
      this.shadowEffect = new BigBombEffect(this);
   }
}
