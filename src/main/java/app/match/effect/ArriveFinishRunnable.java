/*
 * Finishes a refill flight by placing the element at its target point, adding it to the board's
 * top bar and giving it a static body. It then clears the exploded flag on any flying overlay and
 * switches a bubble element's shadow animation.
 */
package app.match.effect;

import anim.ShadowEffect;

import app.match.special.BubbleElement;

import com.badlogic.gdx.math.Vector2;

import element.Element;
import element.FlyingElement;

/** 飞行到达后放置元素 */
public final class ArriveFinishRunnable implements Runnable {
    public final RefillEffect owner;
    public final Element element;
    public final Vector2 target;

    public ArriveFinishRunnable(RefillEffect owner, Element element, Vector2 target) {
        this.owner = owner;
        this.element = element;
        this.target = target;
    }

    @Override
    public final void run() {
        // RefillEffect aims the flight at cellStagePos but passes cellLocalPos as this target, so
        // the final position is set separately here.
        element.setPosition(target.x, target.y);
        owner.context.topBar.addElement(element);
        element.createStaticBody();
        // 移动完成，标记为非爆炸并播放落地特效
        FlyingElement flying = element.flyingOverlay;
        if (flying != null) {
            flying.exploded = false;
        }
        if (element instanceof  BubbleElement) {
            BubbleElement bubble = (BubbleElement) element;
            ShadowEffect shadow = (ShadowEffect) bubble.shadowEffect;
            // The hit count is read through the shadow's own element, cast to BubbleElement.
            // Exactly 2 hits left picks arrive then idle2, and any other count picks arrive2 then
            // idle3.
            if (((BubbleElement) shadow.element).hitsLeft == 2) {
                shadow.setAnimation("arrive", false);
                shadow.addAnimation("idle2");
            } else {
                shadow.setAnimation("arrive2", false);
                shadow.addAnimation("idle3");
            }
        }
    }
}
