/*
 * Runnable that builds the covering when run rather than when created. The element's game is
 * therefore read at run time, and the task holds only the element.
 */
package app.match.effect;

import element.Element;
import element.CoveringEffect;

/**
 * Attaches a new CoveringEffect bound to the element and its game, replacing any existing
 * covering.
 */
public final class CreateCoveringTask implements Runnable {
    public final Element element;

    public CreateCoveringTask(Element element) {
        super();
        this.element = element;
    }

    @Override
    public final void run() {
        CoveringEffect ee = new CoveringEffect();

        // Both links are set before the covering is attached, so the element never holds a
        // covering without them.
        ee.element = element;
        ee.game = element.game;

        element.covering = ee;
    }
}
