/*
 * A ShadowEffect subclass that only forwards the element and skin name; the spread and three-eye
 * animations extend it.
 */
package element.anim;

import anim.ShadowEffect;
import element.Element;

/**
 * Shadow effect of a piece that changes the board around it (spread, three-eye); its steps play
 * its animations.
 */
public class ElementAnimation extends ShadowEffect {
    public ElementAnimation(Element element, String skin) {
        super(element, skin);
    }
}
