/*
 * Handles Box2D contacts in the board world and, separately, runs a queue of callbacks one at a
 * time. In contact mode (type 3), beginContact sets the model's shuffling flag and endContact
 * clears it. Side walls mirror an element's horizontal velocity, the top may snap it into row 0,
 * and the ground leaves it pending. When a moving element meets a resting one, the moving one
 * takes the nearest neighboring grid cell, replacing any occupant, and match effects are
 * triggered. In queue mode, dispatchCallback removes and runs the first callback, passing this
 * instance so the callback can continue the chain; once the list is empty, the final callback in
 * obj2 runs.
 */
package app.adapter;

import action.ActionFactory;
import app.game.board.LevelBoardGroup;
import cn.lorrolix.match3.core.entity.GridPosition;
import app.match.effect.EffectBase;
import element.Element;
import element.LevelModel;
import app.match3.board.BoardGraph;
import app.match3.board.MatchEffects;
import game.priority.ActionCallback;
import app.util.DebugLog;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.utils.Align;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One class serves two roles: the board world's contact listener and the after-shot action chain.
 * Each method assumes the obj/obj2 layout that the constructor for its type set up, and casts it
 * blindly. Calling a method on an instance built for
 * another type fails with a ClassCastException.
 */
public class MultiListener implements ContactListener {

    // What obj and obj2 hold depends on type.
    public final int type;
    /**
     * Contact mode: the LevelBoardGroup. Queue mode: the pending callback list, consumed from the
     * front.
     */
    public Object obj;
    /**
     * Contact mode: the group's LevelModel, whose shuffling flag contacts toggle. Queue mode: the
     * final callback, run once the list is empty; null means nothing runs.
     */
    public Object obj2;

    /**
     * Contact-mode constructor; obj2 is taken from the group at construction, so it keeps pointing
     * to that model even if the group's field changes later.
     */
    public MultiListener(LevelBoardGroup levelBoardGroup) {
        type = 3;
        this.obj = levelBoardGroup;
        this.obj2 = levelBoardGroup.levelModel;
    }

    @Override
    public final void beginContact(Contact contact) {
        LevelModel levelModel = (LevelModel) obj2;
        // The flag is set before any filtering, so contacts between bodies without user data still
        // set it. The first endContact clears it, even while other contacts continue.
        levelModel.shuffling = true;

        Body bodyA = contact.getFixtureA().getBody();
        Body bodyB = contact.getFixtureB().getBody();

        if (bodyA.getUserData() == null || bodyB.getUserData() == null)
            return;
        // Only the element's own velocity field is mirrored, not the Box2D body's; for example (3,
        // -5) becomes (-3, -5).
        if (bodyA.getUserData().equals("walls")) {//左右碰板
            Element e2 = (Element) bodyB.getUserData();
            e2.velocity.set(-e2.velocity.x, e2.velocity.y);
            return;
        }
        if (bodyB.getUserData().equals("walls")) {//左右碰板
            Element e1 = (Element) bodyA.getUserData();
            e1.velocity.set(-e1.velocity.x, e1.velocity.y);
            return;
        }


        // Hitting the top hands placement to snapToSlot.
        if (bodyA.getUserData().equals("top")) {//顶板
            Element e2 = (Element) bodyB.getUserData();
            snapToSlot(e2);
            return;
        }
        if (bodyB.getUserData().equals("top")) {//顶板
            Element e1 = (Element) bodyA.getUserData();
            snapToSlot(e1);
            return;
        }



        // Hitting the ground does not place the element in the grid; it only becomes the pending
        // element, with selection cleared.
        if (bodyA.getUserData().equals("ground")) {//底板
            Element e2 = (Element) bodyB.getUserData();
            LevelBoardGroup board = (LevelBoardGroup) obj;
            LevelModel model = board.inputHandler.board;
            model.loaded = true;
            model.pendingElement = e2;
            model.selected = null;
            return;
        }
        if (bodyB.getUserData().equals("ground")) {//底板
            Element e1 = (Element) bodyA.getUserData();
            LevelBoardGroup board = (LevelBoardGroup) obj;
            LevelModel model = board.inputHandler.board;
            model.loaded = true;
            model.pendingElement = e1;
            model.selected = null;
            return;
        }


        Element e1 = (Element) bodyA.getUserData();
        Element e2 = (Element) bodyB.getUserData();

        Element dynamicEle;
        Element staticEle;

        // Two resting elements touching need no action; loaded stays unchanged in this case.
        if (!e1.dynamic && !e2.dynamic) {

            return;
        }

        LevelBoardGroup board = (LevelBoardGroup) obj;
        LevelModel model = board.inputHandler.board;
        model.loaded = true;
        if (e1.dynamic) {
            dynamicEle = e1;
            staticEle = e2;
        } else if (e2.dynamic) {
            dynamicEle = e2;
            staticEle = e1;
        } else {
            return;
        }

        // Stopping the element and marking it static means its later contacts with resting
        // elements return at the check above.
        dynamicEle.body.setLinearVelocity(0, 0);
        dynamicEle.dynamic = false;



        MatchEffects controller = board.inputHandler;
        Element oldElement = null;

        GridPosition gridPosition = null;
        LevelBoardGroup levelBoard = controller.context;
        BoardGraph boardViewController = levelBoard.boardViewController;
        LevelModel gridModel = boardViewController.grid;
        LevelBoardGroup graphBoard = boardViewController.context;
        // A preset limitEntity position takes precedence and is set to null, so it applies to one
        // landing only.
        if (gridModel.limitEntity != null && gridModel.limitEntity.gridPosition != null) {
            gridPosition = gridModel.limitEntity.gridPosition;
            gridModel.limitEntity = null;
        }else{
            ArrayList<GridPosition> arrayList = boardViewController.getNeighborPositions(staticEle);
            // The body position is scaled by 80, the same factor used for offset below, so it can
            // be compared with stage cell centers.
            Vector2 stageCenterPos = dynamicEle.body.getPosition().scl(80);
            float distance = Float.MAX_VALUE;
            for (GridPosition p : arrayList) {

                Vector2 pos = graphBoard.cellCenterStagePos(p.column, p.row);
                float dist = ActionFactory.distance(pos.x, pos.y, stageCenterPos.x, stageCenterPos.y);

                // Strict less-than keeps the first of equally distant cells; with distances 40 and
                // 25, the 25 cell is chosen.
                if (dist < distance) {
                    distance = dist;
                    gridPosition = p;
                }
            }
        }

        // A null position means staticEle had no neighbor positions; the element is then left
        // pending below.
        if (gridPosition == null) {
            DebugLog.d("这里不应该为空的,staticEle=" + staticEle);
        }

        if (gridPosition != null) {

            dynamicEle.column = gridPosition.column;
            dynamicEle.row = gridPosition.row;
            dynamicEle.setPosition(gridPosition.x, gridPosition.y, Align.center);
            // Offset records the landed body position at the same scale of 80.
            dynamicEle.offset = dynamicEle.body.getPosition().cpy().scl(80);



            // Any element already in the target cell is removed from its parent, and its body, if
            // present, is queued in magicElements; the new element then takes the cell.
            oldElement = gridModel.getElement(dynamicEle.column, dynamicEle.row);


            if (oldElement != null) {
                oldElement.remove();
                if (oldElement.body != null)
                    gridModel.magicElements.add(oldElement.body);
            }
            graphBoard.topBar.addElement(dynamicEle);
            gridModel.setElement(dynamicEle.column, dynamicEle.row, dynamicEle);

        }

        if (gridPosition != null) {
            // On success, the landed element becomes selected and is triggered with the resting
            // element as its partner.
            model.selected = dynamicEle;

            levelBoard.fallController.onPieceDeselected(dynamicEle);
            controller.triggerElement(dynamicEle, staticEle);
        } else {
            model.selected = null;
            model.pendingElement = dynamicEle;
        }
    }

    /** Snaps an element that hit the top into row 0 at the nearest column, unless the board is already filled up to the top. */
    public void snapToSlot(Element element) {
        LevelBoardGroup board = (LevelBoardGroup) obj;
        MatchEffects controller = board.inputHandler;
        LevelModel model = controller.board;
        model.loaded = true;
        element.body.setLinearVelocity(0, 0);
        element.dynamic = false;

        Element oldElement = null;
        LevelBoardGroup levelBoard = controller.context;
        BoardGraph boardViewController = levelBoard.boardViewController;

        // Snapping happens only while the highest occupied Y is below boosterTop + 32.5; otherwise
        // the element, already stopped, becomes pending.
        if (boardViewController.getHighestY() < LevelModel.boosterTop + 32.5f) {
            Vector2 screenPos = element.localToStageCoordinates(new Vector2(0, 0));
            LevelBoardGroup graphBoard = boardViewController.context;
            Vector2 localPos = graphBoard.topBar.stageToLocalCoordinates(screenPos);
            // This rounds to the nearest 65-pixel column: x=100 gives 1 with remainder 35 > 32.5,
            // so column 2; x=90 stays at 1. Truncation toward zero makes x=-40 column 0.
            int column = (int) (localPos.x / 65f);
            if (localPos.x % 65f > 32.5f) {
                column += 1;
            }
            element.column = column;
            element.row = 0;
            LevelModel gridModel = boardViewController.grid;
            float maxY;
            // With an empty grid, the y comes from the row count; for example, sizeY 10 gives 9 *
            // 56.3 = 506.7. Otherwise it is the largest calcPosition().y among non-null elements.
            if (gridModel.elements.size() == 0) {
                maxY = (gridModel.sizeY - 1) * 56.3f;
            } else {
                // Find the highest element
                maxY = Float.MIN_VALUE;
                for (Element e : (Collection<Element>) gridModel.elements.values()) {
                    if (e != null) {
                        float y = e.calcPosition().y;
                        if (y > maxY) {
                            maxY = y;
                        }
                    }
                }
            }
            element.setPosition(column * 65f, maxY);
            // The element is detached from its current parent before joining the grid and topBar.
            element.remove();
            gridModel.setElement(element.column, element.row, element);
            graphBoard.topBar.addElement(element);
            oldElement = element;
        }

        // Here oldElement is the snapped element itself, so it is triggered with no partner.
        if (oldElement != null) {
            levelBoard.fallController.onPieceDeselected(oldElement);
            controller.triggerElement(oldElement, null);
        } else {
            model.pendingElement = element;
        }
        // Selection is cleared whether or not the element snapped.
        model.selected = null;
    }

    @Override
    public final void endContact(Contact contact) {
        // The end of any contact clears the flag set in beginContact.
        LevelModel levelModel = (LevelModel) obj2;
        levelModel.shuffling = false;
    }

    /**
     * The pre-solve and post-solve hooks do nothing; contacts resolve under default Box2D
     * behavior.
     */
    @Override
    public final void preSolve(Contact contact, Manifold oldManifold) {
    }

    @Override
    public final void postSolve(Contact contact, ContactImpulse impulse) {
    }

    /**
     * The action chain: obj gets the callback list.
     */
    public MultiListener(int type) {
        // Any type value is accepted; only the list layout in obj matters to the queue methods.
        this.type = type;
        // Initial capacity 3 only; the list grows as entries are added.
        this.obj = new ArrayList<>(3);
    }

    /**
     * FIFO order: the head is removed before it executes, and it receives this instance so it can
     * call dispatchCallback again to advance. A callback that never does so stops the chain.
     */
    public final void dispatchCallback(Map map) {
        if (((List) this.obj).size() > 0) {
            ((ActionCallback) ((List) this.obj).remove(0)).execute(map, this);
        } else {
            dispatchCallback2(map);
        }
    }

    /**
     * The final callback is not cleared, so each call on an empty queue runs it again.
     */
    public final void dispatchCallback2(Map map) {
        if (this.obj2 != null)
            ((ActionCallback) this.obj2).execute(map, this);
    }

    /**
     * New entries go to the tail and run after all earlier ones.
     */
    public final void addEntry(EffectBase effectBase) {
        ((List) this.obj).add(effectBase);
    }
}
