/*
 * A collectible piece whose behaviour depends on the layer types value read from the level data
 * when it is built. With a value set, triggerFall skips the normal fall and dropAndSettle sends
 * the piece to a goal. For feedBabies, a sprite flies into a baby taken from BabyFeedScene; for
 * saveBabies, a baby actor flies to the bottom mode's origin. Either way the piece is removed, its
 * cell is emptied, and the fall controller is told 0.1 s later. The same value picks the shadow
 * and makes countNutsIfTarget return 1.
 */
package app.match.special;

import cn.lorrolix.match3.core.enums.ElementType;
import cn.lorrolix.match3.core.enums.PassConditionType;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.utils.Align;

import java.util.ArrayList;

import action.FlyEffectAction;
import widget.RoleActor;
import action.ActionFactory;
import app.game.board.LevelBoardGroup;
import effect.BabyEffect;
import effect.Collect1Effect;
import effect.Collect2Effect;
import effect.Collect3Effect;
import effect.ElementEffect;
import element.Element;
import element.LevelModel;
import game.board.ElementFactory;
import game.scene.BabyFeedScene;
import app.util.ActorUtils;
import app.util.SoundPlayer;

public final class CollectElement extends Element {

   public static final String collect1Code = ElementType.collect1.code;
   public static final String collect2Code = ElementType.collect2.code;
   public static final String collect3Code = ElementType.collect3.code;
   public static final String saveBabyCode = ElementType.saveBaby.code;
   public CollectElement linkedBaby;
   public ArrayList<CollectElement> targets;
   /**
    * Set by changeColor to a random type weighted by the level's element chances.
    */
   public ElementType babyType;
   /**
    * The layer types value at this cell. When it is null, the piece falls, counts and draws its
    * shadow like a base element.
    */
   public String layerTypes;


   public CollectElement(int column, int row, ElementType elementType, LevelBoardGroup levelBoardGroup) {
      super(column, row, elementType, levelBoardGroup);
      this.layerTypes = this.state.levelData.getLayerValue(this.column, this.row, "types");
   }

   /**
    * Plays the colour-change sound, picks a new weighted random type, and switches the shadow
    * skeleton's skin to that type's code. Slots are reset so the new skin's attachments show. The
    * shadow must be a BabyEffect or the cast fails.
    */
   public final void changeColor() {
      SoundPlayer.play("game/sound.baby.changecolor");
      ElementType type = this.babyType = ElementFactory.randomElementType(this.state.levelData.getElementChance());
      ElementEffect effect = (BabyEffect)this.shadowEffect;
      String code = type.code;
      effect.skeleton.setSkin(code);
      effect.skeleton.setSlotsToSetupPose();
   }

   @Override
   public final void flyToGoal() {
      SoundPlayer.play("sound.collect." + MathUtils.random(1, 5));
      Vector2 offset = new Vector2(-20.0F, 260.0F);
      float scale;
      float rotation;
      float width;
      float height;
      float offsetY;
      String imageName;
      // Sprite setup per collect kind: collect2 rotates -40 and is shifted down 42.5, collect3
      // scales to 0.8, and anything else uses the collect1 image at scale 1.5. The offset moves
      // the landing point relative to the baby's stage origin.
      if(collect2Code.equals(this.layerTypes)) {
         offset = new Vector2(0.0F, 320.0F);
         scale = 1.0F;
         rotation = -40.0F;
         width = 130.0F;
         height = 121.3F;
         offsetY = -42.5F;
         imageName = "element/eleCollect2";
      } else {
         if(collect3Code.equals(this.layerTypes)) {
            offset = new Vector2(20.0F, 360.0F);
            imageName = "element/eleCollect3";
            scale = 0.8F;
            width = 195.0F;
            height = 177.6F;
         } else {
            imageName = "element/eleCollect1";
            scale = 1.5F;
            width = 65.0F;
            height = 65.0F;
         }
         rotation = 0.0F;
         offsetY = 0.0F;
      }

      Actor actor = ActorUtils.createImage(imageName);
      actor.setSize(width, height);
      LevelBoardGroup board = this.game;
      Vector2 cell = board.cellStagePos(this.column, this.row);
      // Centres the sprite on the cell; 32.5 is half of 65, the size given to the collect1 sprite.
      actor.setPosition(cell.x + 32.5F + 0.0F, cell.y + 32.5F + offsetY, Align.center);
      board.getStage().addActor(actor);
      final BabyFeedScene scene = (BabyFeedScene)board.screenContext.modeBottom;
      RoleActor baby;
      // A random waiting baby is taken out of the scene's list, so it is no longer in the waiting
      // list. If none is waiting, one is spawned at one of the two spawn points and taken at once.
      if(scene.babyActors.size() > 0) {
         int index = MathUtils.random(0, scene.babyActors.size() - 1);
         baby = (RoleActor)scene.babyActors.remove(index);
      } else {
         scene.addBaby((Vector2)scene.spawnPoints.get(MathUtils.random(0, 1)));
         baby = (RoleActor)scene.babyActors.remove(0);
      }

      // Fallback target, used only if no baby actor was obtained.
      Vector2 target = new Vector2(600.0F, 100.0F);
      if(baby != null) {
         target = baby.localToStageCoordinates(new Vector2());
      }

      // Flight time is the distance divided by 600, clamped to 0.8 to 1.2 s. For example, 300
      // units gives 0.5, raised to 0.8, and 900 units gives 1.5, cut to 1.2.
      float duration = MathUtils.clamp(ActionFactory.distance(cell.x, cell.y, target.x, target.y) / 600.0F, 0.8F, 1.2F);
      FlyEffectAction flyAction = ActionFactory.createFlyAction(target.x - width / 2.0F + offset.x, target.y - height / 2.0F + offset.y,
            -0.2F, false, duration, Interpolation.pow3In);
      SoundPlayer.play("game/sound.element.fly");
      final RoleActor feedingBaby = baby;
      RunnableAction feedAction = Actions.run(new Runnable() {
         @Override
         public final void run() {
            CollectElement element = CollectElement.this;
            element.playExplodeSound();
            RoleActor babyActor = feedingBaby;
            if(babyActor != null) {
               String types = element.layerTypes;
               if(CollectElement.collect1Code.equals(types)) {
                  babyActor.setColor("A");
               }

               if(CollectElement.collect2Code.equals(types)) {
                  babyActor.setColor("B");
               }

               if(CollectElement.collect3Code.equals(types)) {
                  babyActor.setColor("E");
               }

               babyActor.setAnimation("eat", false);
               babyActor.addAnimation("leave", false);
               // For example, with 1 baby waiting, 3 collected and 6 required, 1 + 3 < 6 and 1 <
               // 2, so one more baby is added.
               int collected = scene.levelState.levelState.target.current;
               int required = scene.levelState.levelState.target.total;
               // bring in a new baby while more are needed, at most two on screen
               if(scene.babyActors.size() + collected < required && scene.babyActors.size() < 2) {
                  // By default the new baby appears at the departing baby's spawn point. If one
                  // baby still waits, the new one uses the spawn point that the waiting baby does
                  // not hold.
                  Vector2 spawnPoint = (Vector2)babyActor.getUserObject();
                  if(scene.babyActors.size() == 1) {
                     spawnPoint = (Vector2)((RoleActor)scene.babyActors.get(0)).getUserObject();
                     if(((Vector2)scene.spawnPoints.get(0)).equals(spawnPoint)) {
                        spawnPoint = (Vector2)scene.spawnPoints.get(1);
                     } else if(((Vector2)scene.spawnPoints.get(1)).equals(spawnPoint)) {
                        spawnPoint = (Vector2)scene.spawnPoints.get(0);
                     }
                  }

                  scene.addBaby(spawnPoint);
               }
            }
         }
      });
      // The feed fires 0.4 s before the flight ends, so the eat animation starts as the sprite
      // arrives. The sprite is removed only after every parallel part has finished.
      SequenceAction delayedFeed = Actions.sequence(Actions.delay(duration - 0.4F), feedAction);
      actor.addAction(Actions.sequence(Actions.parallel(flyAction, delayedFeed, Actions.scaleTo(scale, scale, duration, Interpolation.pow2In),
            Actions.rotateBy(rotation, duration, Interpolation.pow2In)), Actions.removeActor()));
   }

   @Override
   public final void dropAndSettle() {
      this.collectNut();
      if(this.body != null) {
         this.destroyBody();
      }

      String types = this.layerTypes;
      LevelBoardGroup board = this.game;
      LevelModel state = this.state;
      // Without a types value, only the board removal below runs. Pass conditions other than the
      // two baby modes also get no flight.
      if(types != null) {
         if(state.passCondition.getPassConditionType() == PassConditionType.feedBabies) {
            this.flyToGoal();
         } else if(state.passCondition.getPassConditionType() == PassConditionType.saveBabies) {
            SoundPlayer.play("game/sound.baby.rescue");
            RoleActor baby = new RoleActor("game/baby", 1.0F);
            baby.setAnimation("drop", true);
            Vector2 cell = board.cellStagePos(this.column, this.row);
            baby.setPosition(cell.x + 32.5F, cell.y + 32.5F, Align.center);
            board.getStage().addActor(baby);
            Vector2 target = board.screenContext.modeBottom.originPosition();
            FlyEffectAction flyAction = ActionFactory.createFlyAction(target.x, target.y, 0.2F, false, 3.3F, Interpolation.exp5);
            RunnableAction flySound = Actions.run(new Runnable() {
               @Override
               public final void run() {
                  SoundPlayer.play("game/sound.baby.fly");
               }
            });
            // The baby waits 1 s, plays the fly sound, flies for 3.3 s to the target, slides 200
            // units right over 1 s, and is then removed.
            baby.addAction(Actions.sequence(Actions.delay(1.0F), flySound, flyAction, Actions.moveBy(200.0F, 0.0F, 1.0F),
                  Actions.removeActor()));
         }
      }

      // The piece leaves its parent and its grid cell right away, while the fall controller is
      // told 0.1 s later through an action on the board.
      this.remove();
      state.setElement(this.column, this.row, null);
      Runnable removeFromBoard = new Runnable() {
         @Override
         public final void run() {
            CollectElement.this.game.fallController.removePiece(CollectElement.this);
         }
      };
      board.addAction(Actions.delay(0.1F, Actions.run(removeFromBoard)));
   }

   @Override
   public final void triggerFall() {
      // Collectibles with a types value skip the base fall and go straight to the goal handling in
      // dropAndSettle.
      if(this.layerTypes != null) {
         this.dropAndSettle();
      } else {
         super.triggerFall();
      }
   }

   @Override
   public final int countNutsIfTarget() {
      if(this.layerTypes != null) {
         return 1;
      }
      return 0;
   }

   @Override
   public final void createShadow() {
      // The shadow is chosen by the layer value, and any value not matched falls back to the base
      // shadow.
      if(collect1Code.equals(this.layerTypes)) {
         this.shadowEffect = new Collect1Effect(this);
      } else if(collect2Code.equals(this.layerTypes)) {
         this.shadowEffect = new Collect2Effect(this);
      } else if(collect3Code.equals(this.layerTypes)) {
         this.shadowEffect = new Collect3Effect(this);
      } else if(saveBabyCode.equals(this.layerTypes)) {
         this.shadowEffect = new BabyEffect(this);
      } else {
         super.createShadow();
      }
   }
}
