/*
 * A field-only holder of five plain Actor references for a single card, each null until set.
 */
package game.ads;

import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Actors of one lottery card (template lotteryItem); the card assigns them: its face-down look
 * (offGroup), its face-up look (onGroup) with the prize's numLabel and image, and light.
 */
public final class LotteryItemViews {
	public Actor numLabel, offGroup, onGroup, image, light;
}
