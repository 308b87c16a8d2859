/*
 * Passes its element and the name "colorBomb" to ShadowEffect and adds nothing else.
 */
package effect;

import anim.ShadowEffect;
import element.Element;

public final class ColorBombEffect extends ShadowEffect {
    public ColorBombEffect(Element element) {
        super(element, "colorBomb");
    }
}
