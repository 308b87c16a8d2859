/*
 * Passes its element and the name "horizontalBooster" to ShadowEffect and adds nothing else.
 */
package effect;

import anim.ShadowEffect;
import element.Element;

public final class HorizontalBoosterEffect extends ShadowEffect {
    public HorizontalBoosterEffect(Element element) {
        super(element, "horizontalBooster");
    }
}
