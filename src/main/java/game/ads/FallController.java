/*
 * Builds and reruns the board's ordered list of effect steps. addActions fills a MultiListener
 * with steps, and rebuildActions clears, refills, sorts and dispatches that list. processPending
 * picks one pending group per call to release. The three Object fields hold the listener, the
 * board and its level model, which every method casts back. removePiece credits score and energy,
 * then rebuilds once the model's coveringElements list empties; processPending primes that list
 * with the lock elements or lock heads it drops, after markConnected gives lock elements
 * adjacency-based delays.
 */
package game.ads;

import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;

import app.game.board.LevelBoardGroup;
import app.match.effect.CollectEffect;
import app.match.effect.ComboStep;
import app.match.effect.DynamicFadeEffect;
import app.match.effect.FreezeEffect;
import app.match.effect.HelperFlyEffect;
import app.match.effect.LinkedElementStep;
import app.match.effect.NoopEffect;
import app.match.effect.RefillEffect;
import app.match.effect.ShowHeldActorStep;
import app.match.effect.SpreadEffect;
import app.match.effect.ThreeEyeEffect;
import app.match.effect.VortexTrigger;
import app.match.effect.WheelRotateStep;
import app.adapter.MultiListener;
import app.game.board.RoleView;
import element.Element;
import element.LevelModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Each constructor fills sink, owner and state with different types, and every method casts them
 * to the types it expects, so only call the methods that match how this instance was built.
 */
public class FallController {
	/**
	 * Under the board constructor this is a MultiListener whose obj field is the step list that
	 * rebuildActions casts to List.
	 */
	public Object sink;
	public Object owner;
	public Object state;

	/**
	 * Leaves all three fields null, and every method except onPieceDeselected dereferences them,
	 * so they must be set first.
	 */
	public FallController() {
	}

	/**
	 * Stores the three objects as given, with no type check; a mismatch shows up only as a
	 * ClassCastException when a method casts them.
	 */
	public FallController(Object sink, Object owner, Object state) {
        this.sink = sink;
        this.owner = owner;
        this.state = state;
	}

	/**
	 * Board setup: sink is a MultiListener, owner is the board and state is its level model, which
	 * addActions and the target methods require.
	 */
	public FallController(LevelBoardGroup game) {
        sink = new MultiListener(5);
        owner = game;
        // The field copies the model reference now; if the board later replaces its levelModel,
        // this controller keeps the old one.
        state = game.levelModel;
	}

    /**
     * 添加所有的效果到事件列表
     */
    public void addActions() {
        // Needs the board constructor's types: owner a LevelBoardGroup, sink a MultiListener and
        // state a LevelModel. This method only appends, so calling it twice without clearing
        // doubles the steps.
        LevelBoardGroup game = (LevelBoardGroup) owner;
        MultiListener listener = (MultiListener) sink;
        // Between 10 and 17 steps are added: 10 always, plus up to 7 that depend on collectedCount
        // and frozenFlag.
        listener.addEntry(new LinkedElementStep(game, 1));

        listener.addEntry(new NoopEffect(game));
        listener.addEntry(new HelperFlyEffect(game));
        listener.addEntry(new CollectEffect(game, 0));
        listener.addEntry(new SpreadEffect(game));
        listener.addEntry(new ComboStep(game, 0));

        listener.addEntry(new RefillEffect(game));
        listener.addEntry(new CollectEffect(game, 1));
        LevelModel model = (LevelModel) state;
        // Optional steps drop out as collectedCount grows. At 60, for example, ThreeEye,
        // WheelRotate and DynamicFade are skipped, but the later ones are still added.
        if (model.collectedCount < 50)
           listener.addEntry(new ThreeEyeEffect(game));
        if (model.collectedCount < 55)
            listener.addEntry(new WheelRotateStep(game));
        if (model.collectedCount < 60)
            listener.addEntry(new DynamicFadeEffect(game));
        // FreezeEffect is also skipped once the model is frozen.
        if ((model.collectedCount < 65) && (!model.frozenFlag))
            listener.addEntry(new FreezeEffect(game));
        // From collectedCount 66 to 72, VortexTrigger is dropped but LinkedElementStep(game, 0)
        // and ShowHeldActorStep remain; from 75 on, only the ten unconditional steps are added.
        if (model.collectedCount < 66)
            listener.addEntry(new VortexTrigger(game));
        listener.addEntry(new ComboStep(game, 1));
        if (model.collectedCount < 73)
            listener.addEntry(new LinkedElementStep(game, 0));
        if (model.collectedCount < 75)
            listener.addEntry(new ShowHeldActorStep(game));
        listener.addEntry(new CollectEffect(game, 2));
    }

    /**
     * 取消target
     */
    public final void clearTargets() {
        // swapTarget and pendingElement are handled independently, so one call clears both when
        // both are set.
        LevelModel model = (LevelModel) state;
        if (model.swapTarget != null) {
            Element target = model.swapTarget;
            target.destroyBody();

            target.dynamic = false;
            Vector2 pos1 = target.calcPosition();
            LevelBoardGroup game = target.game;
            // The position is offset by 32.5 on each axis, converted to stage coordinates, then
            // scaled by 0.0125, so stage point (400, 240) becomes (5, 3).
            Vector2 pos2 = game.topBar.localToStageCoordinates(target.scratchVector.set(pos1.x + 32.5F, pos1.y + 32.5F));
            pos2.scl(0.0125F);
            target.createBody(game.physicsWorld, false, pos2, 1F);
            // Clearing swapTarget stops a later call from rebuilding this body again.
            model.swapTarget = null;
        }

        if (model.pendingElement != null) {
            // The pending element may have no body, so destroy one only when it is present.
            if (model.pendingElement.body != null)
                model.pendingElement.destroyBody();
            // The element is removed and the field cleared, which stops processPending's last
            // branch from firing on it again.
            model.pendingElement.remove();
            model.pendingElement = null;
        }
    }

    /**
     * An empty hook; unlike most methods here it is not final, so a subclass can override it.
     */
    public void onPieceDeselected(Element piece) {
    }

    /**
     * 重新排在行为上
     */
    public final void rebuildActions() {
        ((List) ((MultiListener) sink).obj).clear();
        // Clearing first matters because addActions only appends. The sort that follows needs
        // every step to be Comparable, or it throws ClassCastException.
        addActions();
        // Collections.sort is stable, so steps that compare equal keep the order addActions gave
        // them.
        Collections.sort((List) ((MultiListener) sink).obj);
        ((MultiListener) sink).dispatchCallback(null);
    }

    /**
     * 删除元素
     * @param piece
     */
    public final void removePiece(Element piece) {
        // Score and energy are credited before the covering check, so every removal counts even
        // when it triggers no rebuild.
        int points = piece.score;
        LevelBoardGroup game = (LevelBoardGroup) owner;
        game.screenContext.headerBar.addScore(points);
        RoleView roleView = game.screenContext.modeBottom;
        // Energy gets the same points as the score; a piece with score 30 adds 30 to both.
        roleView.energy += points;
        roleView.updateEnergy();
        LevelModel model = (LevelModel) state;
        // processPending sets coveringElements from a lock list, so with three lock elements the
        // third distinct removal empties it and triggers the rebuild.
        model.coveringElements.remove(piece);
        // Rebuild whenever the covering list is empty after removal, even if piece was not
        // in it.
        if (model.coveringElements.size() == 0)
            rebuildActions();
    }

    /**
     * 处理各种Target
     */
    public final synchronized void processPending() {
        // Only one group is handled per call, in this order: lock elements, then lock heads, then
        // targets. Each branch returns.
        LevelModel model = (LevelModel) state;
        // The magicElements bodies are destroyed on every call before the group checks, including
        // calls that then return early; each entry must be a Box2D Body.
        if ((model.magicElements != null) && (model.magicElements.size() > 0)) {
            for (Body body : (ArrayList<Body>) model.magicElements)
                body.getWorld().destroyBody(body);
            model.magicElements.clear();
        }

        List<Element> lockElements = model.lockElements;
        if ((lockElements != null) && (lockElements.size() > 0)) {
            // Copy into coveringElements so removePiece can count them down and rebuild when the
            // last one is gone.
            model.coveringElements = new ArrayList(model.lockElements);
            // markConnected removes index 0, so it needs the non-empty list checked above.
            markConnected(model.lockElements);

            // triggerFall runs after markConnected, so each element already has its delayIndex
            // when it starts to fall.
            for (int i = 0; i < model.lockElements.size(); i++)
                model.lockElements.get(i).triggerFall();
            // clearTargets runs here too, so any swap target or pending element is reset along
            // with the lock release.
            clearTargets();
            // Set to null so the next call falls through to the lower-priority groups.
            model.lockElements = null;
            return;
        }

        List<Element> lockHeadElements = model.lockHeadElements;
        if ((lockHeadElements != null) && (lockHeadElements.size() > 0)) {
            // Lock heads get delays from their list position rather than from markConnected's
            // adjacency walk.
            model.coveringElements = new ArrayList(model.lockHeadElements);
            for (int i = 0; i < model.lockHeadElements.size(); i++) {
                Element lockHead = model.lockHeadElements.get(i);
                // The delay follows list order: 0, 1, 2 and so on.
                lockHead.delayIndex = i;
                lockHead.dropAndSettle();
            }
            clearTargets();
            // Nulling the list stops a second call from dropping the same heads again.
            model.lockHeadElements = null;
            return;
        }

        //target元素
        if ((model.swapTarget != null) || (model.pendingElement != null)) {
            // This is reached only when both lock lists are null or empty. clearTargets nulls both
            // targets, so the rebuild runs once per pending set; with nothing pending, a call does
            // only the magicElements cleanup.
            clearTargets();
            rebuildActions();
            return;
        }
    }

    /**
     * 动态修改元素下落顺序
     * @param elements
     */
    public final void markConnected(List elements) {
        // targets is a copy, so removing from it leaves the caller's list intact; elements itself
        // is only iterated.
        List targets = new ArrayList(elements);
        // This is a breadth-first walk from the first element. It gets delayIndex 1 and each
        // neighbour gets one more, so an element two steps away gets 3. Unreachable elements keep
        // their old delayIndex. An empty list throws here.
        Element firstTarget = (Element) targets.remove(0);
        firstTarget.delayIndex = 1;
        List nodes = new ArrayList();
        nodes.add(firstTarget);

        while (nodes.size() > 0) {
            Element frontNode = (Element) nodes.remove(0);
            LevelBoardGroup game = (LevelBoardGroup) owner;

            // owner must be the LevelBoardGroup. Neighbours come from the current node's column
            // and row, and each point's x is matched to column and y to row.
            ArrayList<GridPoint2> around = game.boardViewController.getAdjacentCells(new GridPoint2(frontNode.column, frontNode.row));
            for (GridPoint2 point : around) {
                int i = point.x;
                int j = point.y;
                Element front = null;
                // A linear scan of the whole elements list runs for each neighbour, so if two
                // elements share a cell, the first in list order wins.
                for (Iterator it = elements.iterator(); it.hasNext(); ) {
                    front = (Element) it.next();
                    if ((front.column == i) && (front.row == j))
                        break;
                    // Reset so that a miss leaves front null instead of the last element checked.
                    front = null;
                }
                boolean frontInNodes = nodes.contains(front);
                boolean frontInTargets = targets.contains(front);
                // An element is queued at most once, because it must still be in targets and is
                // removed when queued. If the first node has delay 1 and its neighbours A and B
                // get 2, a C adjacent to both gets 3 from whichever was dequeued first.
                if ((front != null) && (!frontInNodes) && (frontInTargets)) {
                    front.delayIndex = (frontNode.delayIndex + 1);
                    nodes.add(front);
                    targets.remove(front);
                }
            }
        }
    }
}
