/*
 * Element subclass with the base constructor. Only its explode sound changes: through SoundPlayer
 * the key loads sound/game/sound.bubble.explode.wav.
 */
package app.match.special;

import app.game.board.LevelBoardGroup;
import app.util.SoundPlayer;
import cn.lorrolix.match3.core.enums.ElementType;
import element.Element;

/**
 * 泡泡
 *
 */
public final class ThornElement extends Element {
	public ThornElement(int column, int row, ElementType type,LevelBoardGroup game) {
		super(column,row,type,game);
	}
	
	/**
	 * Only the explode sound differs from the base Element behaviour.
	 */
	@Override
	public void playExplodeSound(){
		SoundPlayer.play("game/sound.bubble.explode");
	}
}
