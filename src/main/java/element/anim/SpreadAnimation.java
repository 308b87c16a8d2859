/*
 * An ElementAnimation fixed to the "spread" skin for the given element.
 */
package element.anim;

import element.Element;

public final class SpreadAnimation extends ElementAnimation {
    public SpreadAnimation(Element element) {
        super(element, "spread");
    }
}
