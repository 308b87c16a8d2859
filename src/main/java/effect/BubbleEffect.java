/*
 * Passes its element, the name "game/helper" and a null skin to ShadowEffect, adding nothing else.
 */
package effect;

import anim.ShadowEffect;
import element.Element;

/** The bubble helper on the helper skeleton (idle, explode, fly and arrive per hits left). */
public final class BubbleEffect extends ShadowEffect {
    public BubbleEffect(Element element) {
        super(element, "game/helper", null);
    }
}
