/*
 * A pooled scene2d action that flies the target along a quadratic Bézier curve. begin fixes the
 * start and puts one control point beside the path's midpoint, update evaluates the curve at the
 * interpolated percent, and reset clears the arc settings before the action is reused.
 */
package action;

import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;

/**
 * Moves the actor from where it stands when the action starts to (endX, endY) on a curve. The
 * curve bows sideways from the straight path by arcHeight plus arcRatio times the distance; flip
 * bows it to the other side.
 */
public class FlyEffectAction extends TemporalAction {

	public float endX, endY;
	public float arcHeight;
	public float arcRatio;
	public boolean flip;
	private float startX, startY, controlX, controlY;

	public void setPosition(float x, float y) {
		endX = x;
		endY = y;
	}

	@Override
	protected void begin() {
		// The start is read when the action first runs, not when it is created, so earlier steps
		// of a sequence decide where the flight starts.
		startX = target.getX();
		startY = target.getY();
		float dx = endX - startX, dy = endY - startY;
		float length = (float) Math.sqrt(dx * dx + dy * dy);
		float bow = arcHeight + arcRatio * length;
		// The left-hand normal of the path, so a path to the right bows upwards.
		float nx = length == 0 ? 0 : -dy / length, ny = length == 0 ? 1 : dx / length;
		if (flip) {
			bow = -bow;
		}
		// Example: start (0,0), end (100,0) and arcRatio 0.2 give length 100, bow 20 and control
		// (50,20); the curve's midpoint then lies at (50,10), half the bow. A zero-length flight
		// puts the control point straight above the start, or below it with flip.
		controlX = startX + dx / 2 + nx * bow;
		controlY = startY + dy / 2 + ny * bow;
	}

	@Override
	protected void update(float percent) {
		float u = 1 - percent;
		// At percent 0 this is the start and at 1 exactly the end point, whatever the control
		// point is.
		float x = u * u * startX + 2 * u * percent * controlX + percent * percent * endX;
		float y = u * u * startY + 2 * u * percent * controlY + percent * percent * endY;
		target.setPosition(x, y);
	}

	@Override
	public void reset() {
		super.reset();
		// endX and endY are not cleared because setPosition sets them on every configured use.
		arcHeight = 0;
		arcRatio = 0;
		flip = false;
	}
}
