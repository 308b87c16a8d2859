/*
 * Game listener that exposes safeArea, which CutoutChecker fills in. getSafeAreaInsets returns the
 * same Rectangle instance, so later updates reach callers already holding it. gameView must be
 * assigned before CutoutChecker runs.
 */
package app.platform;

import android.app.Activity;

import cn.lorrolix.frame.VGame;
import cn.lorrolix.frame.VGameListener;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.math.Rectangle;

public final class SafeAreaListener implements VGameListener {

	public final Activity activity;

	public final Rectangle safeArea = new Rectangle( );
	
	public SafeAreaListener(Activity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public Pixmap getIphoneXPixmap(String resFile)
	{
		// 暂不实现刘海屏幕适配
		return null;
	}

	@Override
	public Rectangle getSafeAreaInsets()
	{
		return safeArea;
	}

	public VGame gameView;
}
