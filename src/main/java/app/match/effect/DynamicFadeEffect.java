/*
 * Refreshes every visible element whose type is dynamic. Each one fades to 30% alpha, is re-typed
 * by an ElementTypeRefresher, and fades back in. The queue continues through next, either at once
 * when no such element exists or via a ResumeStepRunnable after a fixed delay. That runnable also
 * records this effect's priority in shared state.
 */
package app.match.effect;

import app.adapter.MultiListener;
import app.game.board.LevelBoardGroup;
import app.match.special.ElementTypeRefresher;
import app.match.special.RandomTypeElement;

import cn.lorrolix.match3.core.enums.ElementType;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import element.Element;

import java.util.ArrayList;
import java.util.Map;

/**
 * 随机总类特效
 *
 * 说明：
 *  - 查找场上的动态元素（RandomTypeElement），执行“渐隐透明度动画 + 刷新元素 + 渐现透明度动画”。
 *  - 若没有可用的动态元素，则该特效不执行，直接继续队列。
 */
public final class DynamicFadeEffect extends EffectBase {

    /** 构造方法 */
    public DynamicFadeEffect(LevelBoardGroup levelBoard) {
        super(levelBoard);
        this.priority = 60;
    }

    @Override
    public final void execute(Map<String, Object> params, MultiListener next) {
        ArrayList<RandomTypeElement> targets = new ArrayList();
        LevelBoardGroup board = this.context;

        // 遍历所有元素，收集动态元素
        for(Element e : board.boardViewController.getVisibleElements()) {
            if (e != null
                    && e.elementType == ElementType.dynamic) {
                // The cast assumes every element typed dynamic is a RandomTypeElement; any other
                // class throws ClassCastException here.
                targets.add((RandomTypeElement) e);
            }
        }

        // 存在动态元素
        if (targets.size() > 0) {
            for(RandomTypeElement e : targets) {
                Action a1 = Actions.alpha(0.3F, 0.3F, Interpolation.pow2Out);
                Action a2 = Actions.run(new ElementTypeRefresher(e));
                Action a3 = Actions.alpha(1.0F, 0.3F, Interpolation.pow2In);
                e.addAction(Actions.sequence(a1, a2, a3));
            }

            // The queue resumes after 0.2s, before the 0.6s fade sequences end, so later effects
            // start while these elements are still fading.
            board.addAction(Actions.delay(0.2F, Actions.run(new ResumeStepRunnable(this, next, params))));
        } else {
            // 无有效目标，直接继续后续流程
            next.dispatchCallback(params);
        }
    }

}
