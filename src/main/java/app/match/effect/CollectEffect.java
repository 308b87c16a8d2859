/*
 * Runs one of three collection steps, chosen by mode. Mode 1 takes the model's pending move
 * targets, marks them exploded, locks them and hands off to the fall controller. Any other nonzero
 * mode resets the collected count and ends the round. Mode 0 asks the board view for droppable
 * elements and locks them as head elements. A branch that finds nothing to do passes params
 * straight to the next listener. The branches that hand off to the fall controller do not call
 * next themselves.
 */
package app.match.effect;

import app.adapter.MultiListener;
import app.game.board.LevelBoardGroup;
import element.Element;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class CollectEffect extends EffectBase {
    public int mode;
    
    public CollectEffect(LevelBoardGroup board, int p, int mode) {
        super(board);
        this.priority = p;
        this.mode = mode;
    }
    
    public CollectEffect(LevelBoardGroup board, int mode) {
        // Maps mode to a priority and a normalized mode: 1 gives 45 and mode 1, 2 gives 100 and
        // mode 2, and anything else gives 20 and mode 0. For example, mode 7 becomes priority 20
        // with mode 0.
        this(board, mode == 1 ? 45 : (mode == 2 ? 100 : 20), mode == 1 ? 1 : (mode == 2 ? 2 : 0));
    }
    
    @Override
    public final void execute(Map params, MultiListener next) {
        if (mode == 1) {
            ArrayList<Element> eles = state.moveTargets;
            if (eles != null && eles.size() > 0) {
                state.collectedCount = priority;
                // The copy is taken before moveTargets is cleared below, so the locked list keeps
                // its elements.
                List<Element> es = new ArrayList<>(eles);

                // 让这些元素在环节中抵挡反应
                state.lockElements = es;
                for (Element em : es) {
                    em.exploded = true;
                }
                
                // 要参与收集的不在收集列表中!!
                eles.clear();
                context.fallController.processPending();
            } else {
                next.dispatchCallback(params);
            }
        } else if (mode != 0) {
            // Reached by any mode other than 0 and 1.
            state.collectedCount = 0;
            state.roundOver = true;
            state.roundActive = false;
            next.dispatchCallback(params);
        } else {
            List<Element> toBeCollected = context.boardViewController.findDroppable(new ArrayList<>());
            if (toBeCollected != null && toBeCollected.size() > 0) {
                state.collectedCount = priority;
                state.lockHeadElements = toBeCollected;
                context.fallController.processPending();
            } else {
                next.dispatchCallback(params);
            }
        }
    }
}
