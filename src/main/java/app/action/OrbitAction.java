/*
 * Each update places the target's centre on an ellipse around center at an angle of 2π times
 * percent. The path starts at the rightmost point and runs counter-clockwise, and the caller sets
 * center and both radii.
 */
package app.action;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;
import com.badlogic.gdx.utils.Align;

/**
 * Moves the actor's centre once round an ellipse about center over the duration.
 */
public class OrbitAction extends TemporalAction {

	public Vector2 center = new Vector2();
	public float radiusX, radiusY;

	@Override
	protected void update(float percent) {
		float angle = MathUtils.PI2 * percent;
		target.setPosition(center.x + radiusX * MathUtils.cos(angle), center.y + radiusY * MathUtils.sin(angle), Align.center);
	}
}
