/*
 * Runnable that reads the display cutout from the view's root window insets, copies its safe
 * insets into the owner's safeArea, recomputes the game view ratio and logs the cutout rectangles.
 * When the insets or the cutout are absent, it only logs.
 */
package app.platform;

import android.graphics.Rect;
import android.view.DisplayCutout;
import android.view.View;

import app.util.DebugLog;

import java.util.List;

public final class CutoutChecker implements Runnable {
	
	public final SafeAreaListener owner;
	public final View view;
	
	public CutoutChecker(SafeAreaListener owner, View view) {
		this.owner = owner;
		this.view = view;
	}
	
	@Override
	public void run() {
		View root = view;
		if (root.getRootWindowInsets() != null && root.getRootWindowInsets().getDisplayCutout() != null) {
			DisplayCutout displayCutout = root.getRootWindowInsets().getDisplayCutout();
			DebugLog.d("安全区域,left:" + displayCutout.getSafeInsetLeft() +",right=" + displayCutout.getSafeInsetRight() +",top=" + displayCutout.getSafeInsetTop() + ",bottom=" + displayCutout.getSafeInsetBottom());
			
			// Rectangle.set takes x, y, width and height, so these fields hold the left, bottom,
			// right and top insets. initHWRatio runs afterwards so it sees the new values, and
			// owner.gameView must already be assigned.
			owner.safeArea.set(
				displayCutout.getSafeInsetLeft(),
				displayCutout.getSafeInsetBottom(),
				displayCutout.getSafeInsetRight(),
				displayCutout.getSafeInsetTop() );
			owner.gameView.initHWRatio();
			
			List<Rect> rects = displayCutout.getBoundingRects();
			if(rects == null || rects.size() == 0){
				DebugLog.d("不是刘海屏");
			}else{
				DebugLog.d("刘海屏数量:" + rects.size());
				for(Rect rect : rects){
					DebugLog.d("刘海屏区域："+rect);
				}
			}

		} else {
			DebugLog.d("不是刘海屏");
		}
	}
}
