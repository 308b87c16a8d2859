/*
 * Connects a Play services callback to a Tasks API result. When zzb delivers a status and a
 * PendingIntent, the task completion source passed at construction is completed.
 */
package app.task;

import android.app.PendingIntent;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.TaskUtil;
import com.google.android.gms.internal.fido.zzab;
import com.google.android.gms.internal.fido.zzac;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class PendingIntentTaskCallback extends zzac {

	public final TaskCompletionSource taskCompletionSource;

	public PendingIntentTaskCallback(TaskCompletionSource taskCompletionSource) {
		super();
		this.taskCompletionSource = taskCompletionSource;
	}

	@Override
	public final void zzb(Status status, PendingIntent pendingIntent) {
		TaskUtil.setResultOrApiException(status, new zzab(pendingIntent), this.taskCompletionSource);
	}
}
