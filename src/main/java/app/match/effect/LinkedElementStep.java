/*
 * Finds groups of elements linked through dirt or stone overlays and clears the dirt of every
 * group that has no stone. collectLinked builds one group by recursing over board neighbours.
 * execute walks the model's elements so that each element joins at most one group. When a group is
 * cleared, the step's priority goes into collectedCount before the listener is called.
 */
package app.match.effect;

import app.adapter.MultiListener;
import app.game.board.LevelBoardGroup;
import element.Element;
import element.LevelModel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;

final public class LinkedElementStep extends EffectBase {
    public LinkedElementStep(LevelBoardGroup board, int mode) {
        // Mode 1 maps to priority 5. Any other value maps to priority 73 with mode 0, which only
        // passes through.
        this(
                board,
                mode == 1 ? 5 : 73,
                mode == 1 ? 1 : 0
        );
    }

    /**
     * 0 only passes through; every other value runs the linking pass.
     */
    public int mode;

    public LinkedElementStep(LevelBoardGroup board, int priority, int mode) {
        super(board);
        this.priority = priority;
        this.mode = mode;
    }

    // Recursively gathers all neighbours connected through dirt or stone overlays.
    public final void collectLinked(Element source, ArrayList<Element> result) {
        // The source is added even if it has no overlay; each neighbour is added before the
        // recursion into it, so an element already in result is never visited again and cycles
        // end.
        if (!result.contains(source)) {
            result.add(source);
        }
        ArrayList<Element> list = new ArrayList<>();

        ArrayList<Element> adjacentElements = this.context.boardViewController.getNeighbors(source);
        if (adjacentElements.size() > 0) {
            for (Element tiles : adjacentElements) {
                if (tiles != null && (tiles.dirtOverlay != null || tiles.stoneOverlay != null)) {
                    list.add(tiles);
                }
            }
        }

        for (Element t : list) {
            if (t != null && !result.contains(t)) {
                result.add(t);
                collectLinked(t, result);
            }
        }
    }

    @Override
    public final void execute(Map map, MultiListener multiListener) {
        switch (mode) {
            case 0:
                multiListener.dispatchCallback(map);
                return;

            default:
                ArrayList<Element> toExplode = new ArrayList<>();
                ArrayList<ArrayList<Element>> result = new ArrayList<>();
                HashSet<Element> visited = new HashSet<>();
                LevelModel levelModel = this.state;

                // Only elements with a stone or dirt overlay start a group, and the visited set
                // skips elements already placed in an earlier group.
                for (Element e : levelModel.elements.values()) {
                    if (e != null) {
                        if (visited.contains(e)) {
                            continue;
                        }
                        if (e.stoneOverlay != null || e.dirtOverlay != null) {
                            ArrayList<Element> group = new ArrayList<>();
                            collectLinked(e, group);
                            result.add(group);
                            visited.addAll(group);
                        }
                    }
                }

                // Only groups without any stone overlay get their dirt cleared.
                if (result.size() > 0) {
                    for (ArrayList<Element> group : result) {
                        boolean ok = true;
                        // Example: a group of three linked cells where one cell has stone is left
                        // alone, while a group made only of dirt cells has every dirt overlay
                        // exploded.
                        for (Element ex : group) {
                            if (ex.stoneOverlay != null) {
                                ok = false;
                                break;
                            }
                        }

                        if (ok) {
                            for (Element ex : group) {
                                if (!toExplode.contains(ex)) {
                                    toExplode.add(ex);
                                }
                            }
                        }
                    }
                }

                if (toExplode.size() > 0) {
                    for (Element ex : toExplode) {
                        // The overlay is set to null after explode, so the cell no longer counts
                        // as linked in later collectLinked calls.
                        if (ex.dirtOverlay != null) {
                            ex.dirtOverlay.explode();
                            ex.dirtOverlay = null;
                        }
                    }
                    // priority is recorded only when at least one group was cleared.
                    levelModel.collectedCount = priority;
                }
                multiListener.dispatchCallback(map);
        }
    }
}
