/*
 * A stateless helper used by the coin fly effects.
 */
package app.common;

import java.util.ArrayList;

/**
 * Splits a reward into the parts that fly one by one.
 */
public final class AmountSplitter {

	/**
	 * At most 10 parts that add up to amount, the first ones one larger when it does not divide
	 * evenly: 25 gives 3,3,3,3,3,2,2,2,2,2; 4 gives 1,1,1,1; 0 gives none.
	 */
	public static ArrayList<Integer> splitAmount(int amount) {
		ArrayList<Integer> parts = new ArrayList<Integer>();
		// Capping the count at 10 keeps amount / count defined for positive amounts. For 0 or a
		// negative amount, count is not positive and the loop adds nothing.
		int count = Math.min(amount, 10);
		for (int i = 0; i < count; i++) {
			// The first amount % count parts get the extra one.
			parts.add(amount / count + (i < amount % count ? 1 : 0));
		}
		return parts;
	}
}
