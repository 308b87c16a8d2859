/*
 * Sends the wrapped zzbb through the service's zze with the inherited ResultCallback, so the task
 * ends with a null result or an exception.
 */
package app.transfer;

import com.google.android.gms.internal.auth.zzau;
import com.google.android.gms.internal.auth.zzbb;

public final class ParcelRequest 
extends TransferOperation {

	public final zzbb options;

	public ParcelRequest(final zzbb options) {
		super(1609);
		this.options = options;
	}

	@Override
	public final void execute(final zzau service) {
		service.zze(this.callback, options);
	}

}
