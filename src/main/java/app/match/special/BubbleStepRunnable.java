/*
 * Runs once per bubble when it reaches the ball emitter, adding one move with a sound each time.
 * Only the last bubble (index count-1) loads a next ball if none is queued and then runs the
 * callback. With count 3, that is index 2, so the callback fires once per batch.
 */
package app.match.special;

import app.game.board.BallEmitter;
import app.util.SoundPlayer;

public final class BubbleStepRunnable implements Runnable {
	public final int index;
	public final BallEmitter ballEmitter;
	public final int count;
	public final Runnable runnable;

	public BubbleStepRunnable(BallEmitter ballEmitter, int i, int count, Runnable runnable) {
		this.ballEmitter = ballEmitter;
		this.index = i;
		this.count = count;
		this.runnable = runnable;
	}
	
	@Override
	public void run(){
		SoundPlayer.play("game/sound.incr.bubble");
		ballEmitter.addMove();
		
		if(index==count-1){
			if(ballEmitter.nextBall==null){
				ballEmitter.loadNextBall();
			}
			
			if(runnable!=null){
				runnable.run();
			}
		}
	}
}
