/*
 * Passes its element and the name "randomType" to ShadowEffect and adds nothing else.
 */
package effect;

import anim.ShadowEffect;
import element.Element;

public final class RandomTypeEffect extends ShadowEffect {
    public RandomTypeEffect(Element element) {
        super(element, "randomType");
    }
}
