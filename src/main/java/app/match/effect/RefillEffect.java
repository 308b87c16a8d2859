/*
 * Moves pending elements from the shared state's nutElements onto spawn cells and flies them
 * there. Candidate cells must lie in a row between 1 and a cap tied to the lowest visible row
 * number. A StandardElement prefers a cell already holding its own type; any other element, or a
 * StandardElement with no such cell, takes any candidate cell at random. Placed elements are
 * written into state and finish with ArriveFinishRunnable. Unplaced ones go to state.moveTargets,
 * and the queue resumes after 1.5s, or at once when nothing was placed.
 */
package app.match.effect;

import action.ActionFactory;

import app.adapter.MultiListener;
import app.game.board.LevelBoardGroup;
import app.match.special.StandardElement;

import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import element.Element;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 出怪特效
 *
 * 说明：将待放置的元素随机放到棋盘的有效格子上（普通元素优先选择有同类型元素的格子）并播放飞入动画，
 * 未能放置的元素转入待移动列表。
 */
public final class RefillEffect extends EffectBase {

    /** 构造方法 */
    public RefillEffect(LevelBoardGroup levelBoard) {
        super(levelBoard);
        this.priority = 40;
    }

    @Override
    public final void execute(Map<String, Object> params, MultiListener next) {
        ArrayList<Element> nutElements = this.state.nutElements;
        // 存在待放置元素
        if (nutElements != null && nutElements.size() > 0) {
            LevelBoardGroup board = this.context;
            ArrayList<Element> elements = board.boardViewController.getVisibleElements();
            // 有效行上限：最小行号 + 11，无元素时为 11
            int maxRow = 11;
            if (elements.size() != 0) {
                int minRow = Integer.MAX_VALUE;
                for(Element elementNut : elements) {
                    minRow = Math.min(minRow, elementNut.row);
                }
                maxRow = 11 + minRow;
            }

            HashMap<Element, GridPoint2> elements2 = new HashMap();

            // 遍历所有待放置元素
            for (Element elementNut : nutElements) {
                // Spawn cells are looked up anew for each pending element, after earlier elements
                // in this loop were already written to state.
                List<GridPoint2> cell = board.boardViewController.findSpawnCells();
                ArrayList<GridPoint2> item = new ArrayList();
                ArrayList<GridPoint2> item2 = new ArrayList();
                // 存在格子
                if (cell != null && cell.size() > 0) {
                    for (GridPoint2 v : cell) {
                        // 行号在有效范围内
                        if (v.y > 0 && v.y <= maxRow) {
                            item.add(v);
                            ArrayList<Element> elementAllList = board.boardViewController.getElementsAt(v);
                            boolean flag = false;
                            if (elementAllList.size() > 0) {
                                for (Element elementTmp : elementAllList) {
                                    // One element of an equal type at the cell is enough to mark
                                    // it as same-type, so the scan stops at the first match.
                                    if (elementTmp != null && elementTmp.getElementType().equals(elementNut.getElementType())) {
                                        flag = true;
                                        break;
                                    }
                                }
                            }
                            // 格子上存在同类型元素
                            if (flag) {
                                item2.add(v);
                            }
                        }
                    }
                }
                GridPoint2 gridPoint = null;

                // 普通元素优先选择存在同类型元素的格子
                if (elementNut instanceof StandardElement && item2.size() > 0) {
                    int index = MathUtils.random(0, item2.size() - 1);
                    gridPoint = item2.get(index);
                }
                // 任意有效格子
                if (gridPoint == null && item.size() > 0) {
                    int index = MathUtils.random(0, item.size() - 1);
                    gridPoint = item.get(index);
                }
                // 存在有效格坐标
                if (gridPoint != null) {
                    elements2.put(elementNut, gridPoint);
                    elementNut.column = gridPoint.x;
                    elementNut.row = gridPoint.y;
                    // Grid x becomes the column and y the row before the element is registered in
                    // state.
                    this.state.setElement(elementNut.column, elementNut.row, elementNut);
                }
            }

            // 已找到目标格子
            if (elements2.size() > 0) {
                for (Element elementNut : elements2.keySet()) {
                    GridPoint2 targetPoint = (GridPoint2)elements2.get(elementNut);
                    Vector2 posLocal = board.cellLocalPos(targetPoint.x, targetPoint.y);
                    Vector2 stagePos = board.cellStagePos(targetPoint.x, targetPoint.y);
                    // 目标坐标
                    Vector2 endPos = new Vector2(stagePos.x, stagePos.y);
                    // 初始坐标
                    Vector2 startPos = new Vector2(elementNut.getX(), elementNut.getY());
                    // 移动距离
                    float dis = ActionFactory.distance(startPos.x, startPos.y, endPos.x, endPos.y);
                    // 特效时长(s)
                    float duration = MathUtils.clamp(dis / 300.0F, 0.6F, 1.2F);
                    Action act1 = ActionFactory.createFlyAction(endPos.x, endPos.y, 0.4F, false, duration, null);
                    Action act2 = Actions.run(new ArriveFinishRunnable(this, elementNut, posLocal));
                    elementNut.addAction(Actions.sequence(act1, act2));
                    // The loop walks elements2's keys, not nutElements, so after it nutElements
                    // holds only the elements that found no cell.
                    nutElements.remove(elementNut);
                }
                // 剩余未放置的元素转入待移动列表
                if (nutElements.size() > 0) {
                    this.state.moveTargets = new ArrayList(nutElements);
                    nutElements.clear();
                }
                // The resume delay is a fixed 1.5s on the board, independent of each flight's
                // computed duration.
                board.addAction(Actions.delay(1.5F, Actions.run(new ResumeAfterMoveRunnable(this, next, params))));
            } else {
                // 未找到格子，全部转入待移动列表
                this.state.moveTargets = new ArrayList(nutElements);
                nutElements.clear();
                next.dispatchCallback(params);
            }

        } else {
            // 无待放置元素，直接调用后续流程
            next.dispatchCallback(params);
        }
    }
}
