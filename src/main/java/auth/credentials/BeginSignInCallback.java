/*
 * Completes a Task from a sign-in reply: when zbb delivers a status and BeginSignInResult, the
 * stored TaskCompletionSource is finished.
 */
package auth.credentials;

import com.google.android.gms.auth.api.identity.BeginSignInResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.TaskUtil;
import com.google.android.gms.internal.auth_api.zbx;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class BeginSignInCallback extends zbx {
    public final TaskCompletionSource resultSource;

    public BeginSignInCallback(TaskCompletionSource source) {
        this.resultSource = source;
    }

    @Override
    public final void zbb(Status status, BeginSignInResult result) {
        // Sets the result on a success status, otherwise fails the task with an ApiException built
        // from the status.
        TaskUtil.setResultOrApiException(status, result, this.resultSource);
    }
}
