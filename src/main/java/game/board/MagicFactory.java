/*
 * Maps a MagicType to a new Magic instance. bomb, bigBomb and incr3 become BombMagic with
 * different int arguments, while the horizontal and vertical types, their big variants and heper3
 * become LineMagic or WideLineMagic.
 */
package game.board;

import cn.lorrolix.match3.core.enums.MagicType;

import element.Magic;

import app.magic.BombMagic;
import app.magic.LineMagic;
import app.magic.WideLineMagic;

public final class MagicFactory {

	public static Magic createMagic(MagicType magicType) {
		Magic magicElement = null;
		switch (magicType) {
		case bomb:
			magicElement = new BombMagic(1);
			break;
		case bigBomb:
			magicElement = new BombMagic(0);
			break;
		case horizontal:
			magicElement = new WideLineMagic(1);
			break;
		case bigHorizontal:
			magicElement = new LineMagic(0);
			break;
		case vertical:
			magicElement = new LineMagic(2);
			break;
		case bigVertical:
			magicElement = new WideLineMagic(0);
			break;
		case incr3:
			magicElement = new BombMagic(2);
			break;
		case heper3:
			magicElement = new LineMagic(1);
			break;
		// Any type without a case above yields null.
		default:
			magicElement = null;
			break;
		}
		return magicElement;
	}

}
