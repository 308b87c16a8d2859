/*
 * An ElementAnimation fixed to the "threeEye" skin for the given element.
 */
package element.anim;

import element.Element;

public final class ThreeEyeAnimation extends ElementAnimation {
    public ThreeEyeAnimation(Element element) {
        super(element, "threeEye");
    }
}
