/*
 * A ShadowEffect bound to the "boss" skin for the given element.
 */
package element.shadow;

import anim.ShadowEffect;
import element.Element;

public final class BossShadowEffect extends ShadowEffect {
    public BossShadowEffect(Element element) {
        super(element, "boss");
    }
}
