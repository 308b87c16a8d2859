/*
 * Computes which grid cells a bomb clears, and which MagicType it reports, from its fixed type
 * code. Code 0 builds a two-step neighbourhood from board adjacency, and code 1 takes the ring of
 * cells around the element on a grid whose rows are offset. Any other code yields null cells and
 * incr3. getItems and getMagicType both switch on the same type field, so they must be changed
 * together.
 */
package app.magic;

import app.grid.GridUtil;
import cn.lorrolix.match3.core.enums.MagicType;

import com.badlogic.gdx.math.GridPoint2;

import element.Magic;

import java.util.ArrayList;

/**
 * 炸弹
 */
public final class BombMagic extends Magic {
	
	/**
	 * Set once in the constructor; it selects both the blast shape and the reported MagicType.
	 */
	public final int type;

	public BombMagic(int type) {
		this.type = type;
	}
	
	@Override
	public ArrayList< GridPoint2 > getItems() {
		switch ( type ) {
		case 0 : { // 大炸弹
			GridPoint2 p = new GridPoint2( element.column, element.row );
			final ArrayList< GridPoint2 > ret = new ArrayList< GridPoint2 >();
			ArrayList< GridPoint2 > items = this.board.boardViewController.getAdjacentCells( p );
			if ( items.size( ) > 0 ) {
				for ( GridPoint2 item : items ) {
					// The neighbours of each neighbour are merged, skipping nulls and cells
					// already present. GridPoint2 compares by coordinates, so a cell reached from
					// two sides appears once.
					ArrayList< GridPoint2 > tmp = this.board.boardViewController.getAdjacentCells( item );
					for ( GridPoint2 e : tmp ) {
						if ( e != null && !ret.contains( e ) ) {
							ret.add( e );
						}
					}
				}
			}
			
			// The centre is added last, and only if the second ring did not already bring it in.
			if ( !ret.contains( p ) ) {
				ret.add( p );
			}
			return ret;
		}
		case 1 : { // 小炸弹
			final ArrayList< GridPoint2 > ret = new ArrayList< GridPoint2 >( 10 );
			int col  = element.column;
			int row  = element.row;
			int colT = col + 1;
			int colB = col - 1;
			// Rows are offset: an even row meets the rows above and below at col-1 and col, while
			// an odd row meets them at col and col+1. For col 3, row 4 the checks are (2,3),
			// (3,3), (2,4), (4,4), (2,5) and (3,5). Only cells holding an element are added.
			if ( row % 2 == 0 ) {
				if ( this.controller.getElement( colB, row - 1 ) != null ) {
					GridUtil.addPoint( colB, row - 1, ret );
				}
				if ( this.controller.getElement( col, row - 1 ) != null ) {
					GridUtil.addPoint( col, row - 1, ret );
				}
				if ( this.controller.getElement( colB, row ) != null ) {
					GridUtil.addPoint( colB, row, ret );
				}
				if ( this.controller.getElement( colT, row ) != null ) {
					GridUtil.addPoint( colT, row, ret );
				}
				if ( this.controller.getElement( colB, row + 1 ) != null ) {
					GridUtil.addPoint( colB, row + 1, ret );
				}
				if ( this.controller.getElement( col, row + 1 ) != null ) {
					GridUtil.addPoint( col, row + 1, ret );
				}
			} else {
				if ( this.controller.getElement( col, row - 1 ) != null ) {
					GridUtil.addPoint( col, row - 1, ret );
				}
				if ( this.controller.getElement( colT, row - 1 ) != null ) {
					GridUtil.addPoint( colT, row - 1, ret );
				}
				if ( this.controller.getElement( colB, row ) != null ) {
					GridUtil.addPoint( colB, row, ret );
				}
				if ( this.controller.getElement( colT, row ) != null ) {
					GridUtil.addPoint( colT, row, ret );
				}
				if ( this.controller.getElement( col, row + 1 ) != null ) {
					GridUtil.addPoint( col, row + 1, ret );
				}
				if ( this.controller.getElement( colT, row + 1 ) != null ) {
					GridUtil.addPoint( colT, row + 1, ret );
				}
			}
			
			return ret;
		}
		default :
			return null;
		}
	}
	
	@Override
	public MagicType getMagicType( ) {
		switch ( type ) {
		case 0 : // 大炸弹
			return MagicType.bigBomb;
		case 1 : // 普通炸弹
			return MagicType.bomb;
		default :
			break;
		}
		
		return MagicType.incr3;		
	}
}
