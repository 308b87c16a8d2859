/*
 * Runs 1.5s after RefillEffect starts its flights. It stores RefillEffect's priority, 40 from its
 * constructor, in state.collectedCount, then resumes the queue through next with the same params.
 */
package app.match.effect;

import app.adapter.MultiListener;

import java.util.Map;

/** 记录执行顺序并继续后续流程 */
public final class ResumeAfterMoveRunnable implements Runnable {
    public final RefillEffect owner;
    public final MultiListener next;
    public final Map params;

    public ResumeAfterMoveRunnable(RefillEffect owner, MultiListener next, Map params) {
        this.owner = owner;
        this.next = next;
        this.params = params;
    }

    @Override
    public final void run() {
        owner.state.collectedCount = owner.priority;
        next.dispatchCallback(params);
    }
}
