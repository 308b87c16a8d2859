/*
 * Static helpers for scene2d tweens and plane geometry. Fly actions come already configured from
 * the scene2d action pool, and mirrorAt reflects a line off a vertical wall.
 */
package action;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import config.define.Point2D;

/**
 * Tween and geometry helpers.
 */
public final class ActionFactory {

	public static float distance(float x1, float y1, float x2, float y2) {
		return Vector2.dst(x1, y1, x2, y2);
	}

	/**
	 * A pooled fly to (x, y) that bows arcRatio times the distance to one side, or the other when
	 * flip is set.
	 */
	public static FlyEffectAction createFlyAction(float x, float y, float arcRatio, boolean flip, float duration, Interpolation interpolation) {
		// Actions.action takes the instance from the pool, so it may be a reused one.
		// FlyEffectAction.reset clears the arc fields, setPosition overwrites the end point, and
		// arcHeight keeps its reset value of 0.
		FlyEffectAction action = Actions.action(FlyEffectAction.class);
		action.setPosition(x, y);
		action.arcRatio = arcRatio;
		action.flip = flip;
		action.setDuration(duration);
		action.setInterpolation(interpolation);
		return action;
	}

	public static <T extends Action> T obtain(Class<T> type) {
		return Actions.action(type);
	}

	/**
	 * The line y = x*X + y reflected at the wall X = wallX, starting where it meets the wall.
	 */
	public static Point2D mirrorAt(Point2D line, float wallX) {
		// Worked example: slope 2, intercept 1 and a wall at 3 give hitY 7. The mirror has slope
		// -2 and intercept 13, which also passes through (3, 7), the point kept in vector.
		double hitY = line.x * wallX + line.y;
		Point2D mirror = new Point2D(-line.x, hitY + line.x * wallX);
		mirror.vector = new Vector2(wallX, (float) hitY);
		return mirror;
	}
}
