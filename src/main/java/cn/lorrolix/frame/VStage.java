/*
 * Reads GameConfig when constructed, so a stage made before initHWRatio keeps the design size.
 */
package cn.lorrolix.frame;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.ExtendViewport;

/**
 * A screen's stage: the 720x1280 design extended to the window's aspect, GameConfig.width x GameConfig.height.
 */
public class VStage extends Stage {
	public VStage() {
		super(new ExtendViewport(GameConfig.width, GameConfig.height));
	}
}
