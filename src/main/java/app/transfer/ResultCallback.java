/*
 * Finishes a TransferOperation's task: zzd fails it with an AccountTransferException built from
 * the status, and zze completes it with a null result.
 */
package app.transfer;

import com.google.android.gms.auth.api.accounttransfer.AccountTransferException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.auth.zzan;

public final class ResultCallback extends zzan {

	public final TransferOperation owner;

	public ResultCallback(final TransferOperation owner) {
		this.owner = owner;
	}

	@Override
	public final void zzd(final Status status) {
		owner.completionSource.setException(new AccountTransferException(status));
	}

	@Override
	public final void zze() {
		// Null because the operations using this callback return no value.
		owner.completionSource.setResult(null);
	}
}
