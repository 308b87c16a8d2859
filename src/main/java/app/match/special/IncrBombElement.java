/*
 * A bomb piece carrying an incr3 magic attachment. When it is removed by clearing, it sends
 * bubbleCount image bubbles from its cell to the top bar's ball emitter, and each one adds a move
 * on arrival. The piece itself goes to the fall controller only after the last bubble lands,
 * through the callback given to BubbleStepRunnable. If it was not removed by clearing, it is
 * handed over at once.
 */
package app.match.special;

import app.game.board.BallEmitter;
import app.game.board.LevelBoardGroup;
import app.util.ActorUtils;
import app.util.SoundPlayer;
import cn.lorrolix.match3.core.enums.ElementType;
import cn.lorrolix.match3.core.enums.MagicType;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import element.Element;
import element.shadow.IncrBombShadowEffect;
import game.ads.ActorHolder;
import game.board.MagicFactory;

public final class IncrBombElement extends Element {
	/**
	 * Number of bubbles, and so of moves, granted per removal.
	 */
	public final int bubbleCount = 3;

	public IncrBombElement(int column, int row, ElementType type,LevelBoardGroup game) {
		super(column,row,type,game);
		setAttachment(MagicFactory.createMagic(MagicType.incr3));
	}

	@Override
	public void spawnPopEffect(){
		((IncrBombShadowEffect) shadowEffect).setAnimation("explode", false);
	}
	
	@Override
	public void createShadow() {
		shadowEffect = new IncrBombShadowEffect(this);
	}
	
	@Override
	public void notifyRemoved(){
		if(removed){
			float speed = 0.2f;
			Runnable runnable = new Runnable() {
				@Override
				public void run() {
					game.fallController.removePiece(IncrBombElement.this);
				}
			};
			
			if(bubbleCount>0){
				for (int i = 0; i < bubbleCount; i++) {
					Actor bubbleImg = ActorUtils.createImage("element/eleWhite");
					bubbleImg.setSize(65, 65);
					
					// Stage coordinates are used because the bubble images are added straight to
					// the stage.
					Vector2 pos = game.cellStagePos(column, row);
					bubbleImg.setPosition(pos.x, pos.y);
					
					game.getStage().addActor(bubbleImg);
					
					BallEmitter ballEmitter = game.screenContext.topBar;
					ActorHolder ui = ballEmitter.ui;
					// The emitter's centre is mapped to stage space to match the bubbles'
					// coordinate space.
					Vector2 emitPixPosition = ui.actor.localToStageCoordinates(new Vector2(ui.actor.getWidth()/2f,ui.actor.getHeight()/2f));
					
					// Bubble i starts i*0.2 s late and travels 0.4 s, so three bubbles land at
					// 0.4, 0.6 and 0.8 s, and the last landing triggers removal.
					float delayTime =  i*speed;
					//依次延迟后飞向发射器位置
					bubbleImg.addAction(Actions.sequence(Actions.delay(delayTime),Actions.parallel(Actions.scaleTo(1,1,speed*2) ,
							Actions.moveToAligned(emitPixPosition.x,emitPixPosition.y,Align.center, speed*2,Interpolation.pow2In)),
							Actions.run(new BubbleStepRunnable(ballEmitter,i,bubbleCount,runnable)),Actions.removeActor()));
				}
			}else{
				runnable.run();
			}
		}else{
			game.fallController.removePiece(this);
		}
	}
	
	@Override
	public void playExplodeSound(){
		SoundPlayer.play("game/sound.incr.explode");
	}
}
