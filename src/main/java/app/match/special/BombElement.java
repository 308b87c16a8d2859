/*
 * A board piece that gets a bomb magic when it is built. When it pops, it plays the explode2
 * animation of the bombExplode effect at its origin in stage space, and it shares the bomb explode
 * sound.
 */
package app.match.special;

import cn.lorrolix.match3.core.enums.ElementType;
import cn.lorrolix.match3.core.enums.MagicType;

import com.badlogic.gdx.math.Vector2;

import app.game.board.LevelBoardGroup;
import effect.BombEffect;
import element.Element;
import game.board.MagicFactory;
import app.util.EffectPlayer;
import app.util.SoundPlayer;

public final class BombElement extends Element {

   public BombElement(int column, int row, ElementType elementType, LevelBoardGroup levelBoardGroup) {
      super(column, row, elementType, levelBoardGroup);
      this.setAttachment(MagicFactory.createMagic(MagicType.bomb));
   }

   @Override
   public final void spawnPopEffect() {
      Vector2 position = this.localToStageCoordinates(new Vector2(this.getOriginX(), this.getOriginY()));
      EffectPlayer.play("game/bombExplode", "explode2", position.x, position.y, this.game.getStage());
   }

   @Override
   public final void playExplodeSound() {
      SoundPlayer.play("game/sound.bomb.explode");
   }

   @Override
   public final void createShadow() {
      // Unlike the big bomb, the base shadow is never created here; only the BombEffect is
      // assigned.
      this.shadowEffect = new BombEffect(this);
   }
}
