/*
 * A board piece drawn with NumbersShadowEffect that reads its number from the level's "numbers"
 * layer at its cell. The field initializer runs after the superclass constructor, so column, row
 * and state are already set. Integer.parseInt throws if the layer value is null or not an integer.
 */
package app.match.special;

import app.game.board.LevelBoardGroup;
import cn.lorrolix.match3.core.enums.ElementType;
import element.Element;
import element.shadow.NumbersShadowEffect;

/**
 * 数字游戏
 *
 */
public final class NumbersElement extends Element{
	/**
	 * 数字
	 */
	public int numbersCount = Integer.parseInt(state.levelData.getLayerValue(column,row,"numbers"));
	
	public NumbersElement(int column, int row, ElementType type,LevelBoardGroup game) {
		super(column,row,type,game);
	}
	
	@Override
	public void createShadow() {
		shadowEffect = new NumbersShadowEffect(this);
	}
}
