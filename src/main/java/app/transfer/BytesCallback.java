/*
 * Sets the owning BytesRequest's completion source to the byte array passed to zzb; zzd,
 * inherited, fails it instead.
 */
package app.transfer;

public final class BytesCallback extends TransferCallback {

	public final BytesRequest owner;

	public BytesCallback(final BytesRequest owner, final TransferTask task) {
		super(task);
		this.owner = owner;
	}

	@Override
	public final void zzb(final byte[] result) {
		owner.completionSource.setResult(result);
	}
}
