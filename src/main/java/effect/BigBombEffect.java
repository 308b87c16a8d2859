/*
 * Passes its element and the name "bigBomb" to ShadowEffect and adds nothing else.
 */
package effect;

import anim.ShadowEffect;
import element.Element;

public final class BigBombEffect extends ShadowEffect {
    public BigBombEffect(Element element) {
        super(element, "bigBomb");
    }
}
