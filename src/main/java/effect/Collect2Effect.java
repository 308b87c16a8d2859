/*
 * Passes its element and the name "collect2" to ShadowEffect and adds nothing else.
 */
package effect;

import anim.ShadowEffect;
import element.Element;

public final class Collect2Effect extends ShadowEffect {
    public Collect2Effect(Element element) {
        super(element, "collect2");
    }
}
