/*
 * Drives the boss-stage character view. It loads the bossRoleView layout, binds the boss actor
 * next to the inherited male and female roles, and switches their animations. Boss health comes
 * from the level's target progress, so playDoBad re-picks which boss loop follows the attack. Both
 * position getters reuse tmpPosition, because localToStageCoordinates writes into and returns the
 * vector passed in. A returned vector is therefore overwritten by the next call.
 */
package game.stage;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

import widget.RoleActor;
import app.game.board.RoleView;

import app.util.SoundPlayer;
import app.util.UiLoader;

import cn.lorrolix.match3.core.entity.ProgressCounter;

import element.LevelScreen2;

public final class BossRole extends RoleView {
    public RoleActor bossActor;
    public final Vector2 tmpPosition;

    public BossRole(LevelScreen2 screenContext) {
        super(screenContext);
        this.tmpPosition = new Vector2();
    }

    @Override
    public final Vector2 originPosition() {
        // Picks a random local point, with x in -20..10 and y in 230..260 (both inclusive), then
        // converts it to stage coordinates.
        return this.bossActor.localToStageCoordinates(this.tmpPosition.set(MathUtils.random(-20, 10), MathUtils.random(230, 260)));
    }

    @Override
    public final void loadLayout() {
        UiLoader.load(this, "bossRoleView");
    }

    /**
     * roleBoss is looked up by name, so the loaded layout must define it before setTimeScale runs.
     * Boss animations play at one fifth speed.
     */
    @Override
    public final void bindActors() {
        super.bindActors();
        RoleActor roleActor = findActor("roleBoss");
        this.bossActor = roleActor;
        roleActor.animationState.setTimeScale(0.2f);
    }

    @Override
    public final void playIdle() {
        this.femaleRole.setAnimation("worry", true);
    }

    @Override
    public final void playShoot() {
        this.maleRole.setAnimation("shoot", false);
        this.maleRole.addAnimation("worry", true);
    }

    /**
     * The male role is locked, set inactive and loops success. The female plays success once and
     * then idles, the boss plays die once, and the progress group is hidden.
     */
    @Override
    public final void playSuccess() {
        SoundPlayer.play("game/sound.male.success");
        RoleActor roleActor = this.maleRole;
        roleActor.locked = true;
        roleActor.active = false;
        roleActor.setAnimation("success", true);
        this.femaleRole.setAnimation("success", false);
        this.femaleRole.addAnimation("idle", true);
        this.bossActor.setAnimation("die", false);
        this.progressGroup.setVisible(false);
    }

    /**
     * The thresholds are: at or below 0, die with a sound; at or below 20, dying; at or below 60,
     * hurt; otherwise idle. For current 30 of total 40, 75% is done, health is 25 and hurt is
     * queued. addAnimation queues the state after the running animation.
     */
    public final void updateHealthState() {
        ProgressCounter progress = this.levelState.levelState.target;
        // Remaining boss health in percent.
        int health = 100 - ((int) ((progress.current / (progress.total * 1.0f)) * 100.0f));
        if (health <= 0) {
            SoundPlayer.play("game/sound.boss.die");
            this.bossActor.addAnimation("die", false);
        } else if (health <= 20) {
            this.bossActor.addAnimation("dying", true);
        } else if (health <= 60) {
            this.bossActor.addAnimation("hurt", true);
        } else {
            this.bossActor.addAnimation("idle", true);
        }
    }

    /**
     * setAnimation replaces whatever is playing with doBad, and updateHealthState then queues the
     * matching state loop behind it.
     */
    public final void playDoBad() {
        SoundPlayer.play("game/sound.boss.dobad");
        this.bossActor.setAnimation("doBad", false);
        updateHealthState();
    }

    public final Vector2 getTopPosition() {
        // Returns the point 250 units above the boss's local origin in stage coordinates, stored
        // in the shared tmpPosition.
        return this.bossActor.localToStageCoordinates(this.tmpPosition.set(0.0f, 250.0f));
    }
}
