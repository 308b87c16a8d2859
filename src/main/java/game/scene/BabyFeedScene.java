/*
 * Feeding scene built on RoleView. It loads the feedRoleView layout and, in show, places baby
 * actors at fixed spawn points. The number of babies comes from the level's pass-condition target
 * count. playSuccess locks the male role, plays success animations and hides the progress group.
 */
package game.scene;

import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;

import app.game.board.RoleView;
import app.util.SoundPlayer;
import app.util.UiLoader;

import element.LevelScreen2;

import widget.RoleActor;
public final class BabyFeedScene extends RoleView {
    // No initialisers: show() fills these from the RoleView constructor, before they would run.
    public Integer targets;
    public ArrayList<Vector2> spawnPoints;
    public ArrayList<RoleActor> babyActors;
    public BabyFeedScene(LevelScreen2 levelScreen) {
        super(levelScreen);
    }
    @Override
    public final void loadLayout() {
        UiLoader.load(this,"feedRoleView");
    }
    @Override
    public final void playSuccess() {
        SoundPlayer.play("game/sound.male.success");
        // Locked and deactivated before the looping success animation starts.
        this.maleRole.locked=true;
        this.maleRole.active=false;
        this.maleRole.setAnimation("success", true);
        // The female plays success once, then the queued idle animation loops.
        this.femaleRole.setAnimation("success", false);
        this.femaleRole.addAnimation("idle", true);
        // Hides the progress group once the level is won.
        progressGroup.setVisible(false); 
    }
    public final void addBaby(Vector2 p) {
        RoleActor baby = new RoleActor("game/baby");
        // Keeps the spawn point on the actor so its origin can be read back later.
        baby.setUserObject(p);
        // Enter plays once, then the queued idle animation loops.
        baby.setAnimation("enter", false);
        baby.addAnimation("idle", true);
        baby.setPosition(p.x,p.y);
        this.addActor(baby);
        babyActors.add(baby);
    }
    @Override
    public final void show(){
        //表示生成的婴儿的数量
        targets=levelState.passCondition.getTargetPair().targetCount;
        //表示生成的位置
        spawnPoints=new ArrayList();
        spawnPoints.add(new Vector2(520, 250));
        spawnPoints.add(new Vector2(640, 260));
        babyActors=new ArrayList();
        // Bounded by both counts: a targetCount of 3 spawns only 2, and 0 spawns none. A null
        // targets throws on unboxing.
        for(int i = 0; i < targets && i < spawnPoints.size(); i++) {
            Vector2 p = spawnPoints.get(i);
            addBaby(p);
        }
    }
}
