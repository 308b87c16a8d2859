/*
 * A field-only holder for the reminder's labels and actors; nothing here assigns them, so they
 * stay null until set.
 */
package game.ads;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

/**
 * Actors of the buildStateReminder template; anchorActor is where speed-up coins fly to.
 */
public final class BuildReminderWidgets {
	public Label timeLabel, nameLabel;
	public Actor buildGroup, finishGroup, coin, stateNew, stateRemove, tail, anchorActor;
}
