/*
 * A plain board piece with no custom shadow that shows the stoneExplode sprite effect and plays
 * the stone explode sound when popped.
 */
package app.match.special;

import app.game.board.LevelBoardGroup;
import app.util.SoundPlayer;
import cn.lorrolix.match3.core.enums.ElementType;
import element.Element;

public final class StoneElement extends Element{
	public StoneElement(int column,int row, ElementType type, LevelBoardGroup game) {
		super(column,row,type, game);
	}
	
	@Override
	public void spawnPopEffect(){
		this.showSpriteEffect("stoneExplode");
	}
	
	@Override
	public void playExplodeSound(){
		SoundPlayer.play("game/sound.stone.explode");
	}
}
