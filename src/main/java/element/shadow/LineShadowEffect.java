/*
 * A ShadowEffect bound to the "line" skin for the given element.
 */
package element.shadow;

import anim.ShadowEffect;
import element.Element;

public final class LineShadowEffect extends ShadowEffect {
    public LineShadowEffect(Element element) {
        super(element, "line");
    }
}
