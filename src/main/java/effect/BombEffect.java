/*
 * Passes its element and the name "bomb" to ShadowEffect and adds nothing else.
 */
package effect;

import anim.ShadowEffect;
import element.Element;

public final class BombEffect extends ShadowEffect {
    public BombEffect(Element element) {
        super(element, "bomb");
    }
}
