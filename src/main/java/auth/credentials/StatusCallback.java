/*
 * Binder stub that receives only a Status. onResult completes the task with a null result on
 * success, or fails it with an ApiException.
 */
package auth.credentials;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.IStatusCallback;
import com.google.android.gms.common.api.internal.TaskUtil;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class StatusCallback extends IStatusCallback.Stub {
    public final TaskCompletionSource resultSource;

    public StatusCallback(TaskCompletionSource source) {
        this.resultSource =  source;
    }

    @Override
    public final void onResult(Status status) {
        TaskUtil.setResultOrApiException(status, this.resultSource);
    }
}
