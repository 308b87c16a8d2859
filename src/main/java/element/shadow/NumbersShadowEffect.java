/*
 * A ShadowEffect bound to the "numbers" skin for the given element.
 */
package element.shadow;

import anim.ShadowEffect;
import element.Element;

public final class NumbersShadowEffect extends ShadowEffect {
    public NumbersShadowEffect(Element element) {
        super(element, "numbers");
    }
}
