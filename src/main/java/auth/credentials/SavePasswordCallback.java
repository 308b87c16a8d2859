/*
 * Completes a Task from a save-password reply: the SavePasswordResult on a success status,
 * otherwise an ApiException from the status.
 */
package auth.credentials;

import com.google.android.gms.auth.api.identity.SavePasswordResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.TaskUtil;
import com.google.android.gms.internal.auth_api.zbag;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class SavePasswordCallback extends zbag {
    public final TaskCompletionSource resultSource;

    public SavePasswordCallback(TaskCompletionSource source) {
        this.resultSource = source;
    }

    @Override
    public final void zbb(Status status, SavePasswordResult savePasswordResult) {
        TaskUtil.setResultOrApiException(status, savePasswordResult, this.resultSource);
    }
}
