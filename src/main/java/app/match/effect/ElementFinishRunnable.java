/*
 * Recreates an element's static body when run, as the last action after the element has moved.
 */
package app.match.effect;

import element.Element;

public final class ElementFinishRunnable implements Runnable {
    public final Element element;

    public ElementFinishRunnable(Element element) {
        this.element = element;
    }

    @Override
    public final void run() {
        this.element.createStaticBody();
    }
}
