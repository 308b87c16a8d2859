/*
 * Implements the activity listener callback interface and keeps the main activity passed to its
 * constructor.
 */
package app.listener;

import com.lorrolix.bubble2.MainActivity;

import callback.ActivityCallbacks;

public final class ActivityHolder implements ActivityCallbacks.ActivityListener {
	public final MainActivity activity;

	public ActivityHolder(MainActivity activity) {
		this.activity = activity;
	}
}
