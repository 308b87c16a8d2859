package cn.lorrolix.match3.core.entity;

import com.badlogic.gdx.math.GridPoint2;

public final class CellData {

	public GridPoint2 position;
	public String direction;

	@Override
	public final String toString() {
		return "MoveFlow [point=" + position + ", direct=" + direction
				+ "]";
	}

	/**
	 * Leaves position and direction null; toString labels the object MoveFlow.
	 */
	public CellData(){
		
	}
	
	public CellData(GridPoint2 p,String direct){
		position = p;
		this.direction = direct;
	}
}
