/*
 * Calls zzg on the service with the wrapped zzax and a BytesCallback, so this task completes with
 * a byte array.
 */
package app.transfer;

import com.google.android.gms.internal.auth.zzau;
import com.google.android.gms.internal.auth.zzax;

public final class BytesRequest extends TransferTask {

	public final zzax request;

	public BytesRequest(final zzax request) {
		super(1607);
		this.request = request;
	}


	@Override
	public final void execute(final zzau service) {
		service.zzg(new BytesCallback(this, this), request);
	}
}
