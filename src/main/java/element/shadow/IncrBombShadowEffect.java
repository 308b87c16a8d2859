/*
 * A ShadowEffect bound to the "incrBomb" skin for the given element.
 */
package element.shadow;

import anim.ShadowEffect;
import element.Element;

public final class IncrBombShadowEffect extends ShadowEffect {
    public IncrBombShadowEffect(Element element) {
        super(element, "incrBomb");
    }
}
