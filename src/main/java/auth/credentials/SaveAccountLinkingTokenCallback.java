/*
 * Completes a Task from a save-account-linking-token reply. It checks the status itself and does
 * not go through TaskUtil.
 */
package auth.credentials;

import com.google.android.gms.auth.api.identity.SaveAccountLinkingTokenResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.ApiExceptionUtil;
import com.google.android.gms.internal.auth_api.zbae;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class SaveAccountLinkingTokenCallback extends zbae {
    public final TaskCompletionSource resultSource;

    public SaveAccountLinkingTokenCallback(TaskCompletionSource source) {
        this.resultSource = source;
    }

    @Override
    public final void zbb(Status status, SaveAccountLinkingTokenResult result) {
        // On success the result is set as given, even if null; any other status fails the task
        // with an ApiException made from the status.
        if (status.isSuccess()) {
            resultSource.setResult(result);
        } else {
            resultSource.setException(ApiExceptionUtil.fromStatus(status));
        }
    }
}
