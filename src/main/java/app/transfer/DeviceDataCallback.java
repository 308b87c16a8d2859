/*
 * Completes the owning DeviceDataRequest's task with the DeviceMetaData passed to zzc; a status
 * passed to the inherited zzd fails it instead.
 */
package app.transfer;

import com.google.android.gms.auth.api.accounttransfer.DeviceMetaData;

public final class DeviceDataCallback extends TransferCallback {

	public final DeviceDataRequest owner;

	public DeviceDataCallback(final DeviceDataRequest owner,final TransferTask task) {
		super(task);
		this.owner = owner;
	}


	@Override
	public final void zzc(final DeviceMetaData result) {
		owner .completionSource.setResult(result);
	}
}
