/*
 * Builds a spine overlay and attaches it to its element in the constructor, centred in the
 * element's local coordinates, so it moves and leaves the stage together with the element.
 */
package anim;

import element.Element;
import widget.RoleActor;

/**
 * The spine animation drawn over a special element, a child of the element at its centre. A
 * skin picks the piece's look when the skeleton is shared.
 */
public class ShadowEffect extends RoleActor {
    public final Element element;

    public ShadowEffect(Element element, String skeletonName, String skin) {
        super(skeletonName, 1f);
        this.element = element;
        if (skin != null) {
            setColor(skin);
        }
        setPosition(element.getWidth() / 2f, element.getHeight() / 2f);
        // The idle loop starts only when the skeleton defines an "idle" animation; otherwise no
        // animation is set here.
        if (skeleton.getData().findAnimation("idle") != null) {
            setAnimation("idle", true);
        }
        element.addActor(this);
    }

    public ShadowEffect(Element element, String skin) {
        // The short form uses the shared "game/animationEle" skeleton, so the skin is what tells
        // the pieces apart.
        this(element, "game/animationEle", skin);
    }
}
