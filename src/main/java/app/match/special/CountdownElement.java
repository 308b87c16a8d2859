/*
 * A board piece drawn with ThreeEyeAnimation as its shadow effect and holding a public countdown
 * that starts at 3.
 */
package app.match.special;

import app.game.board.LevelBoardGroup;
import cn.lorrolix.match3.core.enums.ElementType;
import element.Element;
import element.anim.ThreeEyeAnimation;

/**
 * 倒计时精灵
 *
 */
public final class CountdownElement extends Element{
	/**
	 * 倒计数
	 */
	public int count = 3;
	
	public CountdownElement(int column, int row, ElementType type,LevelBoardGroup game) {
		super(column,row,type,game);
	}
	@Override
	public void createShadow() {
		shadowEffect = new ThreeEyeAnimation(this);
	}
}
