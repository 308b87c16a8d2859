/*
 * Base for account-transfer calls: doExecute saves the completion source, then passes the client's
 * service to the subclass's execute, whose callback later completes that source.
 */
package app.transfer;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.internal.auth.zzap;
import com.google.android.gms.internal.auth.zzau;
import com.google.android.gms.tasks.TaskCompletionSource;

public abstract class TransferTask extends TaskApiCall {

	public TaskCompletionSource completionSource;

	public TransferTask(final int feature) {
		super(null, false, feature);
	}

	public abstract void execute(zzau service);

	@Override
	public final void doExecute(final Api.AnyClient client, final TaskCompletionSource completionSource) {
		final BaseGmsClient gmsClient = (zzap) client;
		// Must be stored before execute, because the callbacks read it.
		this.completionSource = completionSource;
		this.execute((zzau) gmsClient.getService());
	}


}
