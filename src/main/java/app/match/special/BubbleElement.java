/*
 * A bubble piece that survives several hits. Each triggerFall registers it as a pending effect,
 * advances its BubbleEffect animation, detaches it from its cell and then counts hitsLeft down
 * from 3. While more than one hit remains, flyBubble drifts it randomly and adds it to the nut
 * list. On the last hit it flies off the left or right edge, grows and removes itself. The explode
 * sound and pop effect are empty, so all feedback comes from the bubble's own animations.
 */
package app.match.special;

import cn.lorrolix.match3.core.enums.ElementType;
import cn.lorrolix.match3.core.enums.MagicType;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;

import action.FlyEffectAction;
import action.ActionFactory;
import app.game.board.LevelBoardGroup;
import effect.BubbleEffect;
import element.Element;
import element.LevelModel;
import game.board.MagicFactory;
import app.util.SoundPlayer;

public final class BubbleElement extends Element {

   /**
    * Hits still to take. It starts at 3 and drops after each triggerFall, so canFall turns true
    * once it reaches 1.
    */
   public int hitsLeft = 3;


   public BubbleElement(int column, int row, ElementType elementType, LevelBoardGroup levelBoardGroup) {
      super(column, row, elementType, levelBoardGroup);
      this.setAttachment(MagicFactory.createMagic(MagicType.heper3));
   }

   @Override
   public final void playExplodeSound() {}

   @Override
   public final void spawnPopEffect() {}

   @Override
   public final void dropAndSettle() {
      // The order matters: nuts are collected and the physics body is destroyed before the bubble
      // flies, and then the overlays explode and the cell is emptied.
      this.collectNut();
      if(this.body != null) {
         this.destroyBody();
      }

      this.addToStage();
      this.flyBubble();
      if(this.covering != null) {
         this.covering.explode();
      }

      if(this.dirtOverlay != null) {
         this.dirtOverlay.explode();
      }

      this.state.setElement(this.column, this.row, null);
      // Removal from the fall controller runs 0.1 s later through an action on the board, after
      // the cell has already been cleared.
      Runnable removeFromBoard = new Runnable() {
         @Override
         public final void run() {
            BubbleElement.this.game.fallController.removePiece(BubbleElement.this);
         }
      };
      DelayAction action = Actions.delay(0.1F, Actions.run(removeFromBoard));
      this.game.addAction(action);
   }

   @Override
   public final boolean canFall() {
      return this.hitsLeft <= 1;
   }

   @Override
   public final void triggerFall() {
      LevelModel state = this.state;
      if(!state.pendingEffects.contains(this)) {
         state.pendingEffects.add(this);
      }

      // The animation is chosen from hitsLeft before it is decremented: 3 plays explode then
      // idle2, 2 plays explode2 then idle3, and 1 starts nothing new.
      BubbleEffect effect = (BubbleEffect)this.shadowEffect;
      int hits = ((BubbleElement)effect.element).hitsLeft;
      if(hits == 3) {
         effect.playAnimation("explode", false);
         effect.addAnimation("idle2");
      } else if(hits == 2) {
         effect.playAnimation("explode2", false);
         effect.addAnimation("idle3");
      }

      this.dropAndSettle();
      // The decrement comes after dropAndSettle, so flyBubble sees the count from before this hit.
      // Hits at 3 and 2 drift the bubble, and the hit at 1 sends it off screen.
      --this.hitsLeft;
   }

   @Override
   public final void flyBubble() {
      if(this.hitsLeft > 1) {
         SoundPlayer.play("game/sound.bubble.fly");
         this.state.nutElements.add(this);
         BubbleEffect effect = (BubbleEffect)this.shadowEffect;
         if(((BubbleElement)effect.element).hitsLeft == 3) {
            effect.playAnimation("fly", true);
         } else {
            effect.playAnimation("fly2", true);
         }

         this.addAction(Actions.sequence(Actions.moveBy((float)MathUtils.random(-50, 50), (float)MathUtils.random(-50, 50), 1.0F)));
      } else {
         Vector2 target = new Vector2();
         // fly off the left side from the left half of the board; the middle column of even rows picks a side at random
         boolean toLeft;
         if(this.row % 2 != 0) {
            toLeft = this.column <= 4;
         } else if(this.column > 4 && (this.column > 5 || this.column != 5 || !MathUtils.randomBoolean())) {
            toLeft = false;
         } else {
            toLeft = true;
         }

         if(toLeft) {
            // The target is x -100 on the left or x 820 on the right, and 150 to 300 units below
            // the bubble's current y.
            target.set(-100.0F, this.getY() - (float)MathUtils.random(150, 300));
         } else {
            target.set(820.0F, this.getY() - (float)MathUtils.random(150, 300));
         }

         BubbleEffect effect = (BubbleEffect)this.shadowEffect;
         if(((BubbleElement)effect.element).hitsLeft == 3) {
            effect.playAnimation("fly", true);
         } else {
            effect.playAnimation("fly2", true);
         }

         FlyEffectAction flyAction = ActionFactory.createFlyAction(target.x, target.y, 0.4F, false, 1.5F, null);
         // Waits 0.5 s, then flies for 1.5 s while scaling to 1.5, and finally removes the actor
         // from the stage.
         this.addAction(Actions.sequence(Actions.delay(0.5F), Actions.parallel(flyAction, Actions.scaleTo(1.5F, 1.5F, 1.5F)),
               Actions.removeActor()));
      }
   }

   @Override
   public final void createShadow() {
      this.shadowEffect = new BubbleEffect(this);
   }
}
