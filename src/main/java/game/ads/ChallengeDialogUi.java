/*
 * A field-only holder with no lookup logic of its own; reading a field before the dialog fills it
 * yields null.
 */
package game.ads;

import app.widget.TextButton;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

/**
 * Actors of the daily challenge dialog (ui/dialog/daily_challenge_dialog.xml); the dialog assigns
 * them in initUI.
 */
public final class ChallengeDialogUi {
	public Label nextTimeLabel, onceMoreCoinLabel, timeLabel;
	public Group finishGroup, onceMoreGroup, reward1, reward2, rewardFrameGroup, rewardGroup, timeGroup;
	public TextButton challengeButton, onceMoreButton;
	public Actor limitLabel;
}
