/*
 * Depth-first flood fill over board neighbours that sets the settled flag on every element
 * reachable from the anchored list, using the list as a stack.
 */
package actor;

import element.Element;
import element.LevelModel;

import java.util.ArrayList;

/**
 * Board helper: marks everything still joined to the anchored elements as settled.
 */
public final class SettleMarker {

    /**
     * Spreads the settled flag from the anchored elements to every element reachable through
     * neighbours; what stays unsettled hangs free and drops.
     */
    public static void markSettled(ArrayList anchored, LevelModel model) {
        // The raw list must hold Element objects; anything else fails with a ClassCastException
        // when it is popped.
        ArrayList<Element> open = new ArrayList<Element>(anchored);
        while (!open.isEmpty()) {
            Element element = open.remove(open.size() - 1);
            for (Element neighbor : element.game.boardViewController.getNeighbors(element)) {
                // An element is flagged before it is pushed, so each element is pushed at most
                // once and cycles still end the loop. An element already flagged on entry is never
                // pushed, so the spread does not pass through it. Anchored elements get the flag
                // only if they are reached as someone's neighbour.
                if (neighbor != null && !neighbor.settled) {
                    neighbor.settled = true;
                    open.add(neighbor);
                }
            }
        }
    }
}
