/*
 * Completes a Task with the PendingIntent that zbb delivers, or fails it with an ApiException when
 * the status is not a success.
 */
package auth.credentials;

import android.app.PendingIntent;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.TaskUtil;
import com.google.android.gms.internal.auth_api.zbac;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class PendingIntentCallback extends zbac {
    public final TaskCompletionSource resultSource;

    public PendingIntentCallback(TaskCompletionSource source) {
        this.resultSource = source;
    }

    @Override
    public final void zbb(Status status, PendingIntent intent) {
        TaskUtil.setResultOrApiException(status, intent, this.resultSource);
    }
}
