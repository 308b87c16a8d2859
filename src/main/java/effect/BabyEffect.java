/*
 * Builds an ElementEffect for its element on the "game/baby" skeleton, passing a null skin.
 */
package effect;

import element.Element;

/** The baby to save, on the baby skeleton; its skin is its colour. */
public final class BabyEffect extends ElementEffect {
    public BabyEffect(Element element) {
        super(element, "game/baby", null);
    }
}
