/*
 * Passes its element and the name "horizontalBomb" to ShadowEffect and adds nothing else.
 */
package effect;

import anim.ShadowEffect;
import element.Element;

public final class HorizontalBombEffect extends ShadowEffect {
    public HorizontalBombEffect(Element element) {
        super(element, "horizontalBomb");
    }
}
