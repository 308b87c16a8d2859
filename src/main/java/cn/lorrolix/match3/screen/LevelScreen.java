/*
 * Builds the level-select screen. It shows a vertically scrolling map of markers for levels 1 to
 * 999, laid out from repeating page layouts, with the player's head on the next level to play, a
 * left button column, a bottom bar and a top bar of life, coin and star counters. maxPassLevel,
 * read from the saved user in initProperties, decides which markers are passed, current or locked
 * and where the head and the scroll start, so it must be loaded before initScreenUIs builds the
 * map. Opening a dialog slides the side and top bars away through hiddenButtons and clears
 * canBack; the dialog's close callback usually calls showButtons, which slides them back and
 * refreshes the counters and reminder icons. Flags given to setContextMap choose what runs one
 * second after the UI is built: the daily challenge dialog, an animated move of the head, or the
 * bars plus the level guide.
 */
package cn.lorrolix.match3.screen;

import cn.lorrolix.match3.core.enums.BuyCoinType;
import cn.lorrolix.frame.VGame;
import cn.lorrolix.frame.VScreen;
import cn.lorrolix.frame.VUtil;
import cn.lorrolix.match3.core.entity.LevelDataDefinition;
import cn.lorrolix.match3.core.entity.LevelProgress;
import cn.lorrolix.match3.core.enums.LevelState;
import cn.lorrolix.match3.core.utils.LevelDataReaderAgent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.lorrolix.common.LorroLix;
import com.lorrolix.common.LorroLixCallback;
import cn.lorrolix.frame.GameConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import app.action.ActionFactory;

import app.progress.GameSaveStore;
import app.ui.LevelButton;
import app.ui.LevelItem;
import app.ui.Lottery;
import app.ui.PlayerHead;
import app.item.BaseItem;
import app.item.LifeItem;
import app.item.CoinItem;
import app.item.StarItem;
import app.dialog.CheckInDialog;
import app.dialog.DailyChallengeDialog;
import app.dialog.LotteryDialog;
import app.dialog.LuckyPackDialog;
import app.dialog.PassConditionDialog;
import app.dialog.SavingCoinsDialog;
import app.dialog.SettingDialog;
import game.ads.LevelScreenUi;
import app.util.ActorUtils;
import cn.lorrolix.match3.ui.commons.Toast;
import app.util.DebugLog;
import app.util.PrefsUtil;
import app.util.SoundPlayer;
import app.user.UserSession;
import app.story.CheckInManager;
import app.story.GuideManager;
import app.story.MapLayoutLoader;
import app.story.RewardScheduler;
import story.SavingCoinsManager;

public class LevelScreen extends VScreen {
    /**
     * Keys read by setContextMap. positionLevel picks the level to scroll to and, together with
     * autoMoveToNextLevel, the level the head moves to; it is read while the map is built, so it
     * only affects scrolling if set before initScreenUIs.
     */
    public static final String key_positionLevel = "positionLevel";
    public static final String key_firstLoginReward = "firstLoginReward";
    public static final String key_autoMoveToNextLevel = "autoMoveToNextLevel";
    public static final String key_autoOpenChallengeDialog = "autoOpenChallengeDialog";
    public static final String key_autoMoveToNextChallenge = "autoMoveToNextChallenge";
    LevelScreenUi ui = new LevelScreenUi();
    /**
     * Scrolled content inside pane: map pages stacked bottom to top, then the head and the
     * coming-soon banner. Markers are looked up in it by the names "level1" to "level999".
     */
    Group contentGroup;

    /**
     * Top bar holding the three counters; hiding and showing move it by its own height, so that
     * height must not change between the two.
     */
    Group itemsGroup;
    UserSession gameUser;
    LevelButton room;
    LevelButton savingCoins;
    LevelButton dailyCheckIn;
    LevelButton dailyChallenge;
    Lottery lottery;
    /**
     * 0 means unset, in which case positionY scrolls to the next unplayed level instead.
     */
    private int positionLevel;

    private int maxPassLevel;
    MapLayoutLoader mapDataHelper;
    ScrollPane pane;
    /**
     * Null until positionHead creates it; needAutoMoveToNextLevel returns false while it is null.
     */
    Group headGroup;
    /**
     * Scratch vectors reused by isOutofScreen for every page on every frame, so no vector is
     * allocated per call; a result is only valid until the next call.
     */
    Vector2 tmp;
    BaseItem myLifeItem, myCoinItem, myStarItem;

    Vector2 point = new Vector2();
    /**
     * Cleared whenever the bars are hidden and set again by showButtons, so back() ignores the
     * back action while a dialog is meant to be open.
     */
    boolean canBack = true;

    private boolean firstLoginReward = false;
    private boolean autoMoveToNextLevel = false;
    private boolean autoOpenChallengeDialog = false;
    private boolean autoMoveToNextChallenge = false;

    public LevelScreen(VGame game) {
        super(game);
        initMapDataHelper();
    }

    /**
     * MapLayoutLoader turns these five files into mainLayout, used for the first page, and the
     * layouts list that initLevels cycles through for the pages above it.
     */
    private void initMapDataHelper() {
        ArrayList<String> layoutFiles = new ArrayList<>();
        layoutFiles.add("ui/map/map_1.xml");
        layoutFiles.add("ui/map/map_2.xml");
        layoutFiles.add("ui/map/map_3.xml");
        layoutFiles.add("ui/map/map_4.xml");
        layoutFiles.add("ui/map/map_5.xml");
        mapDataHelper = new MapLayoutLoader(layoutFiles);
    }

    @Override
    public void initAudios() {
        SoundPlayer.playMusic("music.level.bg");
    }

    @Override
    public void initProperties() {
        gameUser = GameSaveStore.getInstance().loadGameState();
        // Levels up to maxPassLevel count as passed and maxPassLevel + 1 is the current one;
        // getLevelHead, positionHead and positionY all rely on this.
        maxPassLevel = gameUser.user.getPassLevel();
        DebugLog.info("LevelScreen.initProperties() - user=" + gameUser.user);
    }

    @Override
    public void initScreenUIs() {
        // Each cast below assumes the XML defines an actor with that name and type; a missing name
        // yields null, which fails when that group is first used in this method.
        super.bindUI("ui/screen/level_screen.xml");
        Group root = getStage().getRoot();
        ui.bottomGroup = (Group) root.findActor("bottomGroup");
        ui.dailyChallengeGroup = (Group) root.findActor("dailyChallengeGroup");
        ui.dailyCheckInGroup = (Group) root.findActor("dailyCheckInGroup");
        ui.leftGroup = (Group) root.findActor("leftGroup");
        ui.lotteryGroup = (Group) root.findActor("lotteryGroup");
        ui.roomGroup = (Group) root.findActor("roomGroup");
        ui.savingCoinsGroup = (Group) root.findActor("savingCoinsGroup");
        ui.scrollGroup = (Group) root.findActor("scrollGroup");
        ui.luckyPack = (Image) root.findActor("luckyPack");
        ui.leaderboard = (ImageButton) root.findActor("leaderboard");
        ui.setting = (ImageButton) root.findActor("setting");
        // Taps on the empty parts of the side and bottom bars reach the map below.
        ui.leftGroup.setTouchable(Touchable.childrenOnly);
        ui.bottomGroup.setTouchable(Touchable.childrenOnly);
        initDailyCheckInButton();
        initDailyChallengButton();
        initSavingCoinsButton();
        initRoomButton();
        initLotteryButton();

        // The pane scrolls contentGroup vertically only; with smooth scrolling off, scrollTo jumps
        // straight to its target.
        ui.scrollGroup.setSize(stage.getWidth(), stage.getHeight());
        ActorUtils.centerInParent(ui.scrollGroup);
        contentGroup = new Group();
        contentGroup.setSize(stage.getWidth(), stage.getHeight());

        pane = new ScrollPane(contentGroup);
        pane.setScrollingDisabled(true, false);
        pane.setSize(stage.getWidth(), stage.getHeight());
        pane.setSmoothScrolling(false);
        ui.scrollGroup.addActor(pane);

        // Order matters: initLevels creates the "levelN" markers that positionHead and positionY
        // look up, and initMyTopBag creates itemsGroup, which postProcessUI aligns and the hide
        // call below moves.
        initLevels();
        initMyTopBag();
        positionHead();
        positionY();
        initLuckyPack();
        // The bars then start hidden through zero-length actions, and the dialog chain scheduled
        // one second later decides whether they slide back at once or only after a dialog or the
        // head move.
        postProcessUI();
        // 初始隐藏顶部道具栏和左侧按钮组
        hiddenButtonsImmediately();

        //初始化完成后执行弹窗处理链
        stage.addAction(Actions.delay(1f, Actions.run(new Runnable() {
            @Override
            public void run() {
                checkShowDialogChain();
            }
        })));
    }

    /**
     * Shows the lucky pack at most once every 240000 ms and only when ActionFactory is enabled and
     * the stored passLevel setting is at least 5. The pack starts hidden just past the left edge,
     * shifted vertically by a random -200 to 100 units. For example, if it was last shown at time
     * T, at T + 200000 it stays hidden; at T + 240000 the new time is stored and the pack flies
     * in.
     */
    private void initLuckyPack() {
        ui.luckyPack.setVisible(false);
        ui.luckyPack.setX(-ui.luckyPack.getWidth());
        ui.luckyPack.moveBy(0, MathUtils.random(-200, 100));
        if (ActionFactory.isEnabled()) {
            //4分钟出现一次
            int passLevel = PrefsUtil.getInt(GameSaveStore.getInstance().settingsPrefs, "passLevel");
            if (passLevel >= 5) {
                long lastShowTime = PrefsUtil.getLong(GameSaveStore.getInstance().settingsPrefs, "lastShowLuckyPackTime");
                if (System.currentTimeMillis() - lastShowTime >= 240000L) {
                    // The time is stored when the pack appears, not when it is tapped, so leaving
                    // the screen without tapping still counts as a showing.
                    PrefsUtil.putLong(GameSaveStore.getInstance().settingsPrefs, "lastShowLuckyPackTime", System.currentTimeMillis(), true);

                    ui.luckyPack.setVisible(true);
                    ActionFactory.playAction(ui.luckyPack, "action_others/LuckyPackFly");
                    // A tap hides the bars, opens the lucky pack dialog and hides the pack;
                    // closing that dialog replays the fly-in.
                    ui.luckyPack.addListener(new ClickListener() {
                        @Override
                        public void clicked(InputEvent event, float x, float y) {
                            hiddenButtons();
                            showLuckyPackDialog();
                            ui.luckyPack.setVisible(false);
                        }
                    });
                }
            }
        }
    }

    private void initLotteryButton() {
        lottery = new Lottery();
        ui.lotteryGroup.addActor(lottery);
    }

    /**
     * When the button's onUnlock runnable runs, the bars hide and the check-in dialog opens;
     * closing it brings the bars back.
     */
    private void initDailyCheckInButton() {
        dailyCheckIn = new LevelButton("new_dailyCheckIn", 20, "dailyCheckIn");
        dailyCheckIn.setName("dailyCheckIn");
        dailyCheckIn.onUnlock = new Runnable() {
            @Override
            public void run() {
                hiddenButtons();
                showDailyCheckInDalog();
            }
        };
        ui.dailyCheckInGroup.addActor(dailyCheckIn);
    }

    /**
     * The dialog opened from this button never moves to the next challenge on its own, and its
     * close runs the dialog chain rather than showButtons.
     */
    private void initDailyChallengButton() {
        dailyChallenge = new LevelButton("new_dailyChallenge", 10, "dailyChallenge");
        dailyChallenge.setName("dailyChallenge");
        dailyChallenge.onUnlock = new Runnable() {
            @Override
            public void run() {
                hiddenButtons();
                showDailyChallengeDialog(false);
            }
        };
        ui.dailyChallengeGroup.addActor(dailyChallenge);
    }

    /**
     * When the button's onUnlock runnable runs, the bars hide and the saving-coins dialog opens;
     * closing it brings them back.
     */
    private void initSavingCoinsButton() {
        savingCoins = new LevelButton("new_savingCoins", 15, "savingCoins");
        savingCoins.setName("savingCoins");
        savingCoins.onUnlock = new Runnable() {
            @Override
            public void run() {
                hiddenButtons();
                showSavingCoinsDialog();
            }
        };
        ui.savingCoinsGroup.addActor(savingCoins);
    }

    /**
     * The room button leaves the screen directly, so it does not hide the bars. The user's token
     * picks the room: "roomC" opens RoomCScreen, while a null, blank or unknown token opens
     * RoomAScreen.
     */
    private void initRoomButton() {
        room = new LevelButton("new_buildRoomD", 1, "room");
        room.setName("room");
        room.onUnlock = new Runnable() {
            @Override
            public void run() {
                SoundPlayer.play("common/sound.button.click");
                String userToken = gameUser.token;
                if (userToken == null || ("").equals(userToken.trim())) {
                    userToken = "roomA";
                }
                switch (userToken) {
                    case "roomA":
                        //去A房间
                        game.goScreen(RoomAScreen.class);
                        break;
                    case "roomB":
                        //去B房间
                        game.goScreen(RoomBScreen.class);
                        break;
                    case "roomC":
                        //去C房间
                        game.goScreen(RoomCScreen.class);
                        break;
                    case "roomD":
                        //去D房间
                        game.goScreen(RoomDScreen.class);
                        break;
                    default:
                        //去A房间
                        game.goScreen(RoomAScreen.class);
                        break;
                }
            }
        };
        ui.roomGroup.addActor(room);
    }


    /**
     * Page 0 uses mainLayout and holds levels 1 to N, where N is its point count. Each further
     * page is placed at the running total height, so pages stack upward; it takes the next layout
     * in rotation, and its range starts after the previous page's end and is clipped at 999. With
     * 20 points on the first page and 25 on the second, levels run 1–20, then 21–45. The loop
     * stops once a page ends at 999.
     */
    private void initLevels() {
        int pageIndex = 0, curBeginLevel = 1;
        MapLayoutLoader.LayoutInfo pageData = mapDataHelper.mainLayout;
        int curEndLevel = curBeginLevel + pageData.points.size() - 1;

        MapPage mapPage = new MapPage(pageIndex, curBeginLevel, curEndLevel, pageData);
        mapPage.setPosition(contentGroup.getWidth() / 2 - mapPage.getWidth() / 2, 0);
        // addActorAt(0) puts each page behind those added before it; the head and the banner are
        // added later with addActor and draw above every page.
        contentGroup.addActorAt(0, mapPage);

        mapPage.setName("page0");
        mapPage.vec = new Vector2(mapPage.getX(), mapPage.getY());

        //地图总高度
        float totalMapHeight = mapPage.getHeight();
        // The list must not be empty, since getPageData takes the page index modulo its size.
        ArrayList<MapLayoutLoader.LayoutInfo> layouts = mapDataHelper.layouts;
        while (true) {
            if (curEndLevel < 999) {
                pageIndex++;
                pageData = this.getPageData(pageIndex, layouts);
                curBeginLevel = curEndLevel + 1;
                curEndLevel = curBeginLevel + pageData.points.size() - 1;
                if (curEndLevel > 999) {
                    curEndLevel = 999;
                }
            } else {
                break;
            }
            mapPage = new MapPage(pageIndex, curBeginLevel, curEndLevel, pageData);
            mapPage.setPosition(contentGroup.getWidth() / 2 - mapPage.getWidth() / 2, totalMapHeight);
            contentGroup.addActorAt(0, mapPage);

            mapPage.vec = new Vector2(mapPage.getX(), mapPage.getY());
            totalMapHeight += mapPage.getHeight();
        }

        //看看最高关卡上方是否还需要添加一个页面
        Actor maxLevelActor = contentGroup.findActor("level999");
        if (maxLevelActor.getY() + 600 > stage.getHeight()) {
            pageIndex++;
            pageData = this.getPageData(pageIndex, layouts);
            mapPage = new MapPage(pageIndex, 0, 0, pageData);
            mapPage.setPosition(contentGroup.getWidth() / 2 - mapPage.getWidth() / 2, totalMapHeight);
            contentGroup.addActorAt(0, mapPage);

            mapPage.vec = new Vector2(mapPage.getX(), mapPage.getY());
            totalMapHeight += mapPage.getHeight();
        }


        //即将上线图片
        Vector2 pos = maxLevelActor.localToAscendantCoordinates(contentGroup, new Vector2());
        Actor actor = ActorUtils.createImage("map/comingSoon");
        actor.setSize(stage.getWidth(), 400);
        actor.setPosition(contentGroup.getWidth() / 2 - actor.getWidth() / 2, pos.y + 400);
        contentGroup.addActor(actor);

        // The content height bounds the scroll range. It ends 750 above the level 999 marker, so
        // the banner, which spans 400 to 800 above it, shows all but its top 50 units, and nothing
        // higher is ever scrolled into view.
        contentGroup.setHeight(pos.y + 750);
    }

    /**
     * The head normally sits on maxPassLevel + 1, capped at 999. When needAutoMoveToNextLevel
     * holds, it starts on maxPassLevel instead, the level just passed, so autoMoveToNextLevel can
     * animate it forward. For example, with maxPassLevel 7 and positionLevel 8, it starts on
     * level7 and later moves to level8.
     */
    private void positionHead() {
        int passLevelIndex = maxPassLevel + 1;
        if (passLevelIndex > 999) {
            passLevelIndex = 999;
        }
        // Set first: needAutoMoveToNextLevel requires the head.
        headGroup = new PlayerHead(gameUser);
        boolean autoMove = needAutoMoveToNextLevel();
        if (autoMove) {
            passLevelIndex = maxPassLevel;
        }
        Actor levelActor = contentGroup.findActor("level" + passLevelIndex);
        Vector2 pos = levelActor.localToAscendantCoordinates(contentGroup, new Vector2(0, 0));
        if (pos != null) {
            // The head is drawn above the pages, so it ignores touches to let taps reach the
            // marker beneath it; it then bobs 12 units up and back, one cycle per second, forever.
            headGroup.setTouchable(Touchable.disabled);
            headGroup.setPosition(pos.x, pos.y);
            headGroup.addAction(Actions.forever(Actions.sequence(Actions.moveBy(0, 12, 0.5f), Actions.moveBy(0, -12, 0.5f))));
            contentGroup.addActor(headGroup);
        }
    }

    /**
     * Centres the view near the target level. For example, with a stage 1280 high and the marker
     * at y = 3000: dY = 3000 - 640 + 50 = 2410, the view spans 2410 to 3690, and the marker sits
     * 590 above its bottom, 50 below the centre.
     */
    private void positionY() {
        int targetLevel;
        if (this.positionLevel > 0) {
            targetLevel = this.positionLevel;
        } else {
            targetLevel = maxPassLevel + 1;
            if (targetLevel > 999) {
                targetLevel = 999;
            }
        }

        Actor levelActor = contentGroup.findActor("level" + targetLevel);
        Vector2 pos = levelActor == null ? new Vector2(0, 0) : levelActor.localToAscendantCoordinates(contentGroup, new Vector2(0, 0));
        // A missing marker or a null conversion falls back to the origin, which scrolls to the
        // bottom of the map.
        pos = pos == null ? new Vector2(0, 0) : pos;
        float dY = pos.y - stage.getHeight() / 2 + 50;
        pane.addAction(Actions.delay(0.05f, Actions.run(new Runnable() {
            @Override
            public void run() {
                // scrollTo brings the rectangle below its y into view, so the view spans dY up to
                // dY + height.
                pane.scrollTo(0, dY + stage.getHeight(), stage.getWidth(), stage.getHeight());
            }
        })));
    }

    /**
     * Layouts repeat in rotation; with five layouts, page 7 uses index 2.
     */
    private MapLayoutLoader.LayoutInfo getPageData(int pageIndex, List<MapLayoutLoader.LayoutInfo> layouts) {
        int idx = pageIndex % layouts.size();
        return layouts.get(idx);
    }

    private void postProcessUI() {
        ActorUtils.alignToStage(ui.leftGroup, stage, Align.topLeft);
        ActorUtils.alignToStage(ui.bottomGroup, stage, Align.bottom);
        ActorUtils.alignToStage(itemsGroup, stage, Align.top);
    }

    /**
     * The state comes from the level's place relative to maxPassLevel. With maxPassLevel 10, level
     * 12 is locked, level 11 is current and level 5 is passed.
     */
    private LevelItem getLevelHead(int level) {
        LevelProgress levelProgress = GameSaveStore.getInstance().loadLevelInfo(level);
        LevelItem bg;
        LevelState levelState = LevelState.hasPass;
        int star = 0;
        if (level > maxPassLevel + 1) {
            levelState = LevelState.lock;
        } else if (level == maxPassLevel + 1) {
            levelState = LevelState.current;
        } else {
            // A passed level with no saved progress shows three stars.
            star = levelProgress == null ? 3 : levelProgress.starNum.intValue();
        }
        bg = new LevelItem(level, level, star, levelState);

        // Only passed and current levels open the pass-condition dialog, unless GameConfig.testMode is set.
        if (GameConfig.testMode || levelState == LevelState.hasPass
                || levelState == LevelState.current) {
            bg.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    hiddenButtons();
                    showPassConditionDialog(level);
                    super.clicked(event, x, y);
                }
            });
        }

        return bg;
    }

    /**
     * Life and coin counters hide the bars when tapped and show them again when their dialog
     * closes; the star counter gets neither callback.
     */
    private void initMyTopBag() {
        myLifeItem = new LifeItem(true);
        myCoinItem = new CoinItem(true);
        myStarItem = new StarItem(0);

        itemsGroup = new Group();
        itemsGroup.setTouchable(Touchable.childrenOnly);
        // This position is provisional; postProcessUI later aligns the group to the top of the
        // stage.
        common.ActionFactory.layoutItems(itemsGroup, 15, 50, myLifeItem, myCoinItem, myStarItem);
        itemsGroup.setPosition(stage.getWidth() / 2 - itemsGroup.getWidth() / 2,
                stage.getHeight() - itemsGroup.getHeight());
        addActor(itemsGroup);

        //点击生命/金币时，隐藏左侧按钮栏
        Runnable onItemClick = new Runnable() {
            @Override
            public void run() {
                hiddenButtons();
            }
        };
        //关闭联动弹窗监听器
        Runnable onDialogClose = new Runnable() {
            @Override
            public void run() {
                showButtons();
            }
        };
        myLifeItem.clickCallback = onItemClick;
        myCoinItem.clickCallback = onItemClick;
        myLifeItem.closeCallback = onDialogClose;
        myCoinItem.closeCallback = onDialogClose;
    }

    /**
     * Uses the same offsets as hiddenButtons with zero duration. Both this and hiddenButtons move
     * by relative amounts, so each hide must be matched by exactly one showButtons; two hides
     * followed by one show would leave the left column 300 units off its place.
     */
    public void hiddenButtonsImmediately() {
        canBack = false;
        ui.leftGroup.addAction(Actions.parallel(
                Actions.moveBy(-300, 0, 0),
                Actions.alpha(0, 0)
        ));

        itemsGroup.addAction(Actions.parallel(
                Actions.moveBy(0, itemsGroup.getHeight(), 0),
                Actions.alpha(0, 0)
        ));
    }

    /**
     * Slides the left column 300 units left and the top bar up by its height over 0.3 s while
     * fading them out, accelerating as they go.
     */
    public void hiddenButtons() {
        canBack = false;
        float time = 0.3f;
        ui.leftGroup.addAction(Actions.parallel(
                Actions.moveBy(-300, 0, time, Interpolation.pow2In),
                Actions.alpha(0, time, Interpolation.pow2In)
        ));
        itemsGroup.addAction(Actions.sequence(
                Actions.parallel(
                        Actions.moveBy(0, itemsGroup.getHeight(), time, Interpolation.pow2In),
                        Actions.alpha(0, time, Interpolation.pow2In)
                )));
    }

    /**
     * Reverses the hide offsets over 0.5 s, decelerating, and re-enables back. It then refreshes
     * the counters and reminder icons, so values changed inside the closing dialog show at once.
     */
    public void showButtons() {
        canBack = true;
        float time = 0.5f;
        ui.leftGroup.addAction(Actions.parallel(
                Actions.moveBy(300, 0, time, Interpolation.pow2Out),
                Actions.alpha(1, time, Interpolation.pow2Out)
        ));

        itemsGroup.addAction(Actions.parallel(
                Actions.moveBy(0, -itemsGroup.getHeight(), time, Interpolation.pow2Out),
                Actions.alpha(1, time, Interpolation.pow2Out)
        ));
        refreshTopBag();
        refreshDailyCheckInButton();
        refreshDailyChallengButton();
        refreshSavingCoinsButton();
    }

    @Override
    public void back() {
        // Ignored while the bars are hidden, so the back action cannot leave the screen with a
        // dialog open.
        if (canBack) {
            SoundPlayer.play("common/sound.button.click");
            game.goScreen(MenuScreen.class);
        }
    }

    @Override
    public void bindListeners() {
        ui.leaderboard.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                SoundPlayer.play("common/sound.button.click");
                game.goScreen(LeaderboardScreen.class);
            }
        });
        // Unlike the other dialogs here, the settings dialog is centred and added to the stage
        // explicitly in this method.
        ui.setting.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                hiddenButtons();
                Runnable closeCallback = new Runnable() {
                    @Override
                    public void run() {
                        showButtons();
                    }
                };
                SettingDialog dialog = new SettingDialog();
                dialog = dialog.build(getStage());
                dialog.setCloseCallback(closeCallback);
                ActorUtils.centerInStage(dialog, stage);
                stage.addActor(dialog);
            }
        });
        lottery.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                SoundPlayer.play("common/sound.button.click");
                doLottery();
            }
        });
    }

    /**
     * The lottery dialog opens only after the ad callback reports success; when ActionFactory is
     * disabled, no ad is requested and a tap only plays the click sound.
     */
    private void doLottery() {
        LorroLixCallback lotteryCallback = new LorroLixCallback() {
            @Override
            public void callback(final CallbackData callbackData) {
                // postRunnable runs the body on the render thread, so the stage and actors are
                // only touched there, whatever thread delivers the ad callback.
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        if (callbackData.result) {
                            hiddenButtons();
                            showLotteryDialog();
                        } else {
                            // On failure, the callback's msg is used as a localization key for the
                            // toast text.
                            String msg = LorroLix.localization.getString(callbackData.msg);
                            Toast.create(msg).show(stage);
                        }
                    }
                });
            }
        };

        if (ActionFactory.isEnabled()) {
            ActionFactory.showAd(lotteryCallback);
        }
    }

    private void showLotteryDialog() {
        Runnable closeCallback = new Runnable() {
            @Override
            public void run() {
                showButtons();
            }
        };
        LotteryDialog dialog = new LotteryDialog();
        dialog = dialog.build(stage);
        dialog.setCloseCallback(closeCallback);
    }


    private void showDailyCheckInDalog() {
        Runnable closeCallback = new Runnable() {
            @Override
            public void run() {
                showButtons();
            }
        };
        CheckInDialog dialog = new CheckInDialog();
        dialog = dialog.build(stage);
        dialog.setCloseCallback(closeCallback);
    }

    /**
     * Closing this dialog runs the dialog chain instead of showButtons. Clearing
     * autoOpenChallengeDialog here keeps that chain from reopening the dialog, so it goes on to
     * the head move or to restoring the bars.
     */
    private void showDailyChallengeDialog(boolean autoMoveToNext) {
        Runnable closeCallback = new Runnable() {
            @Override
            public void run() {
                checkShowDialogChain();
            }
        };
        DailyChallengeDialog dialog = new DailyChallengeDialog(autoMoveToNext);
        dialog = dialog.build(stage);
        dialog.setCloseCallback(closeCallback);

        autoOpenChallengeDialog = false;
    }

    private void showSavingCoinsDialog() {
        Runnable closeCallback = new Runnable() {
            @Override
            public void run() {
                showButtons();
            }
        };
        SavingCoinsDialog dialog = new SavingCoinsDialog();
        dialog = dialog.build(stage);
        dialog.setCloseCallback(closeCallback);
    }

    private void showLuckyPackDialog() {
        final Runnable closeCallback = new Runnable() {
            @Override
            public void run() {
                showButtons();
                // Closing the dialog replays the pack's fly-in (its first bobbing loop goes on);
                // finishing it only restores the buttons.
                ActionFactory.playAction(ui.luckyPack, "action_others/LuckyPackFly", Collections.singletonMap("loops", 0));
            }
        };

        final Runnable finishCallback = new Runnable() {
            @Override
            public void run() {
                showButtons();
            }
        };

        LuckyPackDialog dialog = new LuckyPackDialog();
        dialog = dialog.build(stage);
        dialog.setCloseCallback(closeCallback);
        dialog.onFinish = finishCallback;
    }

    /**
     * True only when the flag was passed in, positionLevel is non-zero and exactly maxPassLevel +
     * 1, and the head exists. For example, maxPassLevel 7 with positionLevel 8 qualifies, while
     * positionLevel 9 or 0 does not.
     */
    private boolean needAutoMoveToNextLevel() {
        if (autoMoveToNextLevel) {
            //启用了自动移动展示，则要求positionLevel等于maxPassLevel+1
            if (positionLevel != 0 && headGroup != null && positionLevel == maxPassLevel + 1 && maxPassLevel <= 999) {
                return true;
            }
        }
        return false;
    }

    /**
     * Any exception from loading the level data or building the dialog is printed and swallowed,
     * so no dialog opens and no close callback is set to call showButtons.
     */
    private void showPassConditionDialog(int level) {
        try {
            LevelDataDefinition levelData = LevelDataReaderAgent.getLevelData(level);
            final Runnable closeCallback = new Runnable() {
                @Override
                public void run() {
                    showButtons();
                }
            };
            PassConditionDialog dialog = new PassConditionDialog(levelData);
            dialog = dialog.build(stage);
            dialog.setCloseCallback(closeCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null map is ignored, and only the keys present overwrite their field; the others keep
     * their earlier values. 1 and false are the fallbacks passed to VUtil.
     */
    @Override
    public void setContextMap(Map<String, Object> contextMap) {
        if (contextMap == null) {
            return;
        }
        if (contextMap.containsKey(key_positionLevel)) {
            this.positionLevel = VUtil.getIntValue(contextMap, key_positionLevel, 1);
        }
        if (contextMap.containsKey(key_firstLoginReward)) {
            this.firstLoginReward = VUtil.getBooleanValue(contextMap, key_firstLoginReward, false);
        }
        if (contextMap.containsKey(key_autoMoveToNextLevel)) {
            this.autoMoveToNextLevel = VUtil.getBooleanValue(contextMap, key_autoMoveToNextLevel, false);
        }
        if (contextMap.containsKey(key_autoOpenChallengeDialog)) {
            this.autoOpenChallengeDialog = VUtil.getBooleanValue(contextMap, key_autoOpenChallengeDialog, false);
        }
        if (contextMap.containsKey(key_autoMoveToNextChallenge)) {
            this.autoMoveToNextChallenge = VUtil.getBooleanValue(contextMap, key_autoMoveToNextChallenge, false);
        }
    }

    private void autoMoveToNextLevel() {
        // Clearing the flag first makes needAutoMoveToNextLevel false from then on, so later runs
        // of the dialog chain do not repeat the move.
        autoMoveToNextLevel = false;

        //头像移动到下一关
        String nextName = "level" + (maxPassLevel + 1);
        Actor nextActor = contentGroup.findActor(nextName);
        Vector2 dest = nextActor.localToAscendantCoordinates(contentGroup, new Vector2(0, 0));
        if (dest != null) {
            // The head glides to the next marker in 0.6 s, pauses 0.2 s, and then opens that
            // level's pass-condition dialog. The bars stay hidden until that dialog closes.
            headGroup.addAction(Actions.sequence(
                Actions.moveTo(dest.x, dest.y, 0.6f, Interpolation.pow2),
                    Actions.delay(0.2f), Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            // positionLevel equals maxPassLevel + 1 here, because
                            // needAutoMoveToNextLevel required it.
                            showPassConditionDialog(positionLevel);
                        }
            	})
            ));
        }

    }

    /**
     * Runs one second after the UI is built and again whenever the challenge dialog closes. The
     * first matching step wins: opening the challenge, moving the head, or restoring the bars and
     * starting the guide. When firstLoginReward is set, nothing runs and the bars stay as they
     * are.
     */
    private void checkShowDialogChain() {
        if (!firstLoginReward) {
            if (autoOpenChallengeDialog) {//自动打开挑战赛
                showDailyChallengeDialog(autoMoveToNextChallenge);
            } else if (needAutoMoveToNextLevel()) {
                //过关后自动移动到下一关
                autoMoveToNextLevel();
            } else {
                showButtons();
                //开启关卡引导
                GuideManager.getInstance().startLevelGuide("level", this.getStage().getRoot());
            }
        }
    }

    /**
     * One page of the map: a background image plus level markers at the layout's points for levels
     * startLevel to endLevel. A range of 0 to 0 gives an image with no markers.
     */
    public class MapPage extends Group {
        int index, startLevel, endLevel;
        Vector2 vec;
        MapLayoutLoader.LayoutInfo pageData;

        public MapPage(int index, int startLevel, int endLevel, MapLayoutLoader.LayoutInfo layoutInfo) {
            this.index = index;
            this.startLevel = startLevel;
            this.endLevel = endLevel;
            pageData = layoutInfo;
            setSize(pageData.size.x, pageData.size.y);

            initUI();
        }

        private void initUI() {
            String imgFileName = pageData.imagePath;
            ArrayList<Vector2> levelsPos = pageData.points;
            Actor mapImage = ActorUtils.createImage(imgFileName);
            mapImage.setSize(pageData.imageSize.x, pageData.imageSize.y);
            mapImage.setPosition(pageData.imagePosition.x, pageData.imagePosition.y);
            addActor(mapImage);

            int posIndex = 0;
            if (startLevel > 0 && endLevel > 0) {
                for (int i = startLevel; i <= endLevel; i++, posIndex++) {
                    // Level i uses point i - startLevel; with startLevel 21, level 23 takes point
                    // 2. initLevels derives each range from the same layout's point count, so the
                    // index stays within the list.
                    Vector2 tmp = levelsPos.get(posIndex);
                    Actor levelActor = getLevelHead(i);
                    levelActor.setName("level" + i);
                    levelActor.setPosition(tmp.x, tmp.y);
                    addActor(levelActor);
                }
            }
        }

        //当MapPage移出屏幕时隐藏
        @Override
        public void act(float delta) {
            super.act(delta);
            // Visibility is recomputed on every frame, so a page is skipped in drawing while
            // wholly off the stage and reappears as soon as any part scrolls back in.
            if (isOutofScreen(this)) {
                setVisible(false);
            } else {
                setVisible(true);
            }
        }

    }

    private boolean isOutofScreen(Actor actor) {
        // Converts the actor's origin to stage coordinates and reports it outside only when the
        // whole box lies left of, right of, above or below the stage.
        tmp = actor.localToStageCoordinates(point.set(0, 0));
        return tmp.x + actor.getWidth() < 0 || tmp.x > stage.getWidth() || tmp.y > stage.getHeight() || (tmp.y + actor.getHeight() < 0);
    }

    private void refreshTopBag() {
        if (myLifeItem != null) {
            myLifeItem.refresh();
        }
        if (myCoinItem != null) {
            myCoinItem.refresh();
        }
        if (myStarItem != null) {
            myStarItem.refresh();
        }
    }

    /**
     * Leaves the icon untouched while the button is locked or has an unread reward. Otherwise it
     * creates the SavingCoinsManager instance under a class lock if none exists, and shows the
     * reminder once the saved coins reach BuyCoinType.savingCoin.count.
     */
    private void refreshSavingCoinsButton() {
        if (savingCoins.isUnlocked()) {
            if (!savingCoins.hasUnreadReward()) {
                synchronized (SavingCoinsManager.class) {
                    if (SavingCoinsManager.instance == null) {
                        SavingCoinsManager.instance = new SavingCoinsManager(0);
                    }
                }
                boolean readyToShowReminder = GameSaveStore.getInstance().getSavingCoins() >= BuyCoinType.savingCoin.count;
                savingCoins.remindIcon.setVisible(readyToShowReminder);
            }
        }
    }

    /**
     * Like the other refreshers, this skips locked buttons and buttons with unread rewards.
     */
    private void refreshDailyChallengButton() {
        if (dailyChallenge.isUnlocked()) {
            if (!dailyChallenge.hasUnreadReward()) {
                RewardScheduler theScheduler = RewardScheduler.getInstance();
                int finishedCount = PrefsUtil.getInt(theScheduler.preferences, "dailyChallengeFinishedCount");
                // The reminder shows only when the stored dailyChallengeTimes is 0 and the
                // finished count is 0 to 4; a count of 5 hides it.
                boolean enoughTimes = PrefsUtil.getInt(theScheduler.preferences, "dailyChallengeTimes") == 0
                        && finishedCount >= 0 && finishedCount < 5;
                dailyChallenge.remindIcon.setVisible(enoughTimes);
            }
        }
    }

    private void refreshDailyCheckInButton() {
        if (dailyCheckIn.isUnlocked()) {
            if (!dailyCheckIn.hasUnreadReward()) {
                // The check-in reminder follows CheckInManager: it is shown exactly when a
                // check-in is still needed.
                boolean readyToShowReminder = CheckInManager.getInstance().needsCheckIn();
                dailyCheckIn.remindIcon.setVisible(readyToShowReminder);
            }
        }
    }
}
