/*
 * Answers the lottery's limit question from ad readiness alone; it keeps no draw count or other
 * state of its own.
 */
package lottery;

import app.action.ActionFactory;

/**
 * The lottery's draw limit. A dialog gives one free draw; once it is used, another go can only be
 * paid for with a rewarded ad.
 */
public final class LotteryHelper {

	/**
	 * Asked after a draw: true when the free draw is spent and a rewarded ad is ready to pay for
	 * another go, so the dialog offers it; false when no ad can be shown.
	 */
	public static boolean isLimitReached() {
		return ActionFactory.isAdReady();
	}
}
