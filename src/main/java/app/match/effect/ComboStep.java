/*
 * An effect step with three behaviours chosen by mode. Mode 0 looks for groups of at least three
 * same-type elements around the elements listed in babyElements and, if any are found, hands them
 * to the fall controller as locked elements. Mode 1 checks whether the level has ended, and mode 2
 * drops pending cells. Each mode either continues the chain through the listener or stops where
 * another part of the board takes over.
 */
package app.match.effect;

import app.adapter.MultiListener;
import app.game.board.LevelBoardGroup;
import element.Element;
import element.LevelModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

final public class ComboStep extends EffectBase {
    /**
     * Mode 1 maps to priority 70, mode 2 to priority 72, and any other value to priority 30 with mode 0.
     */
    public ComboStep(LevelBoardGroup board, int mode) {
        this(
                board,
                mode == 1 ? 70 : (mode == 2 ? 72 : 30),
                mode == 1 ? 1 : (mode == 2 ? 2 : 0)
        );
    }

    /**
     * Set to 0, 1 or 2 by the two-argument constructor; the three-argument constructor stores any
     * value, and any value other than 0 or 1 runs the mode 2 branch.
     */
    public int mode;

    public ComboStep(LevelBoardGroup board, int priority, int mode) {
        super(board);
        this.priority = priority;
        this.mode = mode;
    }

    @Override
    public final void execute(Map map, MultiListener multiListener) {
        LevelModel levelModel = state;
        LevelBoardGroup levelBoardGroup = context;
        switch (mode) {
            case 0:
                // Collect groups of three or more around newly placed elements, plus covered or iced neighbours.
                ArrayList<Element> matched = levelModel.babyElements;
                // A null or empty babyElements list gives no match.
                if (matched == null || matched.size() <= 0) {
                    matched = null;
                } else {
                    ArrayList<Element> matchedGroups = new ArrayList<>();
                    Iterator it = matched.iterator();
                    while (it.hasNext()) {
                        Element element = (Element) it.next();
                        ArrayList<Element> sameType = new ArrayList<>();
                        // collectSameType fills sameType for this element's type; groups under
                        // three are ignored, and an element reached from several start elements is
                        // added only once.
                        levelBoardGroup.boardViewController.collectSameType(element, element.elementType, sameType);
                        if (sameType.size() >= 3) {
                            Iterator it2 = sameType.iterator();
                            while (it2.hasNext()) {
                                Element element2 = (Element) it2.next();
                                if (!matchedGroups.contains(element2)) {
                                    matchedGroups.add(element2);
                                }
                            }
                        }
                    }
                    if (matchedGroups.size() > 0) {
                        // Neighbours of the matched groups are added only if they carry a covering
                        // or an ice overlay; for example, four matched elements with one covered
                        // neighbour give five locked elements.
                        ArrayList expandSelection = levelBoardGroup.boardViewController.getNeighborsOf(matchedGroups);
                        matched = new ArrayList<>(matchedGroups);
                        Iterator it3 = expandSelection.iterator();
                        while (it3.hasNext()) {
                            Element element3 = (Element) it3.next();
                            if (element3 != null && (element3.covering != null || element3.iceOverlay != null)
                                    && !matched.contains(element3)) {
                                matched.add(element3);
                            }
                        }
                    } else {
                        matched = null;
                    }
                }
                ArrayList<Element> babyElements = levelModel.babyElements;
                // matched is a new list here, so clearing babyElements does not empty
                // lockElements; this branch dispatches no callback and leaves the next move to
                // processPending.
                if (matched != null && matched.size() > 0) {
                    babyElements.clear();
                    levelModel.collectedCount = this.priority;
                    levelModel.lockElements = matched;
                    levelBoardGroup.fallController.processPending();
                    return;
                }
                babyElements.clear();
                multiListener.dispatchCallback(map);
                return;
            case 1:
                // When handleLevelEnd reports true, the chain stops here without a dispatch.
                if (levelBoardGroup.handleLevelEnd()) {
                    return;
                }
                multiListener.dispatchCallback(map);
                return;
            default:
                // Mode 2: pending cells are dropped and priority is recorded before moving on.
                levelBoardGroup.dropPendingCells();
                levelModel.collectedCount = this.priority;
                multiListener.dispatchCallback(map);
        }
    }
}
