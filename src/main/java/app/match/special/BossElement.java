/*
 * A board piece that can never be freed. When dropped it plays a death sound and a fail animation,
 * flies off one side of the board and is removed. The grid slot is cleared at once, while
 * RemoveElementRunnable hands the piece to the fall controller 0.1 s later. Each boss counts as
 * one nut target.
 */
package app.match.special;

import action.ActionFactory;
import action.FlyEffectAction;
import app.game.board.LevelBoardGroup;
import app.util.SoundPlayer;
import cn.lorrolix.match3.core.enums.ElementType;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import element.Element;
import element.shadow.BossShadowEffect;

/**
 * Boss元素
 */
public final class BossElement extends Element{
	
	public BossElement(int column, int row, ElementType type,LevelBoardGroup game) {
		super(column,row,type,game);
	}
	
	@Override
	public boolean isFree(){
		return false;
	}
	
	/**
	 * The side depends on the column. Columns up to 4 go left, and column 5 on an even row picks a
	 * side at random; e.g. column 5 on row 2 has a fifty-fifty chance. The target is off-screen at
	 * x -100 or 820, 150 to 250 below the current y.
	 */
	@Override
	public void flyToGoal() {
		Vector2 flyToPoint = new Vector2();
		boolean toLeft = false;
		//偶数行
		if(row%2==0){
			if(column<=4 || column==5&&MathUtils.randomBoolean()){
				toLeft =true;
			}else{
				toLeft =false;
			}
			
		}else{
			
			if(column<=4){
				toLeft =true;
			}else{
				toLeft =false;
			}
		}
		if(toLeft){
			flyToPoint.set(-100, getY()-MathUtils.random(150,250));
		}else{
			flyToPoint.set(820, getY()-MathUtils.random(150,250));
		}
		FlyEffectAction flyEffect = ActionFactory.createFlyAction(flyToPoint.x,flyToPoint.y,0.4f,false,1.5f,null);
		// The fly (0.4 s) and the scale to 1.5 (1.5 s) run in parallel, so the actor is removed
		// about 2 s after the call.
		addAction(Actions.sequence(Actions.delay(0.5f),Actions.parallel(flyEffect,Actions.scaleTo(1.5f,1.5f,1.5f)),Actions.removeActor()));
	}
	
	@Override
	public void dropAndSettle(){
		collectNut();
		
		// A boss without a physics body still goes through the rest of the sequence.
		if(body!=null){
			destroyBody();
		}
		
		SoundPlayer.play("game/sound.boss.die");
		
		addToStage();
		((BossShadowEffect) shadowEffect).setAnimation("fail", true);	
		//飞出到左侧或右侧某个点
		flyToGoal();
		
		//数据处理
		state.setElement(column,row,null);
		//删除元素		
		game.addAction(Actions.delay(0.1f,Actions.run(new RemoveElementRunnable(this))));
	}
	
	@Override
	public int countNutsIfTarget(){
		return 1;
	}

	@Override
	public void createShadow() {
		shadowEffect = new BossShadowEffect(this);
	}
}
