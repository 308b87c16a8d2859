/*
 * Gives each subclass one ResultCallback, bound to this task, for calls that return no value.
 */
package app.transfer;

public abstract class TransferOperation extends TransferTask {

	public final ResultCallback callback;

	public TransferOperation(final int feature) {
		super(feature);
		this.callback = new ResultCallback(this);
	}

}
