/*
 * Calls zzd on the service with the wrapped zzaq and a DeviceDataCallback, so this task completes
 * with device metadata.
 */
package app.transfer;

import com.google.android.gms.internal.auth.zzaq;
import com.google.android.gms.internal.auth.zzau;

public final class DeviceDataRequest extends TransferTask {

	public final zzaq request;

	public DeviceDataRequest(final zzaq request) {
		super(1608);
		this.request = request;
	}


	@Override
	public final void execute(final zzau service) {
		service.zzd(new DeviceDataCallback(this, this), request);
	}
}
