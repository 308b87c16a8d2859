/*
 * Runnable that builds a FrozenElement when run. The element's game is read at that moment, not
 * when the task is made, and it is stored in the overlay's board field.
 */
package app.match.effect;

import element.Element;
import element.FrozenElement;

/**
 * Creates an ice overlay linked to a specific element.
 */
public final class CreateIceOverlayTask implements Runnable {
    public final Element element;

    public CreateIceOverlayTask(Element element) {
        super();
        this.element = element;
    }
    
    /**
     * The overlay refers back to the element and its game, and replaces any existing iceOverlay.
     */
    @Override
    public final void run() {
        FrozenElement ee = new FrozenElement();
        ee.element = element;
        ee.board = element.game;
        // Attached last, after both back-links are in place.
        element.iceOverlay = ee;
    }
}
