/*
 * A board piece drawn with SpreadAnimation that plays its explode animation and sound when popped
 * and reports a fixed 0.4 s delay.
 */
package app.match.special;

import cn.lorrolix.match3.core.enums.ElementType;
import app.game.board.LevelBoardGroup;
import app.util.SoundPlayer;
import element.Element;
import element.anim.SpreadAnimation;

public final class SpreadElement extends Element{
	public SpreadElement(int column, int row, ElementType type,LevelBoardGroup game) {
		super(column,row,type,game);
	}
	
	@Override
	public void spawnPopEffect(){
		((SpreadAnimation) shadowEffect).setAnimation("explode", false);
	}

	@Override
	public boolean isLocked(){
		// Reports locked when no ice overlay is present and unlocked once one exists.
		return iceOverlay == null;
	}

	@Override
	public float getDelay(){
		return 0.4f;
	}
	
	@Override
	public void createShadow() {
		shadowEffect = new SpreadAnimation(this);
	}
	
	@Override
	public void playExplodeSound(){
		SoundPlayer.play("game/sound.spread.explode");
	}
}
