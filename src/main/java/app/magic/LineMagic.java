/*
 * Picks the cells a line magic hits from its type code and reports the matching MagicType. Code 0
 * sweeps three whole rows and reports bigHorizontal. Codes other than 0 and 1 walk seven rows
 * toward lower row indices in a narrow zigzag band and report vertical.
 */
package app.magic;

import app.grid.GridUtil;
import cn.lorrolix.match3.core.enums.MagicType;

import com.badlogic.gdx.math.GridPoint2;

import element.Magic;

import java.util.ArrayList;

/**
 * 直线魔法
 * 
 */
public final class LineMagic extends Magic {
	public final int type;
	
	public LineMagic(int type) {
		this.type = type;
	}
	
	@Override
	public ArrayList< GridPoint2 > getItems() {
		switch ( type ) {
		case 0: {
			final int row = element.row;
			final int col = element.column;
			final ArrayList< GridPoint2 > points = new ArrayList<GridPoint2>(10);
			final int w = this.controller.sizeX;
			// The element's own row skips its own column, while rows row-1 and row-2 include every
			// column, so the source cell is left out only from its own row.
			for ( int i = 0; i < w; i++ ) {
				if ( i != col && this.controller.getElement( i, row ) != null ) {
					GridUtil.addPoint( i, row, points );
				}
			}
			for ( int i = 0; i < w; i++ ) {
				if ( this.controller.getElement( i, row - 1 ) != null ) {
					GridUtil.addPoint( i, row - 1, points );
				}
			}
			for ( int i = 0; i < w; i++ ) {
				if ( this.controller.getElement( i, row - 2 ) != null ) {
					GridUtil.addPoint( i, row - 2, points );
				}
			}
			
			return points;
		}
		
		case 1: {
			return null;
		}
			
		default:
			break;
		}
		
		final ArrayList< GridPoint2 > points = new ArrayList< GridPoint2 >( 15 );
		final int col = element.column;
		final int row = element.row;
		// On odd steps two cells are taken, shifted by row parity as in the bomb ring; on even
		// steps only col is taken. From col 3, row 4 this gives (2,3), (3,3), (3,2), (2,1), (3,1),
		// (3,0) and so on to row-7, at most 11 cells. Each cell is added only where an element
		// exists.
		if ( row % 2 == 0 ) {
			for ( int i = 1; i <= 7; i++ ) {
				if ( i % 2 == 1 ) {
					if ( this.controller.getElement( col - 1, row - i ) != null ) {
						GridUtil.addPoint( col - 1, row - i, points );
					}
					if ( this.controller.getElement( col, row - i ) != null ) {
						GridUtil.addPoint( col, row - i, points );
					}
				} else {
					if ( this.controller.getElement( col, row - i ) != null ) {
						GridUtil.addPoint( col, row - i, points );
					}
				}
			}
		} else {
			for ( int i = 1; i <= 7; i++ ) {
				if ( i % 2 == 1 ) {
					if ( this.controller.getElement( col, row - i ) != null ) {
						GridUtil.addPoint( col, row - i, points );
					}
					if ( this.controller.getElement( col + 1, row - i ) != null ) {
						GridUtil.addPoint( col + 1, row - i, points );
					}
				} else {
					if ( this.controller.getElement( col, row - i ) != null ) {
						GridUtil.addPoint( col, row - i, points );
					}
				}
			}
		}
		
		return points;
	}
	
	@Override
	public MagicType getMagicType( ) {
		switch ( type ) {
		case 0:
			return MagicType.bigHorizontal;
		case 1:
			return MagicType.heper3;
		default:
			break;
		}
		
		return MagicType.vertical;
	}
}
