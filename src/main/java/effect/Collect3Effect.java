/*
 * Passes its element and the name "collect3" to ShadowEffect and adds nothing else.
 */
package effect;

import anim.ShadowEffect;
import element.Element;

public final class Collect3Effect extends ShadowEffect {
    public Collect3Effect(Element element) {
        super(element, "collect3");
    }
}
