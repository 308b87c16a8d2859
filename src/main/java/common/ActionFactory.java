/*
 * Lays actors out in a row inside a group, and offers three hooks that only write a debug log
 * line.
 */
package common;

import app.util.DebugLog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

/**
 * Layout of the top-bar items, and the screen and challenge hooks.
 */
public final class ActionFactory {

	/**
	 * Puts the items into group in one row, spacing apart, with padding before the first and
	 * after the last, bottoms aligned, and sizes the group round them.
	 */
	public static void layoutItems(Group group, int spacing, int padding, Actor... items) {
		// Example: widths 30 and 40 with spacing 5 and padding 10 place the items at x 10 and 45,
		// leave x at 85 and make the group 95 wide; with no items the group becomes 2 * padding
		// wide and 0 high.
		float x = padding;
		float height = 0;
		for (int i = 0; i < items.length; i++) {
			Actor item = items[i];
			item.setPosition(x, 0);
			group.addActor(item);
			// Spacing is added only between items, not after the last one.
			x += item.getWidth() + (i < items.length - 1 ? spacing : 0);
			height = Math.max(height, item.getHeight());
		}
		group.setSize(x + padding, height);
	}

	public static void prepareScreen() {
		DebugLog.d("prepareScreen()");
	}

	public static void clearChallengeState() {
		DebugLog.d("clearChallengeState()");
	}

	public static void showDailyChallengeFinish() {
		DebugLog.d("showDailyChallengeFinish()");
	}
}
