/*
 * Spreads ice by one element per run. Each visible element with an iceOverlay picks one random
 * unfrozen StandardElement neighbour that no earlier frozen element has already picked, and one of
 * these pairs is then chosen at random. A frozen image pops up over the chosen element on the
 * stage. When its scale animation ends, FreezeApplyRunnable attaches the overlay and
 * ResumeAfterFreezeRunnable continues the queue. With no frozen element or no eligible neighbour,
 * next is called at once.
 */
package app.match.effect;

import app.adapter.MultiListener;
import app.game.board.LevelBoardGroup;
import app.match.special.StandardElement;
import app.util.ActorUtils;
import app.util.SoundPlayer;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Align;

import element.Element;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 冰冻特效
 *
 * 说明：
 *  - 将冰冻状态在相邻元素中随机扩散：对每个带有冰冻覆盖的元素，从其邻居中随机挑选一个“无冰冻覆盖、为普通元素且尚未被选中”的候选，
 *    再从所有候选中随机选出一个，为其添加冰冻覆盖并播放动画。
 *  - 若没有任何邻居元素满足条件，则不执行任何操作，但最终仍会调用后续逻辑。
 */
public final class FreezeEffect extends EffectBase {

    /** 构造方法 */
    public FreezeEffect(LevelBoardGroup levelBoard) {
        super(levelBoard);
        this.priority = 65;
    }

    @Override
    public final void execute(Map<String, Object> params, MultiListener next) {
        ArrayList<Element> iceOverlayList = new ArrayList();
        LevelBoardGroup board = this.context;

        // 遍历所有元素，收集有冰冻覆盖的元素
        for(Element element : board.boardViewController.getVisibleElements()) {
            if (element != null && element.iceOverlay != null) {
                iceOverlayList.add(element);
            }
        }

        // 存在有效冰冻覆盖
        if (iceOverlayList.size() > 0) {
            // relaList maps each frozen source to its picked neighbour, and lstTarget records
            // every pick so that two sources never share one target.
            HashMap<Element, Element> relaList = new HashMap();
            ArrayList<Element> lstTarget = new ArrayList();
            Array<Element> elementNear = new Array<>(4);

            // 查找目标元素
            for(Element e : iceOverlayList) {
                // elementNear is reused for each source and must be cleared first, or the previous
                // source's candidates would carry over.
                elementNear.clear();
                ArrayList<Element> neighborElements = board.boardViewController.getNeighbors(e);
                if (neighborElements.size() > 0) {
                    for(Element neighbor : neighborElements) {
                        if (neighbor != null
                                && neighbor.iceOverlay == null
                                && neighbor instanceof StandardElement
                                && !lstTarget.contains(neighbor)) {
                            elementNear.add(neighbor);
                        }
                    }
                }

                // 存在相邻的有效元素
                if (elementNear.size > 0) {
                    Element target = (Element) elementNear.random();
                    lstTarget.add(target);
                    relaList.put(e, target);
                }
            }

            // 存在有效元素
            if (relaList.size() > 0) {
                ArrayList<Element> keys = new ArrayList(relaList.keySet());
                // Only one key is drawn, so at most one element freezes per run even when several
                // sources found targets; with three keys, MathUtils.random(0, 2) picks an index
                // inclusively.
                Element element = relaList.get(keys.get(MathUtils.random(0, keys.size() - 1)));
                ResumeAfterFreezeRunnable r1 = new ResumeAfterFreezeRunnable(this, next, params);
                SoundPlayer.play("game/sound.frozen.generate");
                Actor img = ActorUtils.createImage("element/frozen");
                img.setSize(65.0F, 65.0F);
                ActorUtils.centerOrigin(img);
                // The target's centre in its own local coordinates is converted to stage
                // coordinates, because the image is added to the stage and not to the board.
                Vector2 from = new Vector2(element.getWidth() / 2.0F, element.getHeight() / 2.0F);
                Vector2 localToStageCoordinates = element.localToStageCoordinates(from);
                img.setPosition(localToStageCoordinates.x, localToStageCoordinates.y, Align.center);

                Action a2 = Actions.run(new FreezeApplyRunnable(element, r1));
                img.setScale(0.0F);
                Action a1 = Actions.scaleTo(1.4F, 1.4F, 0.3F, Interpolation.pow2In);
                Action a3 = Actions.scaleTo(1.0F, 1.0F, 0.2F, Interpolation.pow2Out);
                Action a4 = Actions.removeActor();
                // The overlay is applied and the queue resumed only after the 0.3s scale-up and
                // the 0.2s settle finish; the image is removed last.
                img.addAction(Actions.sequence(a1, a3, a2, a4));
                board.getStage().addActor(img);
            } else {
                // 无有效目标，直接继续后续流程
                next.dispatchCallback(params);
            }
        } else {
            // 无有效目标，直接继续后续流程
            next.dispatchCallback(params);
        }
    }

}
