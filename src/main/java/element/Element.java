/*
 * Each piece keeps its grid cell, a Box2D body and its overlays, and leaves the board by one of
 * two paths. triggerFall, on a hit, either breaks one overlay or clears the piece from the
 * LevelModel grid, and after getDelay() plays its effects and hands the piece to the fall
 * controller. dropAndSettle moves the piece to the stage root with a dynamic body in the jar
 * world, where act scores it by the jar it rests in and then removes it. Subclasses change a piece
 * by overriding the hooks that return defaults here.
 */
package element;

import app.game.board.LevelBoardGroup;
import app.util.ActorUtils;
import app.util.EffectPlayer;
import app.util.SoundPlayer;
import cn.lorrolix.match3.core.entity.LevelState;
import cn.lorrolix.match3.core.enums.ElementType;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Align;

/**
 * One ball or special piece on the hex board, 65 x 65 in the cell layer. Its overlays (ice, dirt,
 * stone, covering, flying) are drawn over it; its shadow effect, if any, is a child actor. Board
 * world and jar world bodies are scaled by 0.0125 (80 view units make one world unit).
 */
public class Element extends Group {
    /** Scores of the jars 1 to 5 a dropped element lands in. */
    public static final int[] JAR_SCORES = {0, 100, 500, 1000, 500, 100};

    /**
     * Grid column; together with row it names the cell whose LevelModel entry triggerFall and
     * dropAndSettle set to null, so both must name the cell the piece actually occupies.
     */
    public int column;
    public int row;
    public ElementType elementType;
    public final LevelBoardGroup game;
    /**
     * Copied from game.levelModel once, so the board's model must exist before pieces are made,
     * and a later replacement of the model is not seen here.
     */
    public final LevelModel state;
    public Magic attachment;

    public Body body;
    public boolean dynamic;
    public boolean exploded;
    public boolean settled;
    /**
     * Set by dropAndSettle; while it is true, act keeps the actor on its body and checks whether
     * the piece has come to rest in a jar.
     */
    public boolean falling;
    public boolean removed;
    public Vector2 velocity = new Vector2();
    public Vector2 offset = new Vector2();
    /**
     * Reused by act and dropAndSettle to avoid allocating each frame; it holds no value between
     * calls.
     */
    public final Vector2 scratchVector = new Vector2();
    /**
     * Step count for the delayed clear; each step adds 0.05 s, and in dropAndSettle it also adds
     * downward speed.
     */
    public int delayIndex;
    /**
     * Set to the combo score by triggerFall or to the jar score by act; showScore shows nothing
     * while it is 0 or less.
     */
    public int score;
    /**
     * Index into JAR_SCORES, 0 to 5; index 0 scores nothing, and a value outside the array throws
     * when act scores the piece.
     */
    public int bonusType;
    /**
     * 0 means the piece has not come to rest; once it is set, act scores the piece after 500 ms.
     */
    public long idleStartTime;
    /**
     * Set by dropAndSettle; act scores the piece after 6000 ms even if it never rests or leaves
     * the screen.
     */
    public long launchTime;

    public FrozenElement iceOverlay;
    public FlyingElement flyingOverlay;
    public CoveringEffect covering;
    public LockElement dirtOverlay;
    public LockHeadElement stoneOverlay;
    public Element linkedElement;
    public Actor shadowEffect;

    /**
     * The type whose image region currently holds; it is null at first, so the first draw looks
     * the region up for any non-null type.
     */
    private ElementType regionType;
    private TextureRegion region;
    /**
     * One default font shared by all elements, created when the first score is shown.
     */
    private static BitmapFont scoreFont;

    public Element(int column, int row, ElementType elementType, LevelBoardGroup game) {
        this.column = column;
        this.row = row;
        this.elementType = elementType;
        this.game = game;
        this.state = game.levelModel;
        // Putting the origin at the centre makes scale and rotation in draw turn around the middle
        // of the cell.
        setSize(65f, 65f);
        setOrigin(Align.center);
        setTouchable(Touchable.disabled);
    }

    public final void setAttachment(Magic attachment) {
        this.attachment = attachment;
        // Passing null only drops the reference; a non-null magic gets back-links to this element,
        // the board and the model.
        if (attachment != null) {
            attachment.element = this;
            attachment.board = game;
            attachment.controller = state;
        }
    }

    public ElementType getElementType() {
        return elementType;
    }

    /** The cell's lower-left corner in the cell layer. */
    public final Vector2 calcPosition() {
        return game.cellLocalPos(column, row);
    }

    /** Plain balls have no shadow effect; special pieces set one. */
    public void createShadow() {
    }

    /** A static circle in the board world at this cell's centre. */
    public final void createStaticBody() {
        // Stage units are scaled to world units: a cell centre at (400, 240) gives (5, 3).
        Vector2 center = game.cellCenterStagePos(column, row).scl(0.0125f);
        // Scale 1 gives a radius of 0.4 world units, which is 32 view units, on the board world.
        createBody(game.physicsWorld, false, center, 1f);
    }

    /**
     * Replaces the body by a circle of radius 0.4 * scale at center (world units). A dynamic body
     * is a bullet; its actor follows it in act.
     */
    public final void createBody(World world, boolean dynamic, Vector2 center, float scale) {
        // Dropping any old body first keeps at most one body per element.
        destroyBody();
        BodyDef def = new BodyDef();
        def.type = dynamic ? BodyDef.BodyType.DynamicBody : BodyDef.BodyType.StaticBody;
        def.position.set(center);
        // Bullet mode gives dynamic bodies continuous collision, so fast balls do not tunnel
        // through other fixtures.
        def.bullet = dynamic;
        Body b = world.createBody(def);
        CircleShape shape = new CircleShape();
        shape.setRadius(0.4f * scale);
        FixtureDef fd = new FixtureDef();
        fd.shape = shape;
        fd.density = 1f;
        fd.friction = 0f;
        // Balls in the jar world bounce little, so they come to rest; on the board world they
        // bounce back fully.
        fd.restitution = world == game.jarWorld ? 0.3f : 1f;
        b.createFixture(fd);
        // Box2D copies the shape into the fixture, so the shape can be freed here.
        shape.dispose();
        b.setUserData(this);
        this.body = b;
        this.dynamic = dynamic;
    }

    public final void destroyBody() {
        if (body != null) {
            body.getWorld().destroyBody(body);
            body = null;
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (body != null && (dynamic || falling) && getParent() != null) {
            // World position times 80 gives stage units, then the parent's local units; for
            // example, a body at (5, 3) centres the actor on stage point (400, 240).
            Vector2 p = getParent().stageToLocalCoordinates(scratchVector.set(body.getPosition()).scl(80f));
            setPosition(p.x, p.y, Align.center);
        }
        // A dropped element is scored once it has rested in a jar for 0.5 s, or left the screen.
        if (falling && body != null && body.getWorld() == game.jarWorld) {
            long now = System.currentTimeMillis();
            // Besides resting or leaving the screen (below world y -2, which is 160 view units), a
            // ball is scored 6 s after launch in any case.
            if ((idleStartTime != 0 && now - idleStartTime > 500) || body.getPosition().y < -2f
                    || (launchTime != 0 && now - launchTime > 6000)) {
                // Cleared first, so this block runs once per drop.
                falling = false;
                score = JAR_SCORES[bonusType];
                if (score > 0) {
                    showScore();
                }
                destroyBody();
                remove();
                notifyRemoved();
            }
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The image is looked up only when the type has changed, so a piece turned into another
        // type shows its new image on the next draw.
        if (regionType != elementType) {
            regionType = elementType;
            region = ActorUtils.findAtlasRegion(elementType.imageName);
        }
        Color c = getColor();
        batch.setColor(c.r, c.g, c.b, c.a * parentAlpha);
        float x = getX(), y = getY(), w = getWidth(), h = getHeight();
        // The ball is drawn with the actor's scale and rotation; children such as the shadow
        // effect are drawn over it, and the overlays after them, without scale or rotation.
        batch.draw(region, x, y, getOriginX(), getOriginY(), w, h, getScaleX(), getScaleY(), getRotation());
        super.draw(batch, parentAlpha);
        // Children may change the batch colour, so it is set again before the overlays.
        batch.setColor(c.r, c.g, c.b, c.a * parentAlpha);
        if (flyingOverlay != null) {
            // The overlay's timer advances by the frame time on each draw, so its animation runs
            // only while the piece is drawn.
            flyingOverlay.timer += com.badlogic.gdx.Gdx.graphics.getDeltaTime();
            TextureRegion frame = (TextureRegion) (flyingOverlay.exploded ? flyingOverlay.flyAnimation : flyingOverlay.idleAnimation).getKeyFrame(flyingOverlay.timer, true);
            batch.draw(frame, x, y, w, h);
        }
        if (covering != null) {
            batch.draw(covering.coveringRegion, x, y, w, h);
        }
        if (iceOverlay != null) {
            batch.draw(iceOverlay.frozenRegion, x, y, w, h);
        }
        if (dirtOverlay != null) {
            batch.draw(dirtOverlay.lockRegion, x, y, w, h);
        }
        if (stoneOverlay != null) {
            batch.draw(stoneOverlay.lockHeadRegion, x, y, w, h);
        }
    }

    /**
     * Delay before this element's part of a clear shows, growing with its distance from the hit
     * (delayIndex, set by the fall controller).
     */
    public float getDelay() {
        // Example: delayIndex 4 gives 0.2 s.
        return delayIndex * 0.05f;
    }

    /** Whether it matches neighbours of its colour. */
    public boolean isLocked() {
        return false;
    }

    /** Whether a match next to it breaks it (or its overlay). */
    public boolean hasCovering() {
        return iceOverlay != null || dirtOverlay != null || covering != null;
    }

    /** Whether an attached magic may take it along. */
    public boolean isFree() {
        return true;
    }

    /** Whether this hit clears it, rather than only wearing it down (onCleared). */
    public boolean canFall() {
        // With this default, the first branch of triggerFall runs for a base piece only when it
        // has ice, stone or dirt.
        return true;
    }

    /**
     * Cleared by a match, a magic or a neighbour's match: the outer overlay breaks, or a piece
     * that cannot fall yet is worn down, or it pops. Each way ends by handing it back to the fall
     * controller.
     */
    public void triggerFall() {
        // One hit breaks only the first overlay found, in the order ice, stone, dirt, so a piece
        // with both ice and dirt loses only its ice on this hit. The piece stays in the grid, but
        // it is still handed to the fall controller after its delay.
        if (iceOverlay != null || stoneOverlay != null || dirtOverlay != null || !canFall()) {
            if (iceOverlay != null) {
                iceOverlay.explode();
            } else if (stoneOverlay != null) {
                stoneOverlay.explode();
            } else if (dirtOverlay != null) {
                dirtOverlay.explode();
            } else {
                onCleared();
            }
            game.addAction(Actions.delay(getDelay(), Actions.run(new Runnable() {
                @Override
                public void run() {
                    game.fallController.removePiece(Element.this);
                }
            })));
            return;
        }
        // A covering or flying overlay does not stop the pop; each breaks along with the piece,
        // and the piece is counted toward the goal before its cell is cleared.
        removed = true;
        collectNut();
        // The cell is freed at once, while the visible pop waits for the delay.
        state.setElement(column, row, null);
        if (covering != null) {
            covering.explode();
        }
        if (flyingOverlay != null) {
            flyingOverlay.explode();
        }
        // A combo of 0 or 1 scores 10, and a combo of 3 scores 30.
        int combo = Math.max(state.comboCount, 1);
        score = combo * 10;
        // The sound, effect, score, removal and hand-back all wait for getDelay().
        game.addAction(Actions.delay(getDelay(), Actions.run(new Runnable() {
            @Override
            public void run() {
                playExplodeSound();
                spawnPopEffect();
                showScore();
                onDestroyed();
                notifyRemoved();
            }
        })));
    }

    /** Worn down by a hit without being cleared. */
    public void onCleared() {
    }

    /** Takes the popped piece off the board. */
    public void onDestroyed() {
        destroyBody();
        remove();
    }

    /** Hands the piece back to the fall controller, which scores it. */
    public void notifyRemoved() {
        game.fallController.removePiece(this);
    }

    /**
     * No longer held to the top: it leaves the board and falls through the jar world into the
     * jars (act scores it there).
     */
    public void dropAndSettle() {
        collectNut();
        if (body != null) {
            destroyBody();
        }
        // Moving the piece to the stage root keeps it on screen once it leaves the board's group.
        addToStage();
        if (covering != null) {
            covering.explode();
        }
        if (dirtOverlay != null) {
            dirtOverlay.explode();
        }
        if (flyingOverlay != null) {
            flyingOverlay.explode();
        }
        // Ice and stone overlays are not broken here, so they stay drawn while the piece falls.
        state.setElement(column, row, null);
        falling = true;
        removed = true;
        launchTime = System.currentTimeMillis();
        Vector2 center = localToStageCoordinates(scratchVector.set(getWidth() / 2f, getHeight() / 2f)).scl(0.0125f);
        // Scale 0.6 gives a radius of 0.24 world units, which is 19.2 view units; delayIndex 2
        // then gives a downward speed of 1, with a random sideways speed between -1 and 1.
        createBody(game.jarWorld, true, center, 0.6f);
        // Later rows of the drop start a little later, so the balls leave the board as a stream.
        body.setLinearVelocity(MathUtils.random(-1f, 1f), -0.5f * delayIndex);
    }

    /** Moves this piece from the cell layer to the stage root, keeping its place on screen. */
    public final void addToStage() {
        Stage stage = game.getStage();
        // Read before remove(), while the actor still has its parent chain; with no stage the
        // piece is left detached.
        Vector2 p = localToStageCoordinates(new Vector2());
        remove();
        setPosition(p.x, p.y);
        if (stage != null) {
            stage.addActor(this);
        }
    }

    /** Counts this piece toward the level's goal when the goal is made of such pieces. */
    public void collectNut() {
        // The base hook returns 0, so plain pieces never count toward the goal.
        if (countNutsIfTarget() > 0) {
            registerNut();
        }
    }

    public final void registerNut() {
        LevelState levelState = state.levelState;
        // Increments the goal count, copies it and the total into targetPair, and refreshes the
        // header bar when one exists.
        levelState.target.current++;
        levelState.targetPair.collected = levelState.target.current;
        levelState.targetPair.targetCount = levelState.target.total;
        if (game.screenContext.headerBar != null) {
            game.screenContext.headerBar.updateTarget();
        }
    }

    /** 1 if clearing it counts toward the goal; only the goal pieces (nuts, babies, bosses, weapons) do. */
    public int countNutsIfTarget() {
        return 0;
    }

    public int getNutCount() {
        return countNutsIfTarget();
    }

    /** The score rises from the piece's centre and fades. */
    public void showScore() {
        Stage stage = game.getStage();
        // Skipped when the piece is off stage or the score is 0 or less, so jar 0 and unscored
        // pieces show nothing.
        if (stage == null || score <= 0) {
            return;
        }
        if (scoreFont == null) {
            scoreFont = new BitmapFont();
        }
        Label label = new Label("" + score, new Label.LabelStyle(scoreFont, Color.WHITE));
        Vector2 p = localToStageCoordinates(new Vector2(getWidth() / 2f, getHeight() / 2f));
        label.setPosition(p.x, p.y, Align.center);
        label.setTouchable(Touchable.disabled);
        stage.addActor(label);
        // The label rises 60 units while fading over 0.8 s, then removes itself.
        label.addAction(Actions.sequence(Actions.parallel(Actions.moveBy(0, 60f, 0.8f), Actions.fadeOut(0.8f)), Actions.removeActor()));
    }

    /** Plays the named particle effect at the piece's centre. */
    public final void showSpriteEffect(String name) {
        Stage stage = game.getStage();
        if (stage == null) {
            return;
        }
        Vector2 p = localToStageCoordinates(new Vector2(getWidth() / 2f, getHeight() / 2f));
        EffectPlayer.play(name, p.x, p.y, stage);
    }

    public void playExplodeSound() {
        SoundPlayer.play("game/sound.bubble.explode");
    }

    public void playBubbleExplodeSound() {
        playExplodeSound();
    }

    public void spawnPopEffect() {
        showSpriteEffect("littleLight");
    }

    /** A hit that carries it off; the bubble helper overrides it. */
    public void flyBubble() {
    }

    /** Flight of a collected piece to its goal; the pieces that have one override it. */
    public void flyToGoal() {
    }

    /** Sends the piece off the board at once; weapons override it. */
    public void launch() {
        // Only detaches the actor; the body and the grid entry are left as they are.
        remove();
    }

    @Override
    public String toString() {
        return "Element{" + elementType + " " + column + "," + row + "}";
    }
}
