/*
 * Shows a short message popup loaded from the "toast" layout. It sizes itself to the text, centres
 * on the stage, then fades and scales in, stays, fades out and removes itself.
 */
package cn.lorrolix.match3.ui.commons;

import app.util.ActorUtils;
import app.util.UiLoader;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import game.ads.FailureDialogUi;

public final class Toast extends Group {

	public final float stayTime = 1.5f;
	public final float fadeTime = .3f;
	public final FailureDialogUi ui = new FailureDialogUi(2);
	
	public Toast() {
		UiLoader.load(this ,"toast");
		ui.bind(this);
	}

	public static Toast create(String message) {
		Toast toast = new Toast();
		toast.setMessage(message);
		return toast;
	}

	// sizes the toast to the message, wrapping text wider than 500
	public void setMessage(String message) {
		Label label = (Label) ui.label;
		label.setWrap(false);
		label.setText(message);
		// The label is measured unwrapped first, so prefWidth is the full single-line width.
		float prefWidth = label.getPrefWidth();
		float prefHeight = label.getPrefHeight();
		// Width is at least 300 and at most 500. Text wider than 500 wraps at 500 and its height
		// is measured again.
		float width = Math.max(prefWidth, 300f);
		if (width > 500f) {
			label.setWrap(true);
			label.setWidth(500f);
			prefHeight = label.getPrefHeight();
			width = 500f;
		}
		float height = Math.max(prefHeight, 80f);
		// The label sits 100 from the left with 40 padding on the right and 40 above and below. A
		// 200×30 message gives 300×80, so the toast is 440×160.
		setSize(width + 100f + 40f, height + 40f + 40f);
		((Image) ui.background).setSize(getWidth(), getHeight());
		label.setSize(width, height);
		label.setPosition(100f, getHeight()/2 - label.getHeight()/2);
		((Image) ui.icon).setY(getHeight()/2 - ((Image) ui.icon).getHeight()/2);
	}

	public void showWarning(Stage stage) {
		((Image) ui.icon).setDrawable(ActorUtils.createDrawable("core/toastWarn"));
		show(stage);
	}

	public void show(Stage stage) {
		// A null stage leaves the toast unshown.
		if (stage == null) {
			return;
		}
		setPosition(stage.getWidth()/2, stage.getHeight()/2, Align.center);
		stage.addActor(this);

		// The toast starts fully transparent at scale 0.9. Its whole life lasts 0.3 + 1.5 + 0.3 =
		// 2.1 seconds before removeActor.
		setColor(Color.CLEAR);
		setScale(0.9f);
		addAction(Actions.sequence(
			Actions.parallel(
				Actions.scaleTo(1f, 1f, fadeTime, Interpolation.pow2In),
				Actions.alpha(1, fadeTime, Interpolation.pow2In)),
			Actions.delay(stayTime),
			Actions.parallel(
				Actions.scaleTo(0.9f, 0.9f, fadeTime, Interpolation.pow2Out),
				Actions.alpha(0, fadeTime, Interpolation.pow2Out)),
				Actions.removeActor()));
	}
}
