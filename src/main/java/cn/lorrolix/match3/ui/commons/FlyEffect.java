/*
 * Creates count item actors at startVec under this effect's parent, hidden and at scale 0. After
 * delayTime it starts their flights, staggered by intervalTime. Each item pops up 30 units while
 * scaling to 1, then eases to endVec over moveTime. On arrival an item plays a sound, reports its
 * index to perRunnable and removes itself. The last index also removes the effect and runs
 * finishRunnable. startVec and endVec must be set, and the effect added to a parent, before
 * start().
 */
package cn.lorrolix.match3.ui.commons;

import app.util.ActorUtils;
import app.util.SoundPlayer;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;
import com.badlogic.gdx.utils.Align;

import java.util.ArrayList;
import java.util.List;

public abstract class FlyEffect extends Actor {

	Vector2 startVec;
	Vector2 endVec;
	int count;


	/**
	 * Times are in seconds.
	 */
	float moveTime = 0.6f;
	float intervalTime = 0.2f;
	float delayTime = 0.3f;

	public abstract Actor getObject();

	public FlyEffect(int count) {
		this.count = count;
	}

	private List<Actor> getActors(){
		List<Actor> actors = new ArrayList<Actor>();
		for(int i=0;i<count;i++){
			Actor actor = getObject();	
			ActorUtils.centerOrigin(actor);
			actor.setPosition(startVec.x, startVec.y , Align.center);
			actor.setScale(0);
			actor.setVisible(false);
			// The effect must already have a parent, because the items are placed beside it rather
			// than inside it.
			this.getParent().addActor(actor);
			actors.add(actor);
		}
		return actors;
	}
	public FlyEffect setDelayTime(float delayTime) {
		this.delayTime = delayTime;
		return this;
	}

	public FlyEffect setEndVec(Vector2 endVec) {
		this.endVec = endVec;
		return this;
	}

	public FlyEffect setFinishRunnable(Runnable finishRunnable) {
		this.finishRunnable = finishRunnable;
		return this;
	}

	public FlyEffect setIntervalTime(float intervalTime) {
		this.intervalTime = intervalTime;
		return this;
	}

	public FlyEffect setMoveTime(float moveTime) {
		this.moveTime = moveTime;
		return this;
	}

	public FlyEffect setPerRunnable(ItemCallback perRunnable) {
		this.perRunnable = perRunnable;
		return this;
	}

	public FlyEffect setStartVec(Vector2 startVec) {
		this.startVec = startVec;
		return this;
	}

	public interface ItemCallback{
		void onItem(int index);
	}
	
	ItemCallback perRunnable;
	Runnable finishRunnable;
	
	public void start(){
		// Items are created and placed right away, still invisible, before the start delay runs.
		List<Actor> actors = getActors();
		this.addAction(Actions.sequence(
				Actions.delay(delayTime),
				Actions.run(new MoveStarter(this, actors))
		));
	}


	public static final class MoveStarter implements Runnable{
		MoveStarter(FlyEffect effect, List actors) {
			super();
			this.effect = effect;
			this.actors = actors;
		}
	
		/**
		* Lightweight Runnable that starts the flights.
		*/
		public final void run() {
			int i = 0;
			while (true) {
				if (i < effect.count) {
				// i = 0 takes the last created actor. The index passed to callbacks is i, not the
				// list position.
				Actor actor = (Actor) this.actors.get(effect.count - 1 - i);
				// Each item's center lands on endVec.
				TemporalAction flyAction = Actions.moveToAligned(effect.endVec.x, effect.endVec.y, Align.center, effect.moveTime);
				flyAction.setInterpolation(Interpolation.exp5);
				actor.addAction(Actions.sequence(
						Actions.delay(i * effect.intervalTime),
						Actions.visible(true),
						Actions.parallel(
								Actions.moveBy(0, 30f,0.05f),
								Actions.scaleTo(1, 1,0.05f)
								),
						flyAction,
						Actions.run(new ArriveRunnable(this, i, actor))
				));
				++i;
				continue;
				}
			break;
			}
		}
	
			private final FlyEffect effect;
			private final List actors;
			
	         public static final class ArriveRunnable implements Runnable {
		
			public final void run() {
					SoundPlayer.play("common/sound.coin");
					if(this.starter.effect.perRunnable!=null){
						this.starter.effect.perRunnable.onItem(this.index);
					}
					this.actor.remove();
					// The highest index has the largest delay and all moves take equal time, so it
					// arrives last. With count 0 nothing arrives, and finishRunnable never runs.
					if (this.index == this.starter.effect.count - 1) {
						this.starter.effect.remove();
						if(this.starter.effect.finishRunnable!=null){
							this.starter.effect.finishRunnable.run();
						}
					}
		
			}
		
			final MoveStarter starter;
			final int index;
			final Actor actor;
		
			ArriveRunnable(MoveStarter starter, int index, Actor actor) {
				super();
				this.starter = starter;
				this.index = index;
				this.actor = actor;
			}
         }    
	}
}
