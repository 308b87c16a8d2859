/*
 * Passes its element and the name "collect1" to ShadowEffect and adds nothing else.
 */
package effect;

import anim.ShadowEffect;
import element.Element;

public final class Collect1Effect extends ShadowEffect {
    public Collect1Effect(Element element) {
        super(element, "collect1");
    }
}
