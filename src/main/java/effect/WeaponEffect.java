/*
 * Each frame, after the base update, copies rotation onto the skeleton's root bone and sets the
 * actor's scale to pulse divided by 1.4.
 */
package effect;

import anim.ShadowEffect;
import element.Element;

/** A weapon turning and pulsing; its element drives rotation and pulse every frame. */
public final class WeaponEffect extends ShadowEffect {
    public float rotation;
    public float pulse = 1.3f;
    public boolean growing = true;

    public WeaponEffect(Element element) {
        super(element, "weapon");
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        skeleton.getRootBone().setRotation(rotation);
        // With the starting pulse of 1.3 the scale is about 0.93; a pulse of 1.4 draws it at full
        // size.
        setScale(pulse / 1.4f);
    }
}
