/*
 * Wraps either a zzav or a zzaz payload. The constructor used fixes both kind and the key passed
 * to TaskApiCall, and execute dispatches on kind to the matching service call.
 */
package app.transfer;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.internal.auth.zzau;
import com.google.android.gms.internal.auth.zzav;
import com.google.android.gms.internal.auth.zzaz;

public final class ServiceRequest 
extends TransferOperation {

	public final AbstractSafeParcelable payload;
	// 0: zzaz 请求, 1: zzav 请求
	public final int kind;

	public ServiceRequest(final zzav request) {
		super(1610);
		kind = 1;
		payload = request;
	}


	public ServiceRequest(final zzaz request) {
		super(1606);
		kind = 0;
		payload = request;
	}


	@Override
	public final void execute(final zzau service) {
		// Any kind other than 0 takes the zzav path; the cast holds because only the zzav
		// constructor sets kind to 1.
		switch (kind) {
		default:
			 service.zzf(callback, (zzav)payload);
			 break;
		case 0:
			 service.zzh(callback, (zzaz) payload);
			 break;
		}
	}
}
