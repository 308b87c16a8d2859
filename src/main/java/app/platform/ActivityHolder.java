/*
 * Holds the Android Activity so that code depending only on ActivityHolderBase can carry it.
 */
package app.platform;

import android.app.Activity;

import app.analysis.ActivityHolderBase;

public final class ActivityHolder implements ActivityHolderBase {
	
	public ActivityHolder(Activity activity) {
		this.activity = activity;
	}
	
	public final Activity activity;
}
