/*
 * Calls AccountSync.onEmptyResult only when a response succeeds and carries no data.
 */
package app.story;

import app.account.AccountSync;
import app.service.ResponseCallback;

public final class EmptyResultCallback implements ResponseCallback {

    @Override
    public void callback(CallbackResult result) {
        if(result.success
                && result.data == null){
            AccountSync.onEmptyResult();
        }
    }
}
