package cn.lorrolix.match3.core.entity;

import com.badlogic.gdx.math.GridPoint2;

public final class CellData {

	public GridPoint2 point;
	public String direct;

	@Override
	public final String toString() {
		return "MoveFlow [point=" + point + ", direct=" + direct
				+ "]";
	}

	/**
	 * Leaves point and direct null; toString labels the object MoveFlow.
	 */
	public CellData(){
		
	}
	
	public CellData(GridPoint2 p,String direct){
		point = p;
		this.direct = direct;
	}
}
