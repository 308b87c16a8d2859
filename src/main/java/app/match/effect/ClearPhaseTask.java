/*
 * Runnable that records the BadBlockSpawnStep's priority as the level model's collectedCount, and
 * only then passes params on to the next listener.
 */
package app.match.effect;

import app.adapter.MultiListener;

import java.util.Map;

public final class ClearPhaseTask implements Runnable {
    public final BadBlockSpawnStep effect;
    public final MultiListener next;
    public final Map params;
    
    public ClearPhaseTask(BadBlockSpawnStep effect, MultiListener next, Map params) {
        this.effect = effect;
        this.next = next;
        this.params = params;
    }
    
    @Override
    public final void run() {
        effect.state.collectedCount = effect.priority;
        next.dispatchCallback(params);
    }
}
