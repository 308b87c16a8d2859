/*
 * Commits a conveyor shift to the model once WheelRotateStep's slide animation has ended. Every
 * element read from a source cell is stored at that cell's target and given the target's column
 * and row. The engine then rebuilds its actions.
 */
package app.match.effect;

import cn.lorrolix.match3.core.entity.CellData;
import com.badlogic.gdx.math.GridPoint2;
import element.Element;
import element.LevelModel;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class RefreshPositionsRunnable implements Runnable {
    public final WheelRotateStep step;
    public final Map positions;

    public RefreshPositionsRunnable(WheelRotateStep step, Map positions) {
        this.step = step;
        this.positions = positions;
    }

    // Moves every element from its source cell to the target cell given by the conveyor data.
    @Override
    public final void run() {
        // All sources are read before any write, so a swap such as (1,1)→(2,1) together with
        // (2,1)→(1,1) moves both elements instead of losing one.
        HashMap cache = new HashMap();
        Map positions = this.positions;
        Iterator sources = positions.keySet().iterator();

        LevelModel levelModel = this.step.state;
        while (sources.hasNext()) {
            GridPoint2 source = (GridPoint2) sources.next();
            Element element = levelModel.getElement(source.x, source.y);
            cache.put(source, element);
        }

        Element element;
        GridPoint2 target;
        // target is replaced by the destination position before the update clause calls
        // setElement, and that call also runs when the element is null.
        for (Iterator targets = cache.keySet().iterator(); targets.hasNext(); levelModel.setElement(target.x, target.y, element)) {
            target = (GridPoint2) targets.next();
            element = (Element) cache.get(target);
            target = ((CellData) positions.get(target)).position;
            if (element != null) {
                element.column = target.x;
                element.row = target.y;
            }
        }

        this.step.state.collectedCount = this.step.priority;
        // This step ends through engine.rebuildActions, not through dispatchCallback.
        this.step.engine.rebuildActions();
    }
}
