/*
 * Builds a BaseProgressBar from two atlas regions, found by name from a layout definition or
 * passed in directly together with a maximum.
 */
package ui;

import app.util.ActorUtils;
import com.lorrolix.common.scene2d.ui.actors.BaseProgressBar;
import config.define.ActorDefine;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * The game's progress bar. In a layout, texturePath names the bar; its background is the region
 * of the same name ending in "Bg".
 */
public class CoinProgressBar extends BaseProgressBar {

	public CoinProgressBar(ActorDefine define) {
		// For texturePath "ui/bar", the background is "ui/barBg" and the bar is "ui/bar"; maxValue
		// keeps the base class's value.
		super(ActorUtils.findAtlasRegion(define.texturePath + "Bg"), ActorUtils.findAtlasRegion(define.texturePath));
	}

	public CoinProgressBar(int maxValue, TextureRegion background, TextureRegion bar) {
		super(background, bar);
		// Set after super, so it replaces whatever maxValue the base constructor left.
		this.maxValue = maxValue;
	}
}
