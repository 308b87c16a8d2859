/*
 * A bomb whose fuse starts at 3 and drops by one on each clear. Each clear also plays a sound,
 * refreshes the pulsing animation and shows a combo-based score. As the fuse drops, the pulse
 * fades and speeds up. The piece may fall only once the fuse is 1 or less.
 */
package app.match.special;

import app.game.board.LevelBoardGroup;
import cn.lorrolix.match3.core.enums.ElementType;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import element.Element;

public final class TimedBombElement extends Element {
	/**
	 * 引爆状态，取值[0-3]，每次被消除时减一。
	 */
	public int fuse = 3;

	public TimedBombElement(int column, int row, ElementType type,
			LevelBoardGroup game) {
		super(column, row, type, game);
		refreshPulseAnimation();
	}

	@Override
	public void spawnPopEffect() {
		refreshPulseAnimation();
	}

	/**
	 * Fuse 3 gives alpha 1 and a 4 s turn, 2 gives 0.8 and 2.5 s, 1 gives 0.4 and 1.5 s, and
	 * anything else gives 0 and 0 s. Within each turn, half goes to scaling to 1 and half to
	 * scaling to 1.2.
	 */
	public void refreshPulseAnimation(){
		float alpha = 1;
		float rotateTime = 2;
		if(fuse == 3){
			alpha = 1;
			rotateTime = 4;
		}else if(fuse == 2){
			alpha = 0.8f;
			rotateTime = 2.5f;
		}else if(fuse == 1){
			alpha = 0.4f;
			rotateTime = 1.5f;
		}else {
			alpha = 0;
			rotateTime = 0;
		}
		
		float sizeChangeTime = rotateTime;
		SequenceAction sizeChangeAction = Actions.sequence(Actions.scaleTo(1,1,sizeChangeTime/2),Actions.scaleTo(1.2f,1.2f,sizeChangeTime/2));
		ParallelAction rotateAction = Actions.parallel(Actions.rotateBy(-360,rotateTime), sizeChangeAction);
		SequenceAction seqAction = Actions.sequence(Actions.alpha(alpha,0.1f),Actions.forever(rotateAction));
		
		// The previous pulse is kept in the user object so it can be removed first; otherwise two
		// forever loops would drive rotation and scale at once.
		Action oAction = (Action) getUserObject();
		if(oAction != null){
			removeAction(oAction);
		}
		setUserObject(seqAction);
		addAction(seqAction);
	}
	
	@Override
	public void onDestroyed(){
		super.onDestroyed();
	}
	
	@Override
	public void onCleared(){
		fuse--;
		playExplodeSound();
		spawnPopEffect();
		
		//计算分数
		int combo = state.comboCount;
		if(combo < 1){
			combo = 1;
		}
		// 10 points per combo level: combo 0 or 1 gives 10, and combo 3 gives (3-1)*10+10 = 30.
		score = (combo - 1) * 10 + 10;
		showScore();
	}

	@Override
	public boolean canFall(){
		return fuse <= 1;
	}

}
