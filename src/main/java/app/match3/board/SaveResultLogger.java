/*
 * Logs the save result it is handed as a debug info line.
 */
package app.match3.board;

import app.util.DebugLog;

import app.service.ResponseCallback;

public final class SaveResultLogger implements ResponseCallback {

    @Override
    public final void callback(CallbackResult result) {

        DebugLog.info("saveGameData() - result=" + result);
    }
}
