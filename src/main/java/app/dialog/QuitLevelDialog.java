/*
 * A dialog with two buttons: close hides it without a callback, and quit hides it and runs
 * hideCallback. Both play the click sound first.
 */
package app.dialog;

import app.ui.QuitLevelView;
import app.util.SoundPlayer;
import app.util.UiLoader;
import cn.lorrolix.frame.BaseDialog;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public final class QuitLevelDialog extends BaseDialog {

	public final QuitLevelView dialogView;
	/**
	 * Runs only on the quit path; the close button passes null instead.
	 */
	public Runnable hideCallback;

	public QuitLevelDialog() {
		super();
		dialogView = new QuitLevelView(2);
	}

	@Override
	public void initUI() {
		dialogView.setup(this);
	}

	@Override
	public void bindListeners() {
		dialogView.closeButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				SoundPlayer.play("common/sound.button.click");
				hide(null);
				super.clicked(event, x, y);
			}
		});

		dialogView.quitButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				SoundPlayer.play("common/sound.button.click");
				hide(hideCallback);
				super.clicked(event, x, y);
			}
		});
	}

	@Override
	public void bindUI() {
		UiLoader.load(this, "ui/dialog/quit_level_dialog.xml");
	}
}
