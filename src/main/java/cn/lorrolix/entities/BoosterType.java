/*
 * Lists four boosters, each with a code, an image key, name and description text keys, a price and
 * an unlock level. The text keys follow the code: COLOR gives games/booster_COLOR and
 * games/booster_COLOR_desc, while the constant itself is named boosterColor. The public non-final
 * fields can be changed at run time for every user of a constant.
 */
package cn.lorrolix.entities;

/**
 * 道具分类
 */
public enum BoosterType {
	reflectLine("reflectLine", "interface/boosterReflectLine", "games/booster_reflectLine", "games/booster_reflectLine_desc", 300, 4),
	boosterColor("COLOR", "interface/boosterColor", "games/booster_COLOR", "games/booster_COLOR_desc", 400, 7),
	boosterHorizontal("HORIZONTAL", "interface/boosterHorizontal", "games/booster_HORIZONTAL", "games/booster_HORIZONTAL_desc", 600, 11),
	boosterVertical("VERTICAL", "interface/boosterVertical", "games/booster_VERTICAL", "games/booster_VERTICAL_desc", 500, 16);

	/**
	 * 道具代码
	 */
	public String code;
	/**
	 * 图片
	 */
	public String image;
	/**
	 * 名字
	 */
	public String name;
	/**
	 * 描述
	 */
	public String desc;
	/**
	 * 道具价格
	 */
	public int price;
	/**
	 * 解锁关卡
	 */
	public int unlockedLevel;

	/**
	 * Nothing is checked or derived; each field holds its argument exactly as listed in the
	 * constant.
	 */
	BoosterType(String code, String image, String name, String desc, int price, int unlockedLevel) {
		this.code = code;
		this.image = image;
		this.name = name;
		this.desc = desc;
		this.price = price;
		this.unlockedLevel = unlockedLevel;
	}

}
