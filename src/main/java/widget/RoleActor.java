/*
 * Wraps a skeleton obtained from SkeletonPool for a name and scale, with its own
 * AnimationStateData and AnimationState, as a scene2d actor. act advances the state and poses the
 * skeleton; draw copies the actor's position, scale and tint onto the skeleton and renders it with
 * one renderer shared by all instances. The actor's size is the skeleton data's width and height
 * times the construction scale.
 */
package widget;

import app.util.SkeletonPool;
import app.util.SkeletonPool.SkeletonType;
import config.define.ActorDefine;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationState.TrackEntry;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonRenderer;

/**
 * A spine skeleton on the stage, playing its animations on track 0. While locked, play and add
 * are ignored (set still plays). While active, a one-shot animation with nothing queued after it
 * falls back to the skeleton's "idle" loop.
 */
public class RoleActor extends Actor {

	private static SkeletonRenderer renderer;

	public final Skeleton skeleton;
	public final AnimationStateData stateData;
	public final AnimationState animationState;
	public boolean locked;
	public boolean active = true;

	/**
	 * A layout's RoleActor names its skeleton in texturePath.
	 */
	public RoleActor(ActorDefine define) {
		this(define.texturePath, 1f);
	}

	public RoleActor(String skeletonName) {
		this(skeletonName, 1f);
	}

	public RoleActor(String skeletonName, float scale) {
		skeleton = SkeletonPool.getInstance().obtain(new SkeletonType(skeletonName, scale));
		stateData = new AnimationStateData(skeleton.getData());
		animationState = new AnimationState(stateData);
		setSize(skeleton.getData().getWidth() * scale, skeleton.getData().getHeight() * scale);
		animationState.addListener(new AnimationState.AnimationStateAdapter() {
			@Override
			public void complete(TrackEntry entry) {
				// Idle is set only for a non-looping entry that nothing follows and that is still
				// the track's current entry, and only when the skeleton has an "idle" animation,
				// since setting an unknown name throws.
				if (active && !entry.getLoop() && entry.getNext() == null
						&& animationState.getCurrent(entry.getTrackIndex()) == entry
						&& skeleton.getData().findAnimation("idle") != null) {
					animationState.setAnimation(entry.getTrackIndex(), "idle", true);
				}
			}
		});
	}

	public TrackEntry setAnimation(String name, boolean loop) {
		return animationState.setAnimation(0, name, loop);
	}

	public TrackEntry playAnimation(String name, boolean loop) {
		// Returns null when locked, so callers must allow for a null entry.
		return locked ? null : setAnimation(name, loop);
	}

	/**
	 * Plays the animation and runs onComplete when it completes (each loop, when looping).
	 */
	public TrackEntry playAnimation(String name, boolean loop, final Runnable onComplete) {
		TrackEntry entry = playAnimation(name, loop);
		// A locked actor never runs onComplete, because no entry was started.
		if (entry != null && onComplete != null) {
			// The entry's own listener runs alongside the state listener, so the idle fallback
			// still applies.
			entry.setListener(new AnimationState.AnimationStateAdapter() {
				@Override
				public void complete(TrackEntry entry) {
					onComplete.run();
				}
			});
		}
		return entry;
	}

	/**
	 * Queues the animation after the current one.
	 */
	public TrackEntry addAnimation(String name, boolean loop) {
		// With delay 0, the new entry starts when the current one reaches its end.
		return locked ? null : animationState.addAnimation(0, name, loop, 0);
	}

	public TrackEntry addAnimation(String name) {
		return addAnimation(name, true);
	}

	/**
	 * Shows the skin of that name.
	 */
	public void setColor(String skin) {
		skeleton.setSkin(skin);
		// Resets the slots so that attachments of the new skin show instead of the old ones.
		skeleton.setSlotsToSetupPose();
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		animationState.update(delta);
		// Completion events are raised while the state is applied.
		animationState.apply(skeleton);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		if (renderer == null) {
			renderer = new SkeletonRenderer();
		}
		skeleton.setPosition(getX(), getY());
		skeleton.setScale(getScaleX(), getScaleY());
		// The parent's alpha multiplies in: 0.8 under 0.5 gives 0.4.
		skeleton.getColor().set(getColor()).a *= parentAlpha;
		// Bones are placed after position and scale are set; otherwise the draw would use the
		// previous transform.
		skeleton.updateWorldTransform();
		int src = batch.getBlendSrcFunc(), dst = batch.getBlendDstFunc();
		renderer.draw(batch, skeleton);
		// The renderer may switch blend functions per slot, so the batch's previous pair is
		// restored for later actors.
		batch.setBlendFunction(src, dst);
	}
}
