/*
 * A dialog whose confirm button shows the star count from a ReminderData. The first tap runs the
 * optional callback and, after a 2 s delay, hides the dialog. The overridden hide hides the gray
 * background at once. It starts the DialogHide action, which is given a runnable that removes the
 * dialog, and runs hideCallback right away rather than after that action finishes.
 */
package app.dialog;

import app.action.ActionFactory;
import app.util.SoundPlayer;
import app.util.UiLoader;
import cn.lorrolix.frame.BaseDialog;
import cn.lorrolix.match3.core.entity.ReminderData;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import game.ads.FailureDialogUi;

import java.util.HashMap;
import java.util.Map;

public final class ConfirmDialog extends BaseDialog {

	public final FailureDialogUi dialogView;
	public final ReminderData entity;
	public Runnable callback;

	public ConfirmDialog(ReminderData entity) {
		super(false);
		this.dialogView = new FailureDialogUi(0);
		this.entity = entity;
	}

	@Override
	public void initUI() {
		dialogView.bind(this);

		// The star count is shown as plain text on the button.
		dialogView.confirmButton.setText(entity.stars + "");
	}

	@Override
	public void bindListeners() {
		dialogView.confirmButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// canTouch is cleared and never reset here, so the button acts once per dialog;
				// repeated taps are ignored.
				if (!canTouch) return;
				canTouch = false;
				SoundPlayer.play("common/sound.button.click");
				if (callback != null) callback.run();
				// hide is passed null, so nothing further runs after the delayed close.
				ConfirmDialog.this.addAction(Actions.delay(2, Actions.run(new Runnable() {
					@Override
					public void run() {
						ConfirmDialog.this.hide(null);
					}
				})));
			}
		});
	}

	@Override
	public void bindUI() {
		UiLoader.load(this, "buildConfirmDialog");
	}

    @Override
	public void hide(Runnable hideCallback) {
		Actor grayBg = this.grayBg;
		if (grayBg != null) {
			grayBg.setVisible(false);
		}

		Map<String, Runnable> runnableMap = new HashMap<String, Runnable>();
		// Removing the dialog from the stage is handed to the hide action through the "r.runnable"
		// key, not done directly here.
		runnableMap.put("r.runnable", new Runnable() {
			@Override
			public void run() {
				remove();
			}
		});
		ActionFactory.playAction(this, "action_dialog/DialogHide", runnableMap);
		// This runs as soon as the hide action has started, not when the dialog is finally
		// removed.
		if (hideCallback != null) {
			hideCallback.run();
		}
	}
}
