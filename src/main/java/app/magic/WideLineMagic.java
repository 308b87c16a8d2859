/*
 * Computes the cells a wide line magic clears, and its MagicType, from a type code. Code 0 covers
 * a band three to four columns wide over up to thirteen rows, counted down from the board's
 * maximum row, and reports bigVertical. Any other code clears the rest of the element's row and
 * reports horizontal.
 */
package app.magic;

import app.grid.GridUtil;
import cn.lorrolix.match3.core.enums.MagicType;

import com.badlogic.gdx.math.GridPoint2;

import element.Magic;

import java.util.ArrayList;

/**
 * 宽线魔法
 * 
 */
public final class WideLineMagic extends Magic {
	
	public final int type;
	
	public WideLineMagic(int type) {
		this.type = type;
	}
	
	@Override
	public ArrayList< GridPoint2 > getItems() {
		switch ( type ) {
		case 0: {
			final int row = element.row;
			final int col = element.column;
			final ArrayList< GridPoint2 > points = new ArrayList<GridPoint2>(15);
			final int maxRow = this.board.boardViewController.getMaxRow();
			// The band spans maxRow down to maxRow-12, clamped at 0. With maxRow 15 it scans rows
			// 15 to 3 (13 rows); with maxRow 8 it scans rows 8 to 0 (9 rows). Points are collected
			// from the top index downward.
			final int minRow = Math.max( maxRow - 12, 0 );
			// The band widens by one cell on odd rows to follow the row offset. From an even
			// element row it reaches col-2 on odd rows; from an odd element row it reaches col+2.
			// Even rows always take col-1 to col+1, and only occupied cells are added.
			if ( row % 2 == 0 ) {
				for ( int i = maxRow; i >= minRow; i-- ) {
					if ( i % 2 == 1 ) {
						if ( this.controller.getElement( col - 2, i ) != null ) {
							GridUtil.addPoint( col - 2, i, points );
						}
						if ( this.controller.getElement( col - 1, i ) != null ) {
							GridUtil.addPoint( col - 1, i, points );
						}
						
						if ( this.controller.getElement( col, i ) != null ) {
							GridUtil.addPoint( col, i, points );
						}
						if ( this.controller.getElement( col + 1, i ) != null ) {
							GridUtil.addPoint( col + 1, i, points );
						}
					} else {
						if ( this.controller.getElement( col - 1, i ) != null ) {
							GridUtil.addPoint( col - 1, i, points );
						}
						if ( this.controller.getElement( col, i ) != null ) {
							GridUtil.addPoint( col, i, points );
						}
						if ( this.controller.getElement( col + 1, i ) != null ) {
							GridUtil.addPoint( col + 1, i, points );
						}
					}
				}
			} else {
				for ( int i = maxRow; i >= minRow; i-- ) {
					if ( i % 2 == 1 ) {
						if ( this.controller.getElement( col - 1, i ) != null ) {
							GridUtil.addPoint( col - 1, i, points );
						}
						
						if ( this.controller.getElement( col, i ) != null ) {
							GridUtil.addPoint( col, i, points );
						}
						if ( this.controller.getElement( col + 1, i ) != null ) {
							GridUtil.addPoint( col + 1, i, points );
						}
						
						if ( this.controller.getElement( col + 2, i ) != null ) {
							GridUtil.addPoint( col + 2, i, points );
						}
					} else {
						if ( this.controller.getElement( col - 1, i ) != null ) {
							GridUtil.addPoint( col - 1, i, points );
						}
						
						if ( this.controller.getElement( col, i ) != null ) {
							GridUtil.addPoint( col, i, points );
						}
						if ( this.controller.getElement( col + 1, i ) != null ) {
							GridUtil.addPoint( col + 1, i, points );
						}
					}
				}
			}

			return points;
		}

		default:
			break;
		}

		final ArrayList< GridPoint2 > points = new ArrayList<GridPoint2>( 10 );
		final int row = element.row;
		final int col = element.column;
		int w = this.controller.sizeX;
		// The element's own column is skipped, so the source cell is not listed; the width w comes
		// from the controller's sizeX.
		for ( int i = 0; i < w; i++ ) {
			if ( i != col && this.controller.getElement( i, row ) != null ) {
				GridUtil.addPoint( i, row, points );
			}
		}
		return points;
	}
	
	@Override
	public MagicType getMagicType( ) {
		switch ( type ) {
		case 0:
			return MagicType.bigVertical;
		default:
			break;
		}

		return MagicType.horizontal;
	}
}
