/*
 * Base callback whose zzd fails its task's completion source with an AccountTransferException
 * built from the given status; subclasses add the method that sets a result.
 */
package app.transfer;

import com.google.android.gms.auth.api.accounttransfer.AccountTransferClient;
import com.google.android.gms.auth.api.accounttransfer.AccountTransferException;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.auth.zzan;

public class TransferCallback extends zzan {

	public final TransferTask task;

	public TransferCallback(final TransferTask task) {
		this.task = task;
	}

	@Override
	public final void zzd(final Status status) {
		final Api api = AccountTransferClient.j;
		task.completionSource.setException(new AccountTransferException(status)) ;
	}
}
