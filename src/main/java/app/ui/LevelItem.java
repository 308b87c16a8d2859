/*
 * A map level head showing the level's number, its clamped star count and an image for its pass
 * state. The constructor loads the "levelHead" layout, finds its widgets, looks up the level's
 * pass condition in a shared LevelConditions and then calls updateState. updateState can be called
 * again later. A passed level shows its condition image and stars, the current level shows a
 * pulsing light, and any other state shows a lock image chosen by condition.
 */
package app.ui;

import cn.lorrolix.match3.core.enums.LevelState;
import cn.lorrolix.match3.core.enums.PassConditionType;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import app.progress.LevelConditions;
import app.progress.PassStateImages;
import app.util.ActorUtils;
import app.util.UiLoader;
import app.widget.LevelUiHolder;

/**
 * 关卡项
 */
public final class LevelItem extends Group {

    public final LevelUiHolder widgets = new LevelUiHolder(1);

    public final int levelId, stars;
    public PassConditionType passCondition;

    public LevelItem(int levelId, int index, int stars, LevelState state) {

        // Stars are clamped to 1 through 3, so 0 draws as one star and 5 draws as three.
        if (stars < 1) {
            stars = 1;
        }
        if (stars > 3) {
            stars = 3;
        }
        this.levelId = levelId;
        this.stars = stars;

        this.setName("level" + levelId);
        UiLoader.load(this, "levelHead");
        widgets.levelLabel = findActor("levelLabel");
        widgets.light = findActor("light");
        widgets.starsImage = findActor("stars");
        widgets.stateImage = findActor("states");
        setTransform(false);

        LevelConditions levelConditions;
        // The first LevelItem creates and loads LevelConditions under a class lock, so only one is
        // built.
        synchronized (LevelConditions.class) {
            if (LevelConditions.instance == null) {
                LevelConditions.instance = new LevelConditions();
                LevelConditions.instance.loadLevels();
            }
            levelConditions = LevelConditions.instance;
        }
        PassConditionType type = (PassConditionType) levelConditions.conditions.get(levelId);
        // Levels with no entry fall back to pickNuts.
        passCondition = type == null ? PassConditionType.pickNuts : type;

        ((Label) widgets.levelLabel).setText(index + "");

        updateState(state);
    }

    public final void updateState(LevelState state) {
        if (state == LevelState.hasPass) {
            ((Image) widgets.stateImage).setDrawable(ActorUtils.createDrawable(PassStateImages.getStateImagePath(passCondition)));
            if (stars == 1) {
            	((Image) widgets.starsImage).setDrawable(ActorUtils.createDrawable("map/levelStar1"));
            } else if (stars == 2) {
            	((Image) widgets.starsImage).setDrawable(ActorUtils.createDrawable("map/levelStar2"));
            } else if (stars == 3) {
            	((Image) widgets.starsImage).setDrawable(ActorUtils.createDrawable("map/levelStar3"));
            }

        } else if (state == LevelState.current) {
            //current
            ((Image) widgets.stateImage).setDrawable(ActorUtils.createDrawable(PassStateImages.getStateImagePath(passCondition)));
            widgets.starsImage.setVisible(false);
            widgets.light.setVisible(true);
            widgets.light.setOrigin(Align.center);
            // Each loop grows the light to three times its size while fading it out over one
            // second, then snaps it back to full size and opacity at once.
            widgets.light.addAction(Actions.forever(Actions.sequence(
                    Actions.parallel(Actions.scaleTo(3, 3, 1), Actions.alpha(0, 1)),
                    Actions.parallel(Actions.scaleTo(1, 1, 0), Actions.alpha(1, 0))
            )));

        } else {
            try {
            	Image img=((Image) widgets.stateImage);
            	PassConditionType passCondition=this.passCondition;
            	// Conditions without a case below, such as pickNuts, keep this first lock image.
            	String resName="map/stateLock1";
            	switch(passCondition){
            	case saveBabies:
            		resName="map/stateLock3";
            		break;
            	case feedBabies:
            		resName="map/stateLock2";
            		break;
            	case beatRotateBoss:
            		resName="map/stateLock4";
            		break;
            	case defeatBoss:
            		resName="map/stateLock5";
            		break;
            	}
            	img.setDrawable(ActorUtils.createDrawable(resName));
                widgets.starsImage.setVisible(false);
            } catch (Exception e) {
                System.out.println("error,level=" + levelId + ",type=" + passCondition);
            }
        }
    }
}
