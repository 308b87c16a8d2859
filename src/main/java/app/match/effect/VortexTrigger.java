/*
 * Counts down NumbersElements and turns whole rows into vortex elements. An unfrozen
 * NumbersElement with a count above 1 is decremented; one at 1 or less makes its row a target,
 * with at most one target per row. In each target row, every element except a BossElement or
 * CollectElement is replaced by a vortex that reuses the old physics body if present. With any
 * candidate, the queue resumes after 0.4s even if no row converts; otherwise next is called at
 * once.
 */
package app.match.effect;

import app.adapter.MultiListener;
import app.game.board.LevelBoardGroup;
import app.match.special.BossElement;
import app.match.special.CollectElement;
import app.match.special.NumbersElement;

import cn.lorrolix.match3.core.enums.ElementType;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import element.Element;

import game.board.ElementFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 漩涡特效
 */
public final class VortexTrigger extends EffectBase {

    /** 构造方法 */
    public VortexTrigger(LevelBoardGroup levelBoard) {
        super(levelBoard);
        this.priority = 66;
    }

    @Override
    public final void execute(Map<String, Object> params, MultiListener next) {
        LevelBoardGroup board = this.context;
        ArrayList<Element> elements = board.boardViewController.getVisibleElements();
        ArrayList<NumbersElement> result = new ArrayList<>();

        for (Element e : elements) {
            // Frozen countdown elements are skipped entirely, so their count neither drops nor
            // triggers.
            if (e instanceof NumbersElement && e.iceOverlay == null) {
                result.add((NumbersElement) e);
            }
        }

        // 存在有效目标
        if (result.size() > 0) {
            // 计数减一；计数已到 1 的元素按行去重后作为目标
            ArrayList<NumbersElement> target = new ArrayList();

            for (NumbersElement numbersElement : result) {
                // A count of 2 drops to 1 in this run, and only a later run makes that element a
                // target; one run never both decrements and triggers an element.
                if (numbersElement.numbersCount > 1) {
                    if (numbersElement.numbersCount > 1) {
                        numbersElement.numbersCount--;
                    }
                } else {
                    boolean rowTaken = false;
                    if (target.size() != 0) {
                        Iterator iterator = target.iterator();

                        // This scans the targets gathered so far; if one already claims this row,
                        // this element is skipped, so each row converts once.
                        search: while (true) {
                            if (!iterator.hasNext()) {
                                break search;
                            }

                            NumbersElement t = (NumbersElement) iterator.next();
                            if (t.row == numbersElement.row) {
                                rowTaken = true;
                                break search;
                            }
                        }
                    }

                    if (!rowTaken) {
                        target.add(numbersElement);
                    }
                }
            }

            int cellCount;
            NumbersElement t;
            if (target.size() > 0) {
                for (NumbersElement numbersElement : target) {
                    t = numbersElement;
                    // Row parity sets the width: even rows visit columns 0 to 10, and odd rows
                    // visit columns 0 to 9.
                    if (t.row % 2 == 0) {
                        cellCount = 11;
                    } else {
                        cellCount = 10;
                    }
                    // 将该行的元素替换为漩涡元素
                    for (int i = 0; i < cellCount; ++i) {
                        Element elementOld = state.getElement(i, t.row);
                        if (!(elementOld == null || elementOld instanceof BossElement || elementOld instanceof CollectElement )) {
                            HashMap<String, String> props = new HashMap();
                            props.put("elements", ElementType.vortex.code);
                            Element vortex = ElementFactory.createElement(elementOld.column, elementOld.row, props, board);
                            board.topBar.addElement(vortex);
                            state.setElement(elementOld.column, elementOld.row, vortex);
                            // An existing body is handed to the vortex with its user data
                            // repointed and dynamic cleared; otherwise the vortex gets a new
                            // static body.
                            Body body = elementOld.body;
                            if (body != null) {
                                vortex.dynamic = false;
                                vortex.body = body;
                                body.setUserData(vortex);
                            } else {
                                vortex.createStaticBody();
                            }

                            elementOld.remove();

                        }
                    }
                }
            }

            board.addAction(Actions.delay(0.4F, Actions.run(new ResumeRunnable(this, next, params))));
        } else {
            // 无有效目标，直接继续后续流程
            next.dispatchCallback(params);
        }
    }
}
