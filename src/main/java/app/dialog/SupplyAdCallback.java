/*
 * Applies the outcome of a request started from SupplyDialog. On success it records one more
 * reward and closes the dialog with its purchase-done action. On failure it shows the returned
 * message as a warning toast over the dialog's stage.
 */
package app.dialog;

import cn.lorrolix.match3.ui.commons.Toast;
import com.badlogic.gdx.Gdx;
import com.lorrolix.common.LorroLix;
import com.lorrolix.common.LorroLixCallback;

public final class SupplyAdCallback implements LorroLixCallback {
	public final SupplyDialog dialog;

	public SupplyAdCallback(SupplyDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void callback(final CallbackData result) {
		// postRunnable runs the body on the render thread at the next frame, where scene2d actors
		// and the level state can be changed.
		Gdx.app.postRunnable(new Runnable() {
			public void run() {
				// Cleared on both outcomes so SupplyDialog.act() resumes updating the button. This
				// runs on the render thread through postRunnable.
				SupplyAdCallback.this.dialog.purchasing = false;
				if (result.result) {
					// Each success uses up one of the three free rewards SupplyDialog offers per
					// level.
					SupplyAdCallback.this.dialog.screen.level.levelState.purchaseCount++;
					SupplyAdCallback.this.dialog.hide(SupplyAdCallback.this.dialog.onPurchaseDone);
				} else {
					// result.msg is a localization key; it is turned into display text before the
					// toast shows it.
					Toast.create(LorroLix.localization.getString(result.msg)).showWarning(SupplyAdCallback.this.dialog.getStage());
				}
			}
		});
	}
}
