package app.match3.board;

import app.util.DebugLog;

import callback.ResponseCallback;

/**
 * Only logs the save result; nothing else happens on failure.
 */
public final class SaveResultLogger implements ResponseCallback {

    @Override
    public final void callback(CallbackResult result) {

        DebugLog.log("saveGameData() - result=" + result);
    }
}
