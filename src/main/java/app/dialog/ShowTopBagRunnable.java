/*
 * Runnable that calls showTopBag on the held BuyHeartDialog each time it runs.
 */
package app.dialog;

public final class ShowTopBagRunnable implements Runnable {
	public final BuyHeartDialog dialog;

	public ShowTopBagRunnable(BuyHeartDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void run() {
		this.dialog.showTopBag();
	}
}
