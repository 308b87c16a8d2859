/*
 * Works out what a triggered board element removes. triggerElement shakes the hit element and the
 * cells in the two rows above it. It then gathers the elements to explode by one of four rules: an
 * attached booster, a tint element, a colour booster, or an ordinary element matched by type. It
 * adds the babies linked to holders and passes the lists to destroyElements. destroyElements
 * writes the outcome into the shared LevelModel (lockElements, swapTarget, comboCount, hovered)
 * and shows either a combo tip or the no-hit effect. The lists pass between the two steps in a
 * HashMap under four fixed string keys, and onComplete runs last.
 */
package app.match3.board;

import app.game.board.LevelBoardGroup;
import app.game.board.RemoveActorTask;
import app.match.special.CollectElement;
import app.match.special.StandardElement;
import app.match.special.WeaponElement;
import app.util.ActorUtils;
import app.util.SoundPlayer;

import cn.lorrolix.match3.core.enums.ElementType;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;

import element.Element;
import element.LevelModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class MatchEffects {


    /**
     * Supplies the view controller (grid, neighbours, same-type and linked lookups), the stage and
     * the top and header bars.
     */
    public final LevelBoardGroup context;
    /**
     * Same object as context.levelModel. destroyElements writes its lock, swap, combo and hover
     * state here.
     */
    public final LevelModel board;

    /**
     * Plays three out-and-back moves of halving size (full, half, quarter) along dx and dy, so the
     * actor ends where it started. Total time is six times duration, for example 6 × 0.24 = 1.44 s
     * for the shakes in triggerElement. The action is only queued, so shakes that overlap on one
     * actor add their offsets.
     */
    public static void shake(Element target, float dx, float dy, float duration) {
        target.addAction(Actions.sequence(
                Actions.moveBy(dx, dy, duration),
                Actions.moveBy(-dx, -dy, duration),
                Actions.moveBy(dx / 2, dy / 2, duration),
                Actions.moveBy(-dx / 2, -dy / 2, duration),
                Actions.moveBy(dx / 4, dy / 4, duration),
                Actions.moveBy(-dx / 4, -dy / 4, duration)
        ));
    }

    /**
     * Empty hook called at the end of each triggerElement, after destroyElements. A subclass can
     * override it to react once the removal state is set.
     */
    public void onComplete() {
    }

    /**
     * context must already hold its levelModel, because it is cached here as board.
     */
    public MatchEffects(LevelBoardGroup context) {
        this.context = context;
        this.board = context.levelModel;
    }

    /**
     * Runs the full reaction to ele being triggered. source may be null. It changes the outcome
     * only in the ordinary-element branch, and only when it is a vortex or a thorn. The steps run
     * in a fixed order: build needDestroys, add the babies of holders, recolour mismatched babies,
     * then call destroyElements and onComplete.
     */
    public final void triggerElement(final Element ele, Element source) {

        // Per-step time for every shake in this method, so each shake lasts 6 × 0.24 = 1.44 s.
        final float duration = .24f;
        // The hit element moves 18 units on y, which is 1.5 times the nearest neighbours' 12 and 3
        // times the second row's 6.
        shake(ele, 0, 18, duration);

        // nearby elements shake slightly; odd rows are offset by one column
        {
            // Keyed by element, so a cell reached twice is shaken once with the last offsets put.
            // Each value holds dx, dy and duration.
            HashMap<Element, float[]> tmpMap = new HashMap<>();
            // Neighbour lookups go through the view controller's grid, not through the board
            // field.
            LevelModel grid = context.boardViewController.grid;
            int col = ele.column;
            int row = ele.row;
            // Rows are staggered. An even row's row-1 neighbours are col-1 and col, and an odd
            // row's are col and col+1. For example, ele at column 4, row 6 checks (3, 5) and (4,
            // 5), while at row 7 it checks (4, 6) and (5, 6).
            int parity = row % 2;
            if (parity == 0) {
                boolean hit = false;
                if (grid.getElement(col - 1, row - 1) != null) {
                    // Every x offset here is zero, so all neighbours bounce only vertically.
                    tmpMap.put(grid.getElement(col - 1, row - 1), new float[]{-0f, 12, duration});
                    hit = true;
                }
                if (grid.getElement(col, row - 1) != null) {
                    tmpMap.put(grid.getElement(col, row - 1), new float[]{0, 12, duration});
                    hit = true;
                }
                // The row-2 cells (col-1, col and col+1) shake at half strength only when at least
                // one row-1 neighbour exists, so an empty row-1 stops the wave.
                if (hit) {
                    if (grid.getElement(col - 1, row - 2) != null) {
                        tmpMap.put(grid.getElement(col - 1, row - 2), new float[]{-0f, 6, duration});
                    }
                    if (grid.getElement(col, row - 2) != null) {
                        tmpMap.put(grid.getElement(col, row - 2), new float[]{0, 6, duration});
                    }
                    if (grid.getElement(col + 1, row - 2) != null) {
                        tmpMap.put(grid.getElement(col + 1, row - 2), new float[]{0, 6, duration});
                    }
                }
            } else if (parity == 1) {
                boolean hit = false;
                if (grid.getElement(col, row - 1) != null) {
                    tmpMap.put(grid.getElement(col, row - 1), new float[]{-0f, 12, duration});
                    hit = true;
                }
                if (grid.getElement(col + 1, row - 1) != null) {
                    tmpMap.put(grid.getElement(col + 1, row - 1), new float[]{0, 12, duration});
                    hit = true;
                }
                // Same rule as the even-row case. The row-2 columns are col-1 to col+1 for both
                // parities.
                if (hit) {
                    if (grid.getElement(col - 1, row - 2) != null) {
                        tmpMap.put(grid.getElement(col - 1, row - 2), new float[]{-0f, 6, duration});
                    }
                    if (grid.getElement(col, row - 2) != null) {
                        tmpMap.put(grid.getElement(col, row - 2), new float[]{0, 6, duration});
                    }
                    if (grid.getElement(col + 1, row - 2) != null) {
                        tmpMap.put(grid.getElement(col + 1, row - 2), new float[]{0, 6, duration});
                    }
                }
            }
            // Empty when ele has no row-1 neighbour, so only ele shakes.
            if (tmpMap.size() > 0) {
                Set<Element> elements = tmpMap.keySet();
                for (Element element : elements) {
                    float[] xyt = tmpMap.get(element);
                    shake(element, xyt[0], xyt[1], xyt[2]);
                }
            }
        }

        // Every branch below assigns this map and fills its four keys, so the later get calls
        // never return null.
        HashMap<String, List<Element>> needDestroys = null;

        // Attachment branch: ele and its attached neighbours form the booster group. The group is
        // extended with linked elements and then explodes together with the covered neighbours.
        if (ele.attachment != null) {
            {
                needDestroys = new HashMap<>();
                final List<Element> boosters = new ArrayList<>(6);
                final List<Element> needExplodeElements = new ArrayList<>(6);
                // This list is the one stored under needExplodeElements. The needAddElements key
                // gets a fresh empty list, so this branch never keeps an element on the board.
                final List<Element> needAddElement = new ArrayList<>();

                boosters.add(ele);

                // Attachment is checked before covering, so a neighbour that is both counts only
                // as a booster.
                final List<Element> nearbyElements = context.boardViewController.getNeighbors(ele);
                for (Element element : nearbyElements) {
                    if (element.attachment != null) {
                        boosters.add(element);
                    } else if (element.hasCovering()) {
                        needExplodeElements.add(element);
                    }
                }

                // collectLinked appends into this copy rather than into boosters. Adding to
                // boosters during the for-each would throw ConcurrentModificationException.
                List<Element> newAdd = new ArrayList<>(boosters);
                for (Element ownerElement : boosters) {
                    context.boardViewController.collectLinked(ownerElement, newAdd);
                }

                // Merges the additions back without duplicates and keeps the original boosters
                // first.
                for (Element ee : newAdd) {
                    if (!boosters.contains(ee)) {
                        boosters.add(ee);
                    }
                }

                // The boosters are marked, then the merged list (which repeats them) is marked.
                // The covered neighbours are appended after the last mark, so this branch never
                // passes them to markAllUsed.
                BoardGraph.markAllUsed(boosters);
                BoardGraph.addAllMissing(needAddElement, boosters);
                BoardGraph.markAllUsed(needAddElement);

                if (needExplodeElements.size() > 0) {
                    BoardGraph.addAllMissing(needAddElement, needExplodeElements);
                }

                // nearbyElements is read again below for the holder check.
                needDestroys.put("nearbyElements", nearbyElements);
                needDestroys.put("magicElements", boosters);
                needDestroys.put("needExplodeElements", needAddElement);
                needDestroys.put("needAddElements", new ArrayList<Element>());
            }
        } else if (ele.elementType == ElementType.tint) {
            {
                needDestroys = new HashMap<>();
                final List<Element> boosters = new ArrayList<>(6);
                final List<Element> needExplodeElements = new ArrayList<>(6);
                final List<Element> needAddElement = new ArrayList<>();

                needAddElement.add(ele);

                final List<Element> nearbyElements = context.boardViewController.getNeighbors(ele);
                for (Element element : nearbyElements) {
                    if (element.attachment != null) {
                        boosters.add(element);
                    } else if (element.hasCovering()) {
                        needExplodeElements.add(element);
                    }
                }

                List<Element> newAdd = new ArrayList<>(boosters);
                for (Element ownerElement : boosters) {
                    context.boardViewController.collectLinked(ownerElement, newAdd);
                }

                for (Element ee : newAdd) {
                    if (!boosters.contains(ee)) {
                        boosters.add(ee);
                    }
                }

                BoardGraph.markAllUsed(boosters);
                BoardGraph.addAllMissing(needAddElement, boosters);
                BoardGraph.markAllUsed(needAddElement);

                if (needExplodeElements.size() > 0) {
                    BoardGraph.addAllMissing(needAddElement, needExplodeElements);
                }

                needDestroys.put("nearbyElements", nearbyElements);
                needDestroys.put("magicElements", boosters);
                needDestroys.put("needExplodeElements", needAddElement);
                needDestroys.put("needAddElements", new ArrayList<Element>());
            }
        } else if (ele.elementType == ElementType.boosterColor) {
            {
                needDestroys = new HashMap<>();
                final List<Element> boosters = new ArrayList<>(6);
                final List<Element> needExplodeElements = new ArrayList<>(6);
                final List<Element> needAddElement = new ArrayList<>();

                needAddElement.add(ele);

                final List<Element> nearbyElements = context.boardViewController.getNeighbors(ele);
                for (Element element : nearbyElements) {
                    if (element.attachment != null) {
                        boosters.add(element);
                    } else if (element.hasCovering()) {
                        needExplodeElements.add(element);
                    } else if (element instanceof StandardElement || element instanceof WeaponElement) {

                        ElementType elementType = element.getElementType();

                        context.boardViewController.collectSameType(element, elementType, needAddElement);
                    }
                }

                List<Element> newAdd = new ArrayList<>(boosters);
                for (Element ownerElement : boosters) {
                    context.boardViewController.collectLinked(ownerElement, newAdd);
                }

                for (Element ee : newAdd) {
                    if (!boosters.contains(ee)) {
                        boosters.add(ee);
                    }
                }

                BoardGraph.markAllUsed(boosters);
                BoardGraph.addAllMissing(needAddElement, boosters);
                BoardGraph.markAllUsed(needAddElement);

                if (needExplodeElements.size() > 0) {
                    BoardGraph.addAllMissing(needAddElement, needExplodeElements);
                }

                needDestroys.put("nearbyElements", nearbyElements);
                needDestroys.put("magicElements", boosters);
                needDestroys.put("needExplodeElements", needAddElement);
                needDestroys.put("needAddElements", new ArrayList<Element>());
            }
        } else {
            needDestroys = new HashMap<>();

            // Stays null on the vortex and thorn paths. An empty list is stored instead, so the
            // holder loop below does nothing there.
            ArrayList<Element> nearbyElements = null;
            final List<Element> sameElements = new ArrayList<>();
            final List<Element> magicElements = new ArrayList<>(6);
            final List<Element> coveredElements = new ArrayList<>(6);
            final List<Element> needExplodeElements = new ArrayList<>();
            final List<Element> needAddElement = new ArrayList<>();

            // A vortex source explodes together with ele, ele records it in linkedElement, and no
            // match check runs.
            if (source != null && source.elementType == ElementType.vortex) {

                needExplodeElements.add(source);
                needExplodeElements.add(ele);
                ele.linkedElement = source;

            } else if (source != null && source.elementType == ElementType.thorn) {

                // A thorn source explodes only ele, which is again linked to it.
                needExplodeElements.add(ele);
                ele.linkedElement = source;
            } else {
                // ele's same-type group, which counts as a match below when it holds three or
                // more.
                context.boardViewController.collectSameType(ele, ele.elementType, sameElements);

                nearbyElements = context.boardViewController.getNeighbors(ele);

                for (Element ee : nearbyElements) {
                    if (ee.attachment != null) {
                        magicElements.add(ee);
                    } else if (ee.hasCovering()) {
                        coveredElements.add(ee);
                    }
                }

                // Attached neighbours bring in their linked elements and are all marked used,
                // whether or not a match follows.
                if (magicElements.size() > 0) {
                    List<Element> newAdd = new ArrayList<>(magicElements);
                    for (Element ownerElement : magicElements) {
                        context.boardViewController.collectLinked(ownerElement, newAdd);
                    }

                    BoardGraph.addAllMissing(magicElements, newAdd);

                    BoardGraph.markAllUsed(magicElements);
                }

                // A match needs at least three: a collected group of 3 passes and a group of 2
                // falls to the else branch. On a match the group and any attached neighbours
                // explode, and covered cells bordering the group are queued.
                if (sameElements.size() >= 3) {
                    BoardGraph.markAllUsed(sameElements);
                    BoardGraph.addAllMissing(needExplodeElements, sameElements);

                    if (magicElements.size() > 0) {
                        BoardGraph.addAllMissing(needExplodeElements, magicElements);
                    }

                    // Covered cells around the whole group are added, not only those around ele.
                    // The check reads covering and iceOverlay directly and skips null entries and
                    // cells already listed.
                    List<Element> nearbyEles = context.boardViewController.getNeighborsOf(sameElements);

                    for (Element element : nearbyEles) {
                        if (element != null
                                && (element.covering != null || element.iceOverlay != null)
                                && !sameElements.contains(element) && !coveredElements.contains(element)) {
                            coveredElements.add(element);
                        }
                    }

                } else {
                    // no match: the triggered boosters still explode
                    if (magicElements.size() > 0) {
                        // At this point the explode list holds only the boosters. Each of them
                        // except helper3 gets exploded = true, while covered cells joined later
                        // stay unflagged.
                        BoardGraph.addAllMissing(needExplodeElements, magicElements);

                        for (Element ee : needExplodeElements) {
                            if (ee.elementType != ElementType.helper3) {
                                ee.exploded = true;
                            }
                        }
                    }

                    // Unless ele was itself among the boosters, it goes to needAddElements: an
                    // unmatched element stays, and destroyElements makes it board.swapTarget.
                    if (!needExplodeElements.contains(ele)) {
                        needAddElement.add(ele);
                    }
                }

                // Covered neighbours explode in both the match and the no-match case.
                if (coveredElements.size() > 0) {
                    BoardGraph.addAllMissing(needExplodeElements, coveredElements);
                }
            }

            needDestroys.put("nearbyElements", nearbyElements != null ? nearbyElements : new ArrayList<Element>());
            needDestroys.put("magicElements", magicElements);
            needDestroys.put("needExplodeElements", needExplodeElements);
            needDestroys.put("needAddElements", needAddElement);
        }

        // From here all four branches share the same processing over these three lists.
        final List<Element> needExplodeEles = needDestroys.get("needExplodeElements");
        final List<Element> needAddElements = needDestroys.get("needAddElements");
        List<Element> needTriggerEles = needDestroys.get("nearbyElements");

        List<CollectElement> needChangeColorEles = new ArrayList<>();

        // Babies are gathered apart from needExplodeEles because that list is being iterated, and
        // they are merged after the loop.
        List<CollectElement> needExplodeBabies = new ArrayList<>();

        // A holder in the explode list brings along its linkedBaby and that baby's targets, but
        // only when the baby's layerTypes is non-null. Each holder-typed element is cast, so it
        // must be a CollectElement.
        for (Element ee : needExplodeEles) {
            if (ee.elementType == ElementType.holder) {
                CollectElement holderElement = (CollectElement) ee;
                CollectElement needExplodeHolder = holderElement.linkedBaby;

                if (needExplodeHolder.layerTypes != null) {

                    if (!needExplodeBabies.contains(needExplodeHolder)) {
                        needExplodeBabies.add(needExplodeHolder);
                    }

                    for (CollectElement target : needExplodeHolder.targets) {
                        if (!needExplodeBabies.contains(target)) {
                            needExplodeBabies.add(target);
                        }
                    }
                }
            }
        }

        BoardGraph.addAllMissing(needExplodeEles, needExplodeBabies);

        // A holder among the neighbours frees its baby only when the baby's layerTypes equals
        // saveBabyCode and either its babyType matches ele's type or ele is a colour booster.
        // Otherwise the baby is queued to change colour, for example when a red ele sits beside a
        // holder whose baby is blue.
        for (Element ee : needTriggerEles) {
            if (ee.elementType == ElementType.holder) {

                CollectElement holderElement = (CollectElement) ee;
                CollectElement linkedAttachment = holderElement.linkedBaby;

                if (linkedAttachment.layerTypes != null && linkedAttachment.layerTypes.equals(CollectElement.saveBabyCode)) {
                    ElementType elementType = ele.getElementType();
                    if (linkedAttachment.babyType.equals(elementType) || ele.elementType == ElementType.boosterColor) {

                        if (!needExplodeEles.contains(linkedAttachment)) {
                            needExplodeEles.add(linkedAttachment);
                        }

                        for (Element element : linkedAttachment.targets) {
                            if (!needExplodeEles.contains(element)) {
                                needExplodeEles.add(element);
                            }
                        }
                    } else {
                        if (!needChangeColorEles.contains(linkedAttachment)) {
                            needChangeColorEles.add(linkedAttachment);
                        }
                    }
                }
            }
        }

        // The list is deduplicated, so each baby changes colour at most once per call.
        if (needChangeColorEles.size() > 0) {
            for (CollectElement ee : needChangeColorEles) {
                ee.changeColor();
            }
        }

        // An element in both lists is dropped from needAddElements, so exploding wins over
        // staying.
        needAddElements.removeAll(needExplodeEles);

        needDestroys.put("needExplodeElements", needExplodeEles);
        needDestroys.put("needAddElements", needAddElements);

        // destroyElements runs before onComplete, so an override sees the updated board state.
        destroyElements(needDestroys, ele);

        onComplete();
    }

    /**
     * Locks the elements to explode and shows either the combo tip or the no-hit effect.
     */
    private void destroyElements(final HashMap<String, List<Element>> needDestroys, final Element ele) {

        final List<Element> needExplodeElements = needDestroys.get("needExplodeElements");
        final List<Element> needAddElements = needDestroys.get("needAddElements");

        // With nothing to explode, lockElements keeps whatever value it held before.
        if (needExplodeElements != null && needExplodeElements.size() > 0) {
            board.lockElements = needExplodeElements;
        }

        // Only the first element to keep is recorded, and in the ordinary branch that is ele.
        if (needAddElements != null && needAddElements.size() > 0) {
            board.swapTarget = needAddElements.get(0);
        }

        boolean canCombo = false;
        if (needExplodeElements != null && needExplodeElements.size() > 0) {

            int v1 = 0;
            int v2 = 0;

            // v1 counts plain elements, and v2 counts attached elements plus the four booster
            // types.
            for (Element ee : needExplodeElements) {

                if (ee instanceof StandardElement || ee instanceof WeaponElement) {
                    v1++;
                } else if (ee.attachment != null || ee.elementType==ElementType.boosterBomb || ee.elementType==ElementType.boosterColor || ee.elementType==ElementType.boosterHorizontal || ee.elementType==ElementType.boosterVertical) {
                    v2++;
                }
            }

            // A combo needs three or more plain elements or any booster. For example, v1=3 with
            // v2=0 combos, v1=2 with v2=0 does not, and v1=0 with v2=1 does. An empty explode list
            // leaves canCombo false and takes the no-hit path.
            canCombo = !(v1 <= 2 && v2 == 0);
        }

        if (canCombo) {
            // Grows once per combo trigger and is reset to 0 on the next miss.
            board.comboCount++;

            // Equals the explode list size, since canCombo implies lockElements was just set to
            // that list. Covered cells and babies count as well.
            int comboNum = board.lockElements.size();

            // Tiers by size: 6–8 Good, 9–10 Great, 11–12 Excellent, 13–14 Amazing, 15 and up
            // Unbelievable; for example, 10 exploding elements show tipGreat. Every size from 6 up
            // lands in a tier, so celebrate is non-null below, and sizes under 6 show nothing.
            if (comboNum >= 6) {
                Image celebrate = null;
                if (comboNum >= 6 && comboNum < 9) {
                    celebrate = ActorUtils.createImage("game/tipGood");
                } else if (comboNum >= 9 && comboNum < 11) {
                    celebrate = ActorUtils.createImage("game/tipGreat");
                } else if (comboNum >= 11 && comboNum < 13) {
                    celebrate = ActorUtils.createImage("game/tipExcellent");
                } else if (comboNum >= 13 && comboNum < 15) {
                    celebrate = ActorUtils.createImage("game/tipAmazing");
                } else if (comboNum >= 15) {
                    celebrate = ActorUtils.createImage("game/tipUnbelievable");
                }

                float sw = cn.lorrolix.frame.GameConfig.width;
                float sh = cn.lorrolix.frame.GameConfig.height;

                // Centred on the screen and raised 100 units. The origin is at the middle, so the
                // scaling grows outward from the centre.
                celebrate.setPosition(sw / 2 - celebrate.getWidth() / 2, sh / 2 - celebrate.getHeight() / 2 + 100);
                celebrate.setOrigin(celebrate.getWidth() / 2, celebrate.getHeight() / 2);
                celebrate.setScale(0);
                // Not touchable, so the tip never intercepts input while it is shown.
                celebrate.setTouchable(Touchable.disabled);
                // Stretches to x scale 2 while y stays at 0.2, snaps to 1.5 on both axes, holds
                // 0.3 s, then shrinks and fades over 0.3 s before it is removed. The whole
                // sequence takes about 0.95 s.
                celebrate.addAction(
                        Actions.sequence(
                                Actions.scaleTo(0, .2f, .05f)
                                , Actions.scaleTo(2, .2f, .15f)
                                , Actions.scaleTo(1.5f, 1.5f, .15f)
                                , Actions.delay(.3f)
                                , Actions.parallel(
                                        Actions.scaleTo(0, 0, .3f)
                                        , Actions.alpha(0, .3f))
                                , Actions.run(new RemoveActorTask(celebrate))
                        )
                );
                context.getStage().addActor(celebrate);
            }
        } else {
            // No combo: plays the miss sound and a 65-unit flash centred on ele that fades while
            // scaling to 2.5 over 0.4 s.
            SoundPlayer.play("game/sound.nomatch");

            Image image = ActorUtils.createImage("game/animNoHit");
            float size = 65f;
            image.setSize(size, size);
            image.setPosition(ele.getX(Align.center), ele.getY(Align.center), Align.center);
            image.setOrigin(image.getWidth() / 2, image.getHeight() / 2);

            Action action = Actions.sequence(Actions.alpha(.6f)
                    , Actions.parallel(Actions.scaleTo(2.5f, 2.5f, .4f)
                            , Actions.alpha(0, .4f))
                    , Actions.removeActor());
            image.addAction(action);
            // Added to the top bar rather than to the stage, unlike the combo tip.
            context.topBar.addActor(image);

            // board.hovered is set only on a miss.
            board.hovered = ele;

            // A streak that reached at least one combo makes the header refresh its target before
            // the count resets to 0.
            if (board.comboCount > 0) {
                context.screenContext.headerBar.updateTarget();
            }

            board.comboCount = 0;
        }
    }
}
