/*
 * A weapon piece tied to a colour. The constructor resolves a random weapon to one of the weapon
 * types whose letter is a key in the level's element chances, then maps weaponA to weaponE onto
 * eleA to eleE, which getElementType reports. When launched, or destroyed after being removed, it
 * leaves the board and a weapon sprite flies to the boss, hitting it unless the boss is already
 * attacking. While the piece is on the board, act spins and pulses its WeaponEffect every frame.
 * Nut counting depends on the dirt, ice and covering overlays.
 */
package app.match.special;

import cn.lorrolix.match3.core.enums.ElementType;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Align;

import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.AnimationState;

import java.util.Map;

import action.ActionFactory;
import app.game.board.LevelBoardGroup;
import effect.WeaponEffect;
import element.Element;
import game.stage.BossRole;
import app.util.ActorUtils;
import app.util.SoundPlayer;

public final class WeaponElement extends Element {

   /**
    * The colour this weapon counts as. It stays null if elementType is not one of the five weapon
    * types.
    */
   public ElementType resultType;

   public WeaponElement(int column, int row, ElementType elementType, LevelBoardGroup levelBoardGroup) {
      super(column, row, elementType, levelBoardGroup);
      if (this.elementType == ElementType.randomWeapon) {
         Map<String, Integer> map = this.state.levelData.getElementChance();
         // Only letters that are keys in the chance map become candidates, and the pick ignores
         // their weights. For example, a map with A and C picks weaponA or weaponC with equal
         // odds.
         Array array = new Array();
         if (map.get("A") != null) {
            array.add(ElementType.weaponA);
         }
         if (map.get("B") != null) {
            array.add(ElementType.weaponB);
         }
         if (map.get("C") != null) {
            array.add(ElementType.weaponC);
         }
         if (map.get("D") != null) {
            array.add(ElementType.weaponD);
         }
         if (map.get("E") != null) {
            array.add(ElementType.weaponE);
         }
         this.elementType = (ElementType)array.random();
      }

      if (this.elementType == ElementType.weaponA) {
         this.resultType = ElementType.eleA;
      } else if (this.elementType == ElementType.weaponB) {
         this.resultType = ElementType.eleB;
      } else if (this.elementType == ElementType.weaponC) {
         this.resultType = ElementType.eleC;
      } else if (this.elementType == ElementType.weaponD) {
         this.resultType = ElementType.eleD;
      } else if (this.elementType == ElementType.weaponE) {
         this.resultType = ElementType.eleE;
      }

   }

   @Override
   public final void launch() {
      // Launching takes the actor off its parent before the flight, without destroying the physics
      // body.
      super.remove();
      this.flyToGoal();
   }

   @Override
   public final void onDestroyed() {
      // Acts only when the removed flag is already set; otherwise destruction leaves the actor
      // where it is.
      if (this.removed) {
         super.destroyBody();
         super.remove();
         this.flyToGoal();
      }

   }

   @Override
   public final void collectNut() {
      // Registers a nut only when no dirt overlay is present, the same case in which getNutCount
      // returns 1.
      if (this.dirtOverlay == null && this.getNutCount() > 0) {
         this.registerNut();
      }
   }

   @Override
   public final ElementType getElementType() {
      return this.resultType;
   }

   @Override
   public final boolean isLocked() {
      // Returns true when no ice overlay is attached.
      return this.iceOverlay == null;
   }

   @Override
   public final int getNutCount() {
      if (this.dirtOverlay == null) {
         return 1;
      }
      return 0;
   }

   @Override
   public final int countNutsIfTarget() {
      boolean counts;
      // Counts toward the target once it has exploded, or while neither ice nor a covering is
      // present.
      if (!this.exploded && (this.iceOverlay != null || this.covering != null)) {
         counts = false;
      } else {
         counts = true;
      }

      return counts?1:0;
   }

   @Override
   public final void createShadow() {
      this.shadowEffect = new WeaponEffect(this);
   }

   @Override
   public final void act(float delta) {
      super.act(delta);
      // rotate the effect and swing its pulse value between 1.3 and 1.4
      WeaponEffect weaponEffect = (WeaponEffect)this.shadowEffect;
      // Runs every frame: the effect rotates by 1.2 and the pulse moves by 0.002, so a swing
      // between 1.3 and 1.4 takes about 50 frames.
      weaponEffect.rotation += 1.2F;
      if (weaponEffect.growing) {
         weaponEffect.pulse = (float)((double)weaponEffect.pulse + 0.002D);
      } else {
         weaponEffect.pulse = (float)((double)weaponEffect.pulse - 0.002D);
      }

      if ((double)weaponEffect.pulse <= 1.3D) {
         weaponEffect.growing = true;
      } else if ((double)weaponEffect.pulse >= 1.4D) {
         weaponEffect.growing = false;
      }

   }

   @Override
   public final void flyToGoal() {
      Actor actor = ActorUtils.createImage("element/eleWeapon");
      actor.setSize(65.0F, 65.0F);
      // from is used only to work out the flight duration; the sprite itself starts centred on the
      // cell.
      Vector2 from = this.localToStageCoordinates(new Vector2());
      LevelBoardGroup board = this.game;
      Vector2 cell = board.cellStagePos(this.column, this.row);
      actor.setPosition(cell.x + 32.5F, cell.y + 32.5F, Align.center);
      board.getStage().addActor(actor);
      final BossRole boss = (BossRole)board.screenContext.modeBottom;
      Vector2 target = boss.originPosition();
      // Duration is the distance divided by 600, clamped to 0.6 to 0.8 s. For example, 420 units
      // gives 0.7 s.
      float duration = MathUtils.clamp(ActionFactory.distance(from.x, from.y, target.x, target.y) / 600.0F, 0.6F, 0.8F);
      TemporalAction flyAction = ActionFactory.createFlyAction(target.x, target.y, 0.2F, true, duration, null);
      flyAction.setInterpolation(Interpolation.pow2In);
      RunnableAction hitAction = Actions.run(new Runnable() {
         @Override
         public final void run() {
            Array tracks = boss.bossActor.animationState.getTracks();
            String name = null;
            AnimationState.TrackEntry entry;
            // Reads the animation on track 0, guarding against an empty track list and against an
            // entry with no animation.
            if (tracks.size <= 0) {
               entry = null;
            } else {
               entry = (AnimationState.TrackEntry)tracks.get(0);
            }

            if (entry != null) {
               Animation animation = entry.getAnimation();
               if (animation != null) {
                  name = animation.getName();
               }
            }

            // only hit the boss when it is not already playing its attack animation
            if (!"attack".equals(name)) {
               SoundPlayer.play("game/sound.boss.hit");
               boss.bossActor.setAnimation("attack", false);
               boss.updateHealthState();
            }
         }
      });
      // The sprite pauses 0.2 s, flies, runs the hit check, and is then removed from the stage.
      actor.addAction(Actions.sequence(Actions.delay(0.2F), flyAction, hitAction, Actions.removeActor()));
   }
}
