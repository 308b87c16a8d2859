/*
 * Drives the game's lifecycle on top of VGame. beforeStart sets the resource loader's encode key
 * from the "game_name" config value and empties the action, particle-effect and skeleton caches.
 * start then shows the logo screen and notifies ActionFactory. pause stores a timestamp in the
 * settings preferences, which resume reads to detect a break of a minute or more. dispose tears
 * down the same caches plus audio, then disposes and nulls the shared LorroLix resource, billing
 * and ad services.
 */
package app.game;

import cn.lorrolix.frame.GameHolder;
import cn.lorrolix.frame.VGame;
import cn.lorrolix.match3.screen.LogoScreen;
import cn.lorrolix.match3.screen.PhaseLoadingScreen;

import com.badlogic.gdx.Gdx;
import com.lorrolix.common.LorroLix;

import java.util.Map;

import app.platform.SafeAreaListener;
import app.util.AnimationCache;
import com.lorrolix.common.ResourceLoader;
import app.util.AudioCache;
import app.util.ConfigManager;
import app.util.DebugLog;
import app.util.PrefsUtil;
import app.util.SkeletonPool;
import app.progress.GameSaveStore;
import app.effect.ParticleEffectCache;
import app.action.ActionCache;
import app.action.ActionFactory;
import app.billing.BillingClient;
import app.service.BillingService;
import app.service.AdService;
import app.ads.AdManager;

/**
 * 主游戏类：负责启动流程、资源初始化与暂停/恢复逻辑
 */
public final class MainGame extends VGame {

    public MainGame(SafeAreaListener insetProvider) {
        super(insetProvider);
    }

    @Override
    public final void dispose() {
        Gdx.app.log("BubblePopGo", "MyGame.dispose()");
        super.dispose();
        AudioCache.getInstance().dispose();
        AnimationCache.reset();
        ActionCache actionCache = ActionCache.getInstance();
        DebugLog.d("ActionFactory.dispose()");
        ((Map) actionCache.actions).clear();
        actionCache.actions = null;
        ActionCache.instance = null;
        DebugLog.d("Box2dHelper.dispose()");
        DebugLog.d("ParticleEffectPools.dispose()");
        // Read from the static field directly, so a particle cache that was never created is
        // skipped instead of being built just to be cleared.
        ParticleEffectCache effectCache = ParticleEffectCache.instance;
        if (effectCache != null) {
            effectCache.pools.clear();
            ParticleEffectCache.instance = null;
        }
        SkeletonPool.dispose();
        // Each service is disposed only if set. All three LorroLix fields are then nulled so
        // nothing disposed stays reachable through them.
        ResourceLoader instance = LorroLix.resourceLoader;
        if (instance != null) {
            instance.dispose();
        }
        BillingService billingService = LorroLix.billingService;
        if (billingService != null) {
            ((BillingClient) billingService).dispose();
        }
        AdService adService = LorroLix.adService;
        if (adService != null) {
            ((AdManager) adService).dispose();
        }
        LorroLix.resourceLoader = null;
        LorroLix.billingService = null;
        LorroLix.adService = null;
    }

    @Override
    public final void initLoadingScreen() {
        loadingScreen = new PhaseLoadingScreen(this);
    }

    @Override
    public final void initTasks() {
    }

    @Override
    public final void pause() {
        super.pause();
        GameSaveStore store = GameSaveStore.getInstance();
        long time = System.currentTimeMillis();
        // Records the wall-clock time at pause so resume can measure how long the game was away.
        PrefsUtil.putLong(store.settingsPrefs, "pauseTime", time, true);
    }

    @Override
    public final void resume() {
        super.resume();
        GameSaveStore store = GameSaveStore.getInstance();
        long last = PrefsUtil.getLong(store.settingsPrefs, "pauseTime");
        // Example: paused at 1,000,000 ms and resumed at 1,065,000 ms gives 65,000 ≥ 60,000, so
        // onLongPauseResume fires; resuming at 1,030,000 ms gives 30,000 and does nothing.
        if (System.currentTimeMillis() - last >= 60000L) {
            ActionFactory.onLongPauseResume();
        }
    }

    @Override
    public final void beforeStart() {
        DebugLog.info("beforeStart()");
        String gameName = (String) ConfigManager.getInstance().values.get("game_name");
        // LorroLix.resourceLoader must already be set here, because it is dereferenced without a
        // check; dispose nulls it afterwards.
        LorroLix.resourceLoader.encodeKey = gameName;
        DebugLog.d("ResourceLoader.setEncodeKey() - encodeKey=" + gameName);
        // Same cache reset as in dispose, done before the first screen appears.
        AnimationCache.reset();
        ActionCache actionCache = ActionCache.getInstance();
        DebugLog.d("ActionFactory.dispose()");
        ((Map) actionCache.actions).clear();
        actionCache.actions = null;
        ActionCache.instance = null;
        DebugLog.d("Box2dHelper.dispose()");
        DebugLog.d("ParticleEffectPools.dispose()");
        ParticleEffectCache effectCache = ParticleEffectCache.instance;
        if (effectCache != null) {
            effectCache.pools.clear();
            ParticleEffectCache.instance = null;
        }
        SkeletonPool.dispose();
    }

    @Override
    public final void start() {
        super.start();
        // Set only after super.start has run, so the first screen is shown on a started game.
        setScreen(LogoScreen.class);
        ActionFactory.onGameStart();
        GameHolder.get().setShowBannerBg(false);
    }

}
