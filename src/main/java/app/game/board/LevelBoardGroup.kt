package app.game.board

import common.ActionFactory
import game.ads.FallController
import app.match3.board.BoardGraph
import app.match3.board.BoardHolder
import app.match3.board.BoosterActions
import app.match3.board.JarContactListener
import app.match3.board.LineHitFinder
import app.match3.board.MatchEffects
import app.match3.board.BoardPhysics
import board.RewardController
import app.match3.board.SaveResultLogger
import cn.lorrolix.frame.GameHolder
import cn.lorrolix.match3.core.entity.HitResult
import cn.lorrolix.match3.core.enums.ElementType
import cn.lorrolix.match3.core.enums.JudgeResult
import cn.lorrolix.match3.core.enums.MagicType
import cn.lorrolix.match3.screen.LevelScreen
import cn.lorrolix.restful.entity.SocializeUser
import com.badlogic.gdx.Gdx
import com.badlogic.gdx.math.GridPoint2
import com.badlogic.gdx.math.Interpolation
import com.badlogic.gdx.math.Vector2
import com.badlogic.gdx.physics.box2d.Body
import com.badlogic.gdx.physics.box2d.BodyDef
import com.badlogic.gdx.physics.box2d.EdgeShape
import com.badlogic.gdx.physics.box2d.FixtureDef
import com.badlogic.gdx.physics.box2d.World
import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.scenes.scene2d.Group
import com.badlogic.gdx.scenes.scene2d.actions.Actions
import com.badlogic.gdx.utils.Align
import com.badlogic.gdx.utils.Pools
import com.lorrolix.common.LorroLix
import cn.lorrolix.frame.GameConfig
import app.dialog.SupplyDialog
import app.match.special.BubbleStepRunnable
import com.badlogic.gdx.physics.box2d.ContactFilter
import game.effects.EleIndicatorImage
import element.Element
import element.ElementGroup
import element.LevelModel
import element.LevelScreen2
import app.login.LoginChecker
import game.board.MagicFactory
import progress.BodyLoader
import app.progress.GameSaveStore
import app.service.ServiceRegistry
import app.story.RewardScheduler
import app.story.SocializeUserSync
import factory.ActorFactory
import app.util.ActorUtils
import app.util.DebugLog
import app.util.PrefsUtil
import app.util.SoundPlayer
import view.CellLayer

/**
 * Board screen group: it builds the board's views and controllers, two Box2D worlds, and runs
 * physics each frame. It also decides what happens when a level ends and places hint and star
 * effects in stage coordinates. Physics values use 0.0125 world units per pixel, which is 80
 * pixels per unit.
 */
open class LevelBoardGroup(@JvmField val screenContext: LevelScreen2) : Group() {

    /**
     * This group reads and writes shared level state here, such as moves, target, the loaded,
     * paused and hintShown flags and the element map.
     */
    @JvmField val levelModel = screenContext.level
    lateinit var topBar: CellLayer
    lateinit var topLine: Actor
    lateinit var fallController: FallController
    lateinit var inputHandler: MatchEffects
    lateinit var boardViewController: BoardGraph
    lateinit var gameController: BoardPhysics
    lateinit var contactController: BoosterActions
    lateinit var scoreController: BoardHolder
    lateinit var rewardController: RewardController
    lateinit var stateController: LineHitFinder
    /**
     * Static body holding the horizontal "top" edge. It is assigned in init through
     * gameController.context, and syncBodiesToView moves it along with the element bodies.
     */
    lateinit var jarBody: Body
    /**
     * World with zero gravity that holds the walls, top and ground edges. stepPhysics steps it
     * before jarWorld.
     */
    lateinit var physicsWorld: World
    /**
     * World with gravity -15 on y that holds the five jar bodies and their enclosing walls.
     */
    lateinit var jarWorld: World

    init {
        // The order matters. The open init methods run before any subclass field initializers, and
        // initFallController must be overridden because the base version throws.
        initBoardController()
        initFallController()
        initView()
        initGameController()
        contactController = BoosterActions(this)
        scoreController = BoardHolder(this)
        rewardController = RewardController(this)
        stateController = LineHitFinder(this)
        // The size must be set before initTopBar, because the top bar is centred using width (720
        // / 2 minus half its own width).
        setSize(720f, GameConfig.height)
        initTopBar()
        // initTopLine needs topBar to exist, so it must run after initTopBar.
        initTopLine()
        // topCover is added only when GameConfig.height is above 1280.
        if (GameConfig.height > 1280f) {
            val topCover = ActorFactory.createActor("topCover")
            topCover.setName("topCover")
            // The cover is centred horizontally and placed 20 pixels below LevelModel.topCoverY.
            topCover.setPosition(width / 2 - topCover.width / 2, LevelModel.topCoverY - 20)
            addActor(topCover)
        }

        // ── walls ──
        val physics = gameController
        // Zero gravity, and sleeping bodies are allowed.
        val world = World(Vector2(0f, 0f), true)
        val wallBD = BodyDef(); wallBD.type = BodyDef.BodyType.StaticBody; wallBD.position.set(0f, 0f)
        val wallBody = world.createBody(wallBD)
        // One EdgeShape and one FixtureDef are reused for both wall fixtures. createFixture copies
        // the shape, so calling set again between the fixtures is fine, and the shape is disposed
        // afterwards.
        val wallEdge = EdgeShape(); val wallFD = FixtureDef(); wallFD.shape = wallEdge
        // Example: with sizeY 9 the height is 0.0125 * (8 * 56.3 + GameConfig.height) = 5.63 + 0.0125 * GameConfig.height.
        val wallH = 0.0125f * ((physics.grid.sizeY - 1) * 56.3f + GameConfig.height)
        // Left wall, a vertical edge 11 pixels right of LevelModel.topInset. It runs from y 0 up
        // to wallH.
        wallEdge.set(Vector2(0.0125f * (LevelModel.topInset + 11), 0f), Vector2(0.0125f * (LevelModel.topInset + 11), wallH))
        wallBody.createFixture(wallFD)
        // Right wall, a vertical edge 11 pixels left of LevelModel.bottomInset.
        wallEdge.set(Vector2(0.0125f * (LevelModel.bottomInset - 11), 0f), Vector2(0.0125f * (LevelModel.bottomInset - 11), wallH))
        wallBody.createFixture(wallFD)
        wallBody.userData = "walls"; wallEdge.dispose()

        // ── top body ──
        val topBD = BodyDef(); topBD.type = BodyDef.BodyType.StaticBody; topBD.position.set(0f, 0f)
        val topBody = world.createBody(topBD)
        val topEdge = EdgeShape(); val topFD = FixtureDef(); topFD.shape = topEdge
        // The top edge spans the full GameConfig.width at the pixel height
        // LevelModel.topBarBottom, which is also where the top bar's upper edge sits.
        val topY = 0.0125f * LevelModel.topBarBottom
        topEdge.set(Vector2(0f, topY), Vector2(0.0125f * GameConfig.width, topY))
        topBody.createFixture(topFD); topBody.userData = "top"; topEdge.dispose()

        // ── ground body ──
        val groundBD = BodyDef(); groundBD.type = BodyDef.BodyType.StaticBody; groundBD.position.set(0f, 0f)
        val groundBody = world.createBody(groundBD)
        val groundEdge = EdgeShape(); val groundFD = FixtureDef(); groundFD.shape = groundEdge
        // This is half of the amount GameConfig.height exceeds 1280. At 1280 the ground is at 0, and at 1440 it
        // is at 80 * 0.0125 = 1.0.
        val groundY = 0.0125f * ((GameConfig.height - 1280) / 2f + 0f)
        groundEdge.set(Vector2(0f, groundY), Vector2(0.0125f * GameConfig.width, groundY))
        groundBody.createFixture(groundFD); groundBody.userData = "ground"; groundEdge.dispose()

        // The world and body are stored on physics.context, not directly on this group.
        val group = physics.context
        // The "top" edge body serves as jarBody, which syncBodiesToView shifts along with the
        // elements.
        group.jarBody = topBody
        group.physicsWorld = world

        // ── jar-local walls ──
        val jarWorld1 = World(Vector2(0f, -15f), true)
        val jarBD = BodyDef(); jarBD.type = BodyDef.BodyType.StaticBody; jarBD.position.set(0f, 0f)
        val jarWallBody = jarWorld1.createBody(jarBD)
        val jarEdge = EdgeShape(); val jarFD = FixtureDef(); jarFD.shape = jarEdge
        // These jar walls sit exactly on topInset and bottomInset, without the 11-pixel offset
        // used for the board walls.
        val jarLeft = 0.0125f * LevelModel.topInset; val jarRight = 0.0125f * LevelModel.bottomInset
        // Two side walls and a ceiling close the jar world at height GameConfig.height.
        jarEdge.set(Vector2(jarLeft, 0f), Vector2(jarLeft, 0.0125f * GameConfig.height)); jarWallBody.createFixture(jarFD)
        jarEdge.set(Vector2(jarRight, 0f), Vector2(jarRight, 0.0125f * GameConfig.height)); jarWallBody.createFixture(jarFD)
        jarEdge.set(Vector2(0f, 0.0125f * GameConfig.height), Vector2(0.0125f * GameConfig.width, 0.0125f * GameConfig.height)); jarWallBody.createFixture(jarFD); jarEdge.dispose()
        group.jarWorld = jarWorld1

        // ── jar bodies ──
        val bodyLoader = BodyLoader(Gdx.files.internal("body/bodies"))
        val jarBD2 = BodyDef(); jarBD2.type = BodyDef.BodyType.StaticBody
        val jarFD2 = FixtureDef(); jarFD2.density = 1f; jarFD2.friction = 0f; jarFD2.restitution = 0.8f
        // The jars stand 0.4 units above the safe bottom. Only the middle jar sits lower, at 0.2.
        jarBD2.position.set(0f + jarLeft, 0.0125f * GameConfig.safeBottom + 0.4f)
        // There are five static jars left to right, at x offsets 0, 1.95, 3.65, 5.1 and 6.9 from
        // jarLeft. Their shapes and scales mirror around the middle jar: jar100 at 2, jar500 at
        // 1.8, jar1000 at 1.6, jar500 at 1.8, jar100 at 2. The userData values 1 to 5 number them
        // left to right. Restitution 0.8 with zero friction makes things bounce off them.
        val jar1 = group.jarWorld.createBody(jarBD2); bodyLoader.attachFixtures(jar1, "jar100", jarFD2, 2f); jar1.userData = 1
        jarBD2.position.set(1.95f + jarLeft, 0.0125f * GameConfig.safeBottom + 0.4f)
        val jar2 = group.jarWorld.createBody(jarBD2); bodyLoader.attachFixtures(jar2, "jar500", jarFD2, 1.8f); jar2.userData = 2
        jarBD2.position.set(3.65f + jarLeft, 0.0125f * GameConfig.safeBottom + 0.2f)
        val jar3 = group.jarWorld.createBody(jarBD2); bodyLoader.attachFixtures(jar3, "jar1000", jarFD2, 1.6f); jar3.userData = 3
        jarBD2.position.set(5.1f + jarLeft, 0.0125f * GameConfig.safeBottom + 0.4f)
        val jar4 = group.jarWorld.createBody(jarBD2); bodyLoader.attachFixtures(jar4, "jar500", jarFD2, 1.8f); jar4.userData = 4
        jarBD2.position.set(jarLeft + 6.9f, 0.0125f * GameConfig.safeBottom + 0.4f)
        val jar5 = group.jarWorld.createBody(jarBD2); bodyLoader.attachFixtures(jar5, "jar100", jarFD2, 2f); jar5.userData = 5

        physics.setupContactListener()
        // Contacts in the jar world go to JarContactListener, which is built from the same context
        // object that holds the worlds.
        group.jarWorld.setContactListener(JarContactListener(group))
        // Falling elements pass through each other and only meet the jars and walls.
        group.jarWorld.setContactFilter(ContactFilter { a, b -> !(a.body.userData is Element && b.body.userData is Element) })
    }

    /**
     * Scene2d actions run first, then physics advances by the same delta, once per frame.
     */
    final override fun act(delta: Float) { super.act(delta); stepPhysics(delta) }

    /**
     * Returns false only when the level should go on. The other three outcomes start a follow-up
     * flow and return true.
     */
    fun handleLevelEnd(): Boolean {
        val boardData = levelModel
        // Worked example: with 3 moves left and a target of 10/10 the result is reward; with 3
        // moves and 7/10 it is goOn; with 0 moves and 10/10 it is success; with 0 moves and 9/10
        // it is fail.
        val judge = when {
            boardData.levelState.moves > 0 -> if (boardData.levelState.target.current >= boardData.levelState.target.total) JudgeResult.reward else JudgeResult.goOn
            else -> if (boardData.levelState.target.current >= boardData.levelState.target.total) JudgeResult.success else JudgeResult.fail
        }
        when (judge) {
            JudgeResult.success -> {
                boardData.initialized = true
                boardData.finished = false
                if (!boardData.boardLocked) rewardController.startRewardFlow()
                else {
                    val ld = screenContext.flow.board.levelData
                    if (ld.isDailyChallenge()) {
                        ActionFactory.showDailyChallengeFinish()
                        val r = RewardScheduler.getInstance()
                        var fc = PrefsUtil.getInt(r.preferences, "dailyChallengeFinishedCount") + 1
                        // The finished-challenge counter is capped at 5 before it is saved.
                        if (fc >= 5) fc = 5
                        PrefsUtil.putInt(r.preferences, "dailyChallengeFinishedCount", fc, true)
                        val us = GameSaveStore.getInstance().loadGameState()
                        us.user.setChallengeLevel(us.user.getChallengeLevel() + 1)
                        GameSaveStore.getInstance().saveGameState(us)
                        SocializeUserSync.uploadUserProgress()
                        val par = HashMap<String, Any>()
                        par["autoMoveToNextChallenge"] = true
                        par["autoOpenChallengeDialog"] = true
                        // This leaves the level screen with flags asking it to move to the next
                        // challenge and open the challenge dialog.
                        GameHolder.get().goScreen(LevelScreen::class.java, par)
                    } else {
                        val fl = screenContext.flow
                        val state = fl.board.levelState
                        val score = state.score
                        val bd = fl.context.modeActor.scoreController.board
                        // Stars come from the star thresholds at indexes 1 and 2, with a minimum
                        // of 1. Example: thresholds 1000 and 2000 with score 1500 give 2 stars.
                        val stars = if (score >= bd.levelData.getStarScores()[2]) 3 else if (score >= bd.levelData.getStarScores()[1]) 2 else 1
                        val pl = GameSaveStore.getInstance().loadGameState().user.getPassLevel()
                        // These rewards are computed before passLevel is raised below. A first
                        // clear earns 100 coins and a replay earns 10. The 50 bonus is given only
                        // on a first clear of level 15 or higher.
                        val coins = if (bd.level > pl) 100 else 10
                        val us = GameSaveStore.getInstance().loadGameState()
                        val star = if (bd.level >= 15 && bd.level > us.user.getPassLevel()) 50 else 0
                        val li = GameSaveStore.getInstance().loadLevelInfo(bd.level)
                        val ps = PrefsUtil.getInt(GameSaveStore.getInstance().settingsPrefs, "passLevel")
                        // With saved level info, reward stars are the gain over the stored star
                        // count: stored 1 and now 3 gives 2. Without level info, all earned stars
                        // count only if the "passLevel" setting is below this level. Otherwise the
                        // result is 0.
                        val sr = if (li != null) maxOf(stars - li.starNum, 0)
                        else if (ps < bd.level) when (stars) { 1 -> 1; 2 -> 2; 3 -> 3; else -> 0 } else 0
                        state.coins = coins
                        state.rewardStars = sr
                        state.stars = stars
                        val levelId = state.level
                        val gameUser = GameSaveStore.getInstance().loadGameState()
                        val updated: Boolean
                        // A new level adds its whole score to the user total. A replay adds only
                        // the improvement over the stored best: stored 800 and now 1000 adds 200.
                        // If nothing changes, updated stays false and no upload happens.
                        if (levelId > gameUser.user.getPassLevel()) {
                            gameUser.user.setPassLevel(levelId)
                            gameUser.user.setScore(gameUser.user.getScore() + score)
                            updated = true
                        } else {
                            val li2 = GameSaveStore.getInstance().loadLevelInfo(bd.level)
                            if (li2 != null && score > li2.score) {
                                gameUser.user.setScore(gameUser.user.getScore() + (score - li2.score))
                                updated = true
                            } else {
                                updated = false
                            }
                        }
                        // Stored per level as "score|stars", each the best so far
                        PrefsUtil.putString(GameSaveStore.getInstance().dataPrefs, levelId.toString(), "${maxOf(score, li?.score ?: 0)}|${maxOf(stars, li?.starNum ?: 0)}", true)
                        gameUser.count++
                        GameSaveStore.getInstance().saveGameState(gameUser)
                        val ls = LorroLix.loginService
                        if (ls != null && (ls as LoginChecker).isLoggedIn() && updated) {
                            DebugLog.info("saveGameData() - start submit," + "gameUser=$gameUser")
                            val su = SocializeUser()
                            su.setId(gameUser.user.getId())
                            su.setPassLevel(gameUser.user.getPassLevel())
                            su.setScore(gameUser.user.getScore())
                            // The coins, bonus and reward stars are added only to the uploaded
                            // SocializeUser, not to gameUser.
                            su.setCoin(gameUser.user.getCoin() + coins)
                            su.setSavingCoin(gameUser.user.getSavingCoin() + star)
                            su.setStar(gameUser.user.getStar() + sr)
                            su.setBoosterInfo(gameUser.user.getBoosterInfo())
                            ServiceRegistry.userService.updateUser(su, SaveResultLogger())
                        }
                        fl.context.headerBar.addAction(Actions.alpha(0f, 0.2f))
                        // The header fades out over 0.2 s, and the success dialog task runs 0.6 s
                        // later.
                        fl.context.modeActor.addAction(Actions.delay(0.6f, Actions.run(SuccessDialogTask(fl))))
                        val an = LorroLix.analysisSevice
                        if (an != null) an.trackLevel("" + fl.board.level)
                    }
                }
            }
            JudgeResult.fail -> {
                boardData.initialized = true
                boardData.finished = false
                val dt = screenContext.flow.context
                // The supply dialog links its purchase callbacks and its close callback to tasks
                // that share the same flow object. Closing it runs LevelFailTask.
                val sd = SupplyDialog(dt).build(dt.stage) as SupplyDialog
                val p1 = screenContext.flow
                val p2 = LevelFailTask(p1)
                val p3 = BoardStepThreeTask(p1)
                val p4 = BoardStepFiveTask(p1)
                val p5 = BoardStepTenTask(p1)
                sd.onPurchaseDone = p3; sd.buy300Callback = p4; sd.buy700Callback = p5
                sd.setCloseCallback(p2)
            }
            JudgeResult.reward -> {
                boardData.initialized = true
                boardData.finished = false
                // When the board is locked, a separate reward flow is started.
                if (!boardData.boardLocked) rewardController.startRewardFlow()
                else rewardController.startRewardFlowLocked()
            }
            else -> return false
        }
        return true
    }

    fun cellCenterStagePos(col: Int, row: Int): Vector2 {
        // The cells are laid out as an offset grid. Columns are 65 pixels apart, odd rows shift
        // right by half a cell (32.5), and rows are 56.3 apart, with row 0 at the top. The extra
        // 32.5 on each axis moves from the cell's corner to its centre. Example: with sizeY 9,
        // column 2 and row 1 give a corner at (162.5, 394.1) and a centre at (195, 426.6), before
        // conversion to stage coordinates.
        val ox = col * 65f + (if (row % 2 == 1) 32.5f else 0f)
        val oy = (levelModel.sizeY - 1 - row) * 56.3f
        return toStageCoords(ox + 32.5f, oy + 32.5f)
    }

    /**
     * Returns the same cell corner as cellStagePos, but left in topBar-local pixels without
     * converting to stage coordinates.
     */
    fun cellLocalPos(col: Int, row: Int): Vector2 {
        val ox = col * 65f + (if (row % 2 == 1) 32.5f else 0f)
        val oy = (levelModel.sizeY - 1 - row) * 56.3f
        return Vector2(ox, oy)
    }

    /**
     * All cell positions are measured from topBar's origin, so topBar must be initialized before
     * any of these methods are called.
     */
    fun toStageCoords(localX: Float, localY: Float): Vector2 = topBar.localToStageCoordinates(Vector2(localX, localY))

    fun cellStagePos(col: Int, row: Int): Vector2 {
        val ox = col * 65f + (if (row % 2 == 1) 32.5f else 0f)
        val oy = (levelModel.sizeY - 1 - row) * 56.3f
        return toStageCoords(ox, oy)
    }

    fun flyStarsToTarget(count: Int, onAllDone: Runnable?) {
        // Each star image starts at (width/2, 900) on the stage. Its flight is delayed by 0.2 s
        // times its index, so with count 3 the flights start at 0, 0.2 and 0.4 s. The last one
        // arrives at 0.8 s.
        for (i in 0 until count) {
            val img = ActorUtils.createImage("element/eleWhite")
            img.setSize(65f, 65f)
            val startPos = Vector2(GameConfig.width / 2f, 900f)
            img.setPosition(startPos.x, startPos.y, Align.center)
            stage.addActor(img)
            val tm = screenContext.topBar
            val tb = tm.ui.actor
            // The target is the centre of the top bar's UI actor, converted to stage coordinates.
            val target = tb.localToStageCoordinates(Vector2(tb.getWidth() / 2f, tb.getHeight() / 2f))
            img.addAction(Actions.sequence(
                Actions.delay(i * 0.2f),
                Actions.run(BubbleSoundAction()),
                Actions.parallel(
                    Actions.scaleTo(1f, 1f, 0.4f),
                    Actions.moveToAligned(target.x, target.y, Align.center, 0.4f, Interpolation.pow2In)
                ),
                Actions.run(BubbleStepRunnable(tm, i, count, onAllDone)),
                Actions.removeActor()
            ))
        }
    }

    open fun initView() { inputHandler = MatchEffects(this) }

    open fun initTopBar() {
        topBar = CellLayer(this)
        // The bar is placed so that its upper edge sits at LevelModel.topBarBottom, on the same
        // line as the physics "top" edge.
        topBar.setPosition(width / 2f - topBar.width / 2f, LevelModel.topBarBottom - topBar.height)
        // The level model and the top bar now share one element map. Code that iterates
        // levelModel.elements therefore sees the bar's elements.
        levelModel.elements = topBar.elementMap
        addActor(topBar)
    }

    open fun initBoardController() { boardViewController = BoardGraph(this) }

    open fun initTopLine() {
        topLine = ActorFactory.createActor("topLine")
        // Centred horizontally on the bar, with its vertical middle on the bar's upper edge.
        topLine.setPosition(topBar.getWidth() / 2 - topLine.getWidth() / 2, topBar.getHeight() - topLine.getHeight() / 2)
        topBar.addActor(topLine)
    }

    open fun initGameController() { gameController = BoardPhysics(this) }

    /**
     * init calls this second, so every subclass has to override it.
     */
    open fun initFallController() { throw NullPointerException() }

    open fun stepPhysics(delta: Float) {
        // While a hint is shown, both worlds stop, and any pending fall work waits until the hint
        // is gone.
        if (levelModel.hintShown) return
        // The board world uses 10 velocity and 10 position iterations, while the jar world uses
        // only 3 and 3.
        physicsWorld.step(delta, 10, 10)
        jarWorld.step(delta, 3, 3)
        // Pending falls are processed once per loaded signal, and then the flag is cleared.
        if (levelModel.loaded) {
            fallController.processPending()
            levelModel.loaded = false
        }
    }

    open fun syncBodiesToView(delta: Float) {
        // Missing entries and elements without a body are skipped.
        for (ref in levelModel.elements.keys) {
            val el = levelModel.elements[ref] as Element?
            el?.body?.setTransform(el.body.getPosition().x, el.body.getPosition().y + 0.0125f * delta, 0f)
        }
        // The top edge moves by the same amount, so it keeps its place relative to the elements.
        jarBody.setTransform(jarBody.getPosition().x, jarBody.getPosition().y + 0.0125f * delta, 0f)
    }

    fun playClearEffect(count: Int, onAllDone: Runnable?) {
        // The callback clears initialized, reloads the top bar balls, sets finished to true and
        // then calls the caller's callback, in that order. It is handed to BubbleStepRunnable for
        // each star.
        val done = Runnable {
            levelModel.initialized = false
            screenContext.topBar.reloadBalls()
            levelModel.finished = true
            onAllDone?.run()
        }
        // finished is false while the stars are flying.
        levelModel.finished = false
        flyStarsToTarget(count, done)
    }

    /**
     * Bodies are created only for elements that lack one and whose cell lies between x 0 and GameConfig.width
     * - 65, with y at most GameConfig.height + 337.8.
     */
    open fun dropPendingCells() {
        for (ref in levelModel.elements.keys) {
            val el = levelModel.elements[ref] as Element? ?: continue
            if (el.body != null) continue
            // This tests the cell's lower-left corner in stage coordinates, not its centre.
            val sp = cellStagePos(el.column, el.row)
            // The x limit keeps a 65-pixel cell fully inside the screen width.
            if (sp.x >= 0 && sp.x <= GameConfig.width - 65 && sp.y <= GameConfig.height + 337.8f) el.createStaticBody()
        }
    }

    lateinit var magicHintActor: ElementGroup

    fun updateMagicHint(hit: HitResult?) {
        // The hint group is created on the first call and added to the stage, so this group must
        // already be on a stage at that point.
        if (!::magicHintActor.isInitialized) {
            magicHintActor = ElementGroup(screenContext)
            magicHintActor.selectedRow = -1
            magicHintActor.selectedCol = -1
            magicHintActor.setVisible(false)
            stage.addActor(magicHintActor)
        }
        // The hint is shown only while the level is paused and the hit has a grid cell. In every
        // other case it is hidden, and the stored cell resets to -1 so the next hit rebuilds it.
        if (hit != null && hit.gridPosition != null && levelModel.paused) {
            val ge = magicHintActor
            val col = hit.gridPosition!!.column; val row = hit.gridPosition!!.row
            // The stored pair holds the column in selectedRow and the row in selectedCol. A
            // repeated hit on the same cell returns without rebuilding.
            if (ge.selectedRow == col && ge.selectedCol == row) return
            ge.selectedRow = col; ge.selectedCol = row
            val iter = ge.children.iterator()
            // The old indicator actors go back to their pools before the group is cleared, so they
            // can be reused.
            while (iter.hasNext()) { Pools.free(iter.next()) }
            ge.clear(); ge.isVisible = true
            val self = ElementGroup.obtainBlinkActor()
            // The group's origin is the hit cell's centre, and a blink actor marks it.
            self.setPosition(0f, 0f, Align.center); ge.addActor(self)
            val ps = ge.screen; val cp = ps.modeActor.cellCenterStagePos(col, row)
            val element = ps.topBar.loadedBall
            if (element != null) {
                val ed = element.attachment; var mt: MagicType? = null
                // The magic type comes from the loaded ball's attachment. If there is no
                // attachment, a tint ball is treated as bigBomb.
                if (ed != null) { mt = ed.getMagicType() } else if (element.elementType == ElementType.tint) { mt = MagicType.bigBomb }
                if (mt != null) {
                    val mg = MagicFactory.createMagic(mt)
                    // One placeholder Element is kept on the hint group and reused across hits.
                    // Only its cell and attachment change.
                    if (ge.element == null) ge.element = Element(0, 0, ElementType.eleA, ps.modeActor)
                    ge.element!!.column = col; ge.element!!.row = row; ge.element!!.setAttachment(mg)
                    val items = mg.getItems()
                    if (items != null && items.size > 0) {
                        for (cp2 in items as List<GridPoint2>) {
                            val cp3 = ps.modeActor.cellCenterStagePos(cp2.x, cp2.y)
                            val cx = cp2.x; val cy = cp2.y
                            // Cells that hold an element get a pooled indicator that spins every
                            // 1.2 s and pulses its alpha. Empty cells get a blink actor.
                            val eb2 = if (ge.level.getElement(cx, cy) != null) {
                                val ec = Pools.obtain(EleIndicatorImage::class.java)
                                ec.addAction(Actions.forever(Actions.parallel(Actions.rotateBy(360f, 1.2f), Actions.sequence(Actions.alpha(0.9f, 0.5f), Actions.alpha(1f, 0.5f)))))
                                ec
                            } else ElementGroup.obtainBlinkActor()
                            // Each indicator is positioned relative to the hit cell's centre, so
                            // it lines up once the group is moved there.
                            eb2.setPosition(cp3.x - cp.x, cp3.y - cp.y, Align.center); ge.addActor(eb2)
                        }
                    }
                }
            }
            ge.setPosition(cp.x, cp.y, Align.center)
        } else { magicHintActor.selectedRow = -1; magicHintActor.selectedCol = -1; magicHintActor.isVisible = false }
    }

    /**
     * Plays the bubble sound as each star's flight begins.
     */
    class BubbleSoundAction : Runnable { override fun run() { SoundPlayer.play("game/sound.incr.bubble") } }
}
