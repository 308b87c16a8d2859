/*
 * Attaches a new FrozenElement to an element as its iceOverlay, linking the overlay back to the
 * element and its board, then runs the callback, if any, that resumes the queue.
 */
package app.match.effect;

import element.Element;
import element.FrozenElement;

/** 为元素添加冰冻覆盖，然后执行回调 */
public final class FreezeApplyRunnable implements Runnable {
    public final Element element;
    public final Runnable callback;

    public FreezeApplyRunnable(Element element, ResumeAfterFreezeRunnable callback) {
        this.element = element;
        this.callback = callback;
    }

    @Override
    public final void run() {
        FrozenElement frozen = new FrozenElement();
        frozen.element = this.element;
        frozen.board = this.element.game;
        this.element.iceOverlay = frozen;
        if (this.callback != null) {
            this.callback.run();
        }
    }
}
