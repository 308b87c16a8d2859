package app.match.effect;

import app.adapter.MultiListener;

import java.util.Map;

/**
 * Wraps dispatchCallback so it can run later from a scene2d action.
 */
public final class NextStepRunnable implements Runnable {
    public final MultiListener next;
    public final Map args;

    public NextStepRunnable(MultiListener next, Map args) {
        this.next = next;
        this.args = args;
    }

    @Override
    public final void run() {
        this.next.dispatchCallback(this.args);
    }
}
