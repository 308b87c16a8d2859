/*
 * Host callbacks; initHWRatio scales getSafeAreaInsets to stage units and skips them when it
 * returns null.
 */
package cn.lorrolix.frame;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.math.Rectangle;

/**
 * What the host platform tells the game about the device screen.
 */
public interface VGameListener {
	Pixmap getIphoneXPixmap(String resFile);

	/**
	 * Safe insets in screen pixels: x = left, y = bottom, width = right, height = top.
	 */
	Rectangle getSafeAreaInsets();
}
