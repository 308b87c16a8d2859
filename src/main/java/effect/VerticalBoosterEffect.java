/*
 * Passes its element and the name "verticalBooster" to ShadowEffect and adds nothing else.
 */
package effect;

import anim.ShadowEffect;
import element.Element;

public final class VerticalBoosterEffect extends ShadowEffect {
    public VerticalBoosterEffect(Element element) {
        super(element, "verticalBooster");
    }
}
