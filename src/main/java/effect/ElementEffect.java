/*
 * Non-final base that forwards its element, skeleton name and skin unchanged to ShadowEffect;
 * subclasses such as BabyEffect fix the name and the skin.
 */
package effect;

import anim.ShadowEffect;
import element.Element;

/**
 * A shadow effect whose skeleton is changed by its element (its skin follows the element's
 * state).
 */
public class ElementEffect extends ShadowEffect {
    public ElementEffect(Element element, String skeletonName, String skin) {
        super(element, skeletonName, skin);
    }
}
