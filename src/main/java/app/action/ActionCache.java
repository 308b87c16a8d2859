/*
 * A lazily created, process-wide map from action names to their parsed trees, filled by
 * app.action.ActionFactory.loadAction.
 */
package app.action;

import java.util.HashMap;

/**
 * Actions already parsed, by name ("action_dialog/DialogGrayBgShow").
 */
public final class ActionCache {

    public static ActionCache instance;

    public HashMap<String, Object> actions = new HashMap<String, Object>();

    /**
     * synchronized keeps two threads from each creating an instance; the map itself is a plain
     * HashMap with no locking.
     */
    public static synchronized ActionCache getInstance() {
        if (instance == null) {
            instance = new ActionCache();
        }
        return instance;
    }
}
