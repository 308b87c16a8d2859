/*
 * Catalogue of board element kinds, each with a level-data code and an image path, several of them
 * sharing the blank image. getElementType maps a code back to its constant and resolves comma
 * lists by random choice.
 */
package cn.lorrolix.match3.core.enums;

import com.badlogic.gdx.math.MathUtils;

public enum ElementType{
		eleA("A","element/eleA"),
		eleB("B","element/eleB"),
		eleC("C","element/eleC"),
		eleD("D","element/eleD"),
		eleE("E","element/eleE"),
		collect1("collect1","element/eleCollect1"),
		collect2("collect2","element/eleCollect2"),
		collect3("collect3","element/eleCollect3"),
		saveBaby("boss","element/eleBlank"),
		holder("*","element/eleBlank"),
		bomb("G","element/eleBlank"),
		horizontal("H","element/eleBlank"),
		vertical("I","element/eleBlank"),
		tint("J","element/eleBlank"),
		dynamic("K","element/eleDynamic"),
		clone("L","element/eleClone"),
		barrier("M","element/eleBarrier"),
		barrierStone("N","element/eleStone"),
		thorn("O","element/eleThorn"),
		vortex("P","element/eleVortex"),
		wheel("Q","element/eleWheel"),
		threeEye("R","element/eleBlank"),
		rotateboss("S","element/eleBlank"),
		incr3("T","element/eleBlank"),
		timesLimitBad("U","element/eleTimesLimitBad"),
		helper3("V","element/eleBlank"),
		spread("W","element/eleBlank"),

		weaponA("A2","element/eleBlank"),
		weaponB("B2","element/eleBlank"),
		weaponC("C2","element/eleBlank"),
		weaponD("D2","element/eleBlank"),
		weaponE("E2","element/eleBlank"),

		eleNull("","element/eleBlank"),
		boosterBomb("BOMB","element/eleBlank"),
		boosterColor("COLOR","element/eleBlank"),
		boosterHorizontal("HORIZONTAL","element/eleBlank"),
		boosterVertical("VERTICAL","element/eleBlank"),

		randomAll("@","element/eleBlank"),
		randomWeapon("@2","element/eleBlank"),
		;

		public String code;
		public String imageName;

		private ElementType(String code,String imageName){
			this.code=code;
			this.imageName=imageName;
		}

		/**
		 * A null typeCode throws NullPointerException at the contains call.
		 */
		public final static ElementType getElementType(String typeCode){
			// A comma list such as "A,B,C" picks one entry uniformly: MathUtils.random(0, 2) is
			// inclusive at both ends, so index 1 yields "B" and then eleB. Each entry is resolved
			// recursively, so an unknown entry still yields null.
			if(typeCode.contains(",")){
				String[] cs = typeCode.split(",");
				int index = MathUtils.random(0,cs.length-1);
				return getElementType(cs[index]);
			}
			// Linear scan in declaration order that returns the first constant whose code equals
			// typeCode; all codes here are distinct, so at most one matches and an unknown code
			// falls through to null.
			for (ElementType type:ElementType.values()) {
				if (type.code.equals(typeCode))
					return type;
			}
			return null;
		}
	}
