/*
 * Runs the play screen for one level. The LevelDataDefinition arrives through the context map
 * under "levelData"; from it the screen builds a LevelModel and a LevelScreen2 view on the stage
 * and schedules the level intro. A camera in scaled units is set up alongside the stage. Music is
 * chosen from the pass condition type. Pausing and resuming toggle the music and the model's
 * hintShown flag.
 */
package cn.lorrolix.match3.screen;

import cn.lorrolix.frame.VGame;
import cn.lorrolix.frame.VScreen;
import cn.lorrolix.frame.VUtil;
import cn.lorrolix.match3.core.entity.LevelDataDefinition;
import cn.lorrolix.match3.core.enums.PassConditionType;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Pools;
import cn.lorrolix.frame.GameConfig;

import element.HelpOpener;
import element.LevelIntro;
import element.LevelModel;
import element.LevelScreen2;
import element.ResumeListener;

import java.util.Map;

import app.progress.GameSaveStore;
import app.util.PrefsUtil;
import app.util.SoundPlayer;

import views.GameScreenUi;

import effects.EffectActor;
import game.effects.EleIndicatorImage;
import game.effects.IndicatorImage;

/**
 * 游戏关卡界面
 */
public class GameScreen extends VScreen implements ResumeListener {

    public static final String key_levelData = "levelData";
    public Box2DDebugRenderer debugRenderer = new Box2DDebugRenderer();
    GameScreenUi ui = new GameScreenUi();
    private LevelDataDefinition levelData;
    private LevelModel model;
    private LevelScreen2 view;
    private int level;
    public OrthographicCamera camera;

    @Override
    public void setContextMap(Map<String, Object> contextMap) {
        if (contextMap == null) {
            return;
        }
        if (contextMap.containsKey(key_levelData)) {
            levelData = VUtil.getObjectValue(contextMap, key_levelData, null,
                    LevelDataDefinition.class);
            // Takes the level from the definition, so getLevel agrees with the loaded data.
            level = levelData.getLevel();
        }
    }

    public GameScreen(VGame game) {
        super(game);
    }

    @Override
    public void initProperties() {
        // Empties the libGDX pools for three effect classes, so later obtains create fresh
        // instances instead of reusing leftovers.
        Pools.get(IndicatorImage.class).clear();
        Pools.get(EleIndicatorImage.class).clear();
        Pools.get(EffectActor.class).clear();
    }


    @Override
    public void initStage() {
        super.initStage();
        // The scale 0.0125 is 1/80, so an 800-wide stage spans 10 units. Setting the position to
        // half the view puts the camera's lower-left corner at the origin.
        camera = new OrthographicCamera(stage.getWidth() * 0.0125f, stage.getHeight() * 0.0125f);
        camera.position.set(stage.getWidth() * 0.0125f / 2, stage.getHeight() * 0.0125f / 2, 0);
        camera.update();
    }

    @Override
    public void initScreenUIs() {
        Actor root = super.bindUI("ui/screen/game_screen.xml");
        this.ui.gameBg = (Image) stage.getRoot().findActor("gameBg");
        // Converts the top of the configured game height into root-local coordinates, then
        // top-aligns the background there.
        Vector2 v2 = root.stageToLocalCoordinates(new Vector2(0, GameConfig.height));
        this.ui.gameBg.setY(v2.y, Align.top);

        model = new LevelModel(this, levelData);
        if (GameConfig.testMode) {
            // In test mode the level starts paused.
            model.paused = true;
        }

        view = new LevelScreen2(model, stage);

        int maxLevel = PrefsUtil.getInt(GameSaveStore.getInstance().settingsPrefs, "passLevel");
        // cascading is true for levels up to the stored passLevel. With passLevel 5, level 5 gives
        // true and level 6 gives false.
        model.cascading = !(level > maxLevel);
        // start the level intro after a short delay
        HelpOpener helpOpener = new HelpOpener(view);
        // The intro runs on the view's mode actor 1.5 seconds after the screen is built.
        view.modeActor.addAction(Actions.sequence(Actions.delay(1.5f), Actions.run(new LevelIntro(view, helpOpener))));
    }

    @Override
    public void initAudios() {
        // Reads model, so it relies on initScreenUIs having created it.
        if (model.passCondition.getPassConditionType() == PassConditionType.defeatBoss) {
            SoundPlayer.playMusic("music.game.bg.defeatboss");
        } else if (model.passCondition.getPassConditionType() == PassConditionType.feedBabies) {
            SoundPlayer.playMusic("music.game.bg.feedbabies");
        } else if (model.passCondition.getPassConditionType() == PassConditionType.saveBabies) {
            SoundPlayer.playMusic("music.game.bg.savebabies");
        } else {
            SoundPlayer.playMusic("music.game.bg");
        }
    }

    public void eventPause() {
        SoundPlayer.pauseMusic();
        // hintShown stays true while paused; eventResume sets it back to false.
        model.hintShown = true;
    }

    @Override
    public void eventResume() {
        if (SoundPlayer.currentMusic != null) {
            // Replays the last music only if one was playing, reusing its stored setting.
            SoundPlayer.playMusic(SoundPlayer.currentMusic, SoundPlayer.currentMusicSetting, false);
        }
        model.hintShown = false;
    }

    @Override
    public void back() {
    }

    public void eventGameOver(boolean result) {
    }

    @Override
    public void dispose() {
        // Only the debug renderer is released here.
        debugRenderer.dispose();
    }

    @Override
    public void afterRender(float delta) {
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public LevelScreen2 getView() {
        return view;
    }
}
