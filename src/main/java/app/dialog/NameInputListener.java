/*
 * Receives text from a libGDX text input prompt and applies it as the player's new display name in
 * SettingDialog. The work is posted with Gdx.app.postRunnable so it runs on the render thread.
 * Blank text or an unchanged name does nothing. Otherwise the name is limited to 25 characters,
 * shown in the dialog, saved locally and sent to the user service; SucceedCallback reports
 * success. Cancelling does nothing.
 */
package app.dialog;

import cn.lorrolix.restful.entity.SocializeUser;

import a1.PriceFormatter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import app.progress.GameSaveStore;
import app.service.ServiceRegistry;

public final class NameInputListener implements Input.TextInputListener {
	public final SettingDialog dialog;

	public NameInputListener(SettingDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void canceled() {
	}

	@Override
	public final void input(final String text) {
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				String trim = text.trim();
				if (trim.length() > 0) {
					SettingDialog dialog = NameInputListener.this.dialog;
					// The check uses the full trimmed text, before any shortening.
					if (!trim.equals(dialog.userInfo.user.getDisplayName())) {
						if (trim.length() > 25) {
							// Example: a 30-character name keeps its first 25 characters, and
							// "..." is added after them.
							trim = PriceFormatter.concat(trim.substring(0, 25), "...");
						}
						dialog.views.nameLabel.setText(trim);
						// The update sent to the server carries only the user's id and the new
						// name.
						SocializeUser socializeUser = new SocializeUser();
						dialog.userInfo.user.setDisplayName(trim);
						GameSaveStore.getInstance().saveGameState(dialog.userInfo);
						socializeUser.setId(dialog.userInfo.user.getId());
						socializeUser.setDisplayName(trim);
						ServiceRegistry.userService.updateUser(socializeUser, new SucceedCallback(dialog));
					}
				}
			}
		});
	}
}
