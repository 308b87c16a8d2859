/*
 * Continues a step chain for a VortexTrigger: it keeps the owner, the next listener and its
 * arguments, and when run it records the owner's priority and dispatches the arguments.
 */
package app.match.effect;

import app.adapter.MultiListener;

import java.util.Map;

final public class ResumeRunnable implements Runnable {
    public final VortexTrigger owner;
    public final MultiListener next;
    public final Map args;

    public ResumeRunnable(VortexTrigger owner, MultiListener next, Map args) {
        this.owner = owner;
        this.next = next;
        this.args = args;
    }

    @Override
    public final void run() {
        // priority is recorded before dispatching, so the next step sees it.
        this.owner.state.collectedCount = this.owner.priority;
        this.next.dispatchCallback(this.args);
    }
}
