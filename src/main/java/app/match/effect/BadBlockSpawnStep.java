/*
 * On every doBadInterval-th move the boss makes one random attack on the board. The range of
 * attack kinds widens as the level rises. Kinds 1 and 2 create new elements that fly from the boss
 * into free spawn cells. Kinds 3 and 4 fly an image to existing elements, which get a covering or
 * an ice overlay when the image lands. The model is written at once while the animations run, and
 * an attack makes ClearPhaseTask run 0.8 s later; with no attack the listener is called straight
 * away.
 */
package app.match.effect;

import app.adapter.MultiListener;
import app.game.board.LevelBoardGroup;
import app.match.special.StandardElement;
import app.util.ActorUtils;
import cn.lorrolix.match3.core.enums.ElementType;
import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import element.Element;
import element.LevelModel;
import game.board.ElementFactory;
import game.stage.BossRole;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final public class BadBlockSpawnStep extends EffectBase {
    public BadBlockSpawnStep(LevelBoardGroup board) {
        super(board);
        priority = 71;
    }

    // Every doBadInterval steps one of up to four bad effects is applied; higher levels allow more kinds.
    @Override
    public final void execute(Map<String, Object> map, MultiListener multiListener) {
        LevelModel levelModel = this.state;
        int doBadInterval = levelModel.levelData.getDoBadInterval();
        boolean isInterval = levelModel.stepCount > 0;
        boolean doBad = false;
        // An attack needs a positive step count, a false initialized flag and a positive interval;
        // the interval check also keeps the modulo below from dividing by zero.
        if (isInterval && !levelModel.initialized && doBadInterval > 0) {
            // Example: with doBadInterval 5 an attack happens at step counts 5, 10, 15 and so on.
            if (levelModel.stepCount % doBadInterval == 0) {
                int level = levelModel.level;
                int badBlock;
                // MathUtils.random(int, int) includes both bounds, so levels up to 100 always get
                // kind 1, levels 101 to 200 get kind 1 or 2, levels 201 to 300 get 1 to 3, and
                // higher levels any of the four.
                if (level <= 100) {
                    badBlock = 1;
                } else if (level <= 200) {
                    badBlock = MathUtils.random(1, 2);
                } else {
                    badBlock = level <= 300 ? MathUtils.random(1, 3) : MathUtils.random(1, 4);
                }

                // Kind 1 makes two to four elements of a type drawn from the level's element
                // chances; doBad is set before any cell is looked up, so the 0.8 s wait happens
                // even when no spawn cell is free.
                if (badBlock == 1) {
                    doBad = true;
                    int length = MathUtils.random(2, 4);
                    // The bottom mode actor must be a BossRole here or the cast throws; playDoBad
                    // is called once for the whole kind-1 attack.
                    BossRole bossRole = (BossRole) this.context.screenContext.modeBottom;
                    bossRole.playDoBad();

                    for (int i = 0; i < length; ++i) {
                        // Spawn cells are queried again on every pass, after the previous pass has
                        // stored its element in the model; random(0, size - 1) is inclusive, so
                        // any listed cell can be picked, and an empty list makes that pass spawn
                        // nothing.
                        List<GridPoint2> list = this.context.boardViewController.findSpawnCells();
                        GridPoint2 gp = null;
                        if (list.size() > 0) {
                            gp = list.get(MathUtils.random(0, list.size() - 1));
                        }

                        if (gp != null) {
                            ElementType elementType = ElementFactory.randomElementType(
                                    levelModel.levelData.getElementChance());
                            HashMap<String, String> elementDefinition = new HashMap<>();
                            elementDefinition.put("elements", elementType.code);

                            // The element is created, given its body and stored in the model
                            // before it moves, so the model already holds it in the target cell
                            // while it is still flying in.
                            Element ese = ElementFactory.createElement(gp.x, gp.y, elementDefinition, this.context);
                            this.context.topBar.addElement(ese);
                            ese.createStaticBody();
                            levelModel.setElement(gp.x, gp.y, ese);

                            // The boss's top position is given in stage coordinates and is
                            // converted into topBar's local space before it becomes the element's
                            // start position.
                            Vector2 start = this.context.topBar.stageToLocalCoordinates(bossRole.getTopPosition());
                            ese.setPosition(start.x, start.y);
                            // Starting at scale 0, the element grows to full size while it flies
                            // to its cell; both actions run in parallel over 0.6 s with pow2Out
                            // easing.
                            ese.setScale(0.0F);

                            Vector2 end = this.context.cellLocalPos(gp.x, gp.y);
                            ese.addAction(
                                    Actions.parallel(Actions.scaleTo(1.0F, 1.0F, 0.6F, Interpolation.pow2Out),
                                            Actions.moveTo(end.x, end.y, 0.6F, Interpolation.pow2Out)));
                        }
                    }
                } else if (badBlock == 2) {
                    // Kind 2 works like kind 1 but places one to three barrier elements instead of
                    // random types; doBad is likewise set even when no spawn cell is found.
                    doBad = true;
                    int length = MathUtils.random(1, 3);
                    BossRole bossRole = (BossRole) this.context.screenContext.modeBottom;
                    bossRole.playDoBad();

                    for (int i = 0; i < length; ++i) {
                        List<GridPoint2> list = this.context.boardViewController.findSpawnCells();
                        GridPoint2 gp = null;
                        if (list.size() > 0) {
                            gp = list.get(MathUtils.random(0, list.size() - 1));
                        }

                        if (gp != null) {
                            ElementType elementType = ElementType.barrier;
                            HashMap<String, String> elementDefinition = new HashMap<>();
                            elementDefinition.put("elements", elementType.code);

                            Element ese = ElementFactory.createElement(gp.x, gp.y, elementDefinition, this.context);
                            this.context.topBar.addElement(ese);
                            ese.createStaticBody();
                            levelModel.setElement(gp.x, gp.y, ese);

                            Vector2 start = this.context.topBar.stageToLocalCoordinates(bossRole.getTopPosition());
                            ese.setPosition(start.x, start.y);
                            ese.setScale(0.0F);

                            Vector2 end = this.context.cellLocalPos(gp.x, gp.y);
                            ese.addAction(
                                    Actions.parallel(Actions.scaleTo(1.0F, 1.0F, 0.6F, Interpolation.pow2Out),
                                            Actions.moveTo(end.x, end.y, 0.6F, Interpolation.pow2Out)));
                        }
                    }
                } else if (badBlock == 3) {
                    // Kind 3 covers two to four random elements; the finished flag is cleared
                    // before the candidates are checked, so it stays false even when no element
                    // qualifies.
                    levelModel.finished = false;
                    ArrayList<Element> allElements = this.context.boardViewController.getVisibleElements();
                    ArrayList<Element> candidates = new ArrayList<>();

                    // Only non-holder elements with no covering, ice or flying overlay qualify, so
                    // no element gets a second overlay of these kinds.
                    for (Element e : allElements) {
                        if (e.elementType != ElementType.holder &&
                                e.covering == null &&
                                e.iceOverlay == null &&
                                e.flyingOverlay == null) {
                            candidates.add(e);
                        }
                    }

                    if (candidates.size() != 0) {
                        // Shuffling and then taking the first entries picks distinct random
                        // targets, and the non-short-circuit & still stops at the smaller bound:
                        // with count 4 and two candidates, two images fly.
                        Collections.shuffle(candidates);
                        int count = MathUtils.random(2, 4);
                        for (int i = 0; i < count & i < candidates.size(); ++i) {
                            Element tar = candidates.get(i);
                            BossRole bossRole = ((BossRole) this.context.screenContext.modeBottom);
                            // Unlike kinds 1 and 2, playDoBad is called once for each flying
                            // image.
                            bossRole.playDoBad();
                            // The image is added to the stage itself, so the target uses stage
                            // coordinates. The covering task runs on arrival, and then the image
                            // removes itself.
                            Actor img = ActorUtils.createImage("element/covering");
                            img.setSize(65.0F, 65.0F);

                            Vector2 vec = bossRole.getTopPosition();
                            img.setPosition(vec.x, vec.y);
                            this.context.getStage().addActor(img);
                            RunnableAction action = Actions.run(new CreateCoveringTask(tar));
                            // The target's stage position is read once, when the flight starts,
                            // and the image moves there over 0.5 s with pow2In easing.
                            Vector2 targetPos = this.context.cellStagePos(tar.column, tar.row);
                            img.addAction(
                                    Actions.sequence(Actions.moveTo(targetPos.x, targetPos.y, 0.5F, Interpolation.pow2In),
                                            action, Actions.removeActor()));
                        }
                        // doBad is only set when at least one candidate existed; otherwise the
                        // listener is called straight away below.
                        doBad = true;
                    }
                } else if (badBlock == 4) {
                    // Kind 4 freezes one StandardElement that has no covering, ice or flying
                    // overlay, using the same fly-then-apply sequence as kind 3 but with the
                    // frozen image.
                    levelModel.finished = false;
                    ArrayList<Element> allElements = this.context.boardViewController.getVisibleElements();
                    ArrayList<Element> candidates = new ArrayList<>();

                    for (Element e : allElements) {
                        if (e instanceof StandardElement &&
                                e.covering == null &&
                                e.iceOverlay == null &&
                                e.flyingOverlay == null) {
                            candidates.add(e);
                        }
                    }

                    if (candidates.size() != 0) {
                        Collections.shuffle(candidates);
                        // After the shuffle the first entry is a random target, and exactly one
                        // element gets an ice overlay per attack.
                        Element tar = candidates.get(0);
                        BossRole bossRole = (BossRole) this.context.screenContext.modeBottom;
                        bossRole.playDoBad();
                        Actor img = ActorUtils.createImage("element/frozen");
                        img.setSize(65.0F, 65.0F);

                        Vector2 vec = bossRole.getTopPosition();
                        img.setPosition(vec.x, vec.y);
                        this.context.getStage().addActor(img);
                        RunnableAction action = Actions.run(new CreateIceOverlayTask(tar));
                        Vector2 targetPos = this.context.cellStagePos(tar.column, tar.row);
                        img.addAction(
                                Actions.sequence(Actions.moveTo(targetPos.x, targetPos.y, 0.5F, Interpolation.pow2In),
                                        action, Actions.removeActor()));
                        doBad = true;
                    }
                }
            }
        }

        // The 0.8 s delay is longer than the 0.6 s spawn flights and the 0.5 s image flights;
        // ClearPhaseTask receives this step, the listener and the map.
        if (doBad) {
            this.context.addAction(Actions.delay(0.8F, Actions.run(new ClearPhaseTask(this, multiListener, map))));
        } else {
            multiListener.dispatchCallback(map);
        }
    }
}
