/*
 * Handles the user service reply to a name change. On success it posts a "succeed" toast on the
 * setting dialog's stage to the render thread; a failed result shows nothing.
 */
package app.dialog;

import app.service.ResponseCallback;
import cn.lorrolix.match3.ui.commons.Toast;
import com.badlogic.gdx.Gdx;
import com.lorrolix.common.LorroLix;

public final class SucceedCallback implements ResponseCallback {
	
	public final SettingDialog dialog;

	public SucceedCallback(final SettingDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void callback(ResponseCallback.CallbackResult result) {
		if (result.success) {
			// The toast is posted so it is created on the render thread rather than the thread
			// that delivered the response.
			Gdx.app.postRunnable(new Runnable() {
				@Override
				public void run() {
					Toast.create(LorroLix.localization.getString("strings/msg_oper_succeed")).show(dialog.getStage());
				}
			});
		}
	}
}
