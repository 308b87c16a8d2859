/*
 * Lists the four boosters, each with a code, an image path, name and description keys, a price in
 * coins or other units, and the level that unlocks it.
 */
package cn.lorrolix.match3.core.enums;

public enum BoosterType {

	reflectLine("reflectLine","interface/boosterReflectLine","games/booster_reflectLine","games/booster_reflectLine_desc", 300, 4),
	/**
	 * Only reflectLine uses its constant name as its code; the other three use upper-case codes
	 * such as COLOR, so a lookup by code and a lookup by name() give different results.
	 */
	boosterColor("COLOR","interface/boosterColor","games/booster_COLOR","games/booster_COLOR_desc", 400, 7),
	boosterHorizontal("HORIZONTAL","interface/boosterHorizontal","games/booster_HORIZONTAL","games/booster_HORIZONTAL_desc", 600, 11),
	boosterVertical("VERTICAL","interface/boosterVertical","games/booster_VERTICAL","games/booster_VERTICAL_desc", 500, 16);
	
	public String code;
	public String image;
	public String name;
	public String desc;
	public int price;
	public int unlockedLevel;

	BoosterType(String code,String image,String name,String desc,int price,int unlockedLevel){
		this.code = code;
		this.image = image;
		this.name = name;
		this.desc = desc;
		this.price = price;
		this.unlockedLevel = unlockedLevel;  //开启关卡
	}
}
