/*
 * Lists the coin packs that can be bought, each with a product id, an image key, a coin count, an
 * original and a current price, and popular and best flags. The fields are public and not final,
 * so a change made through one constant is seen by every user of it.
 */
package cn.lorrolix.entities;

/**
 * 购买金币的类型定义（内购金币道具）
 */
public enum BuyCoinType {
	coins1("bpg_coins1", "interface/coins1", 1000, 1f,false, false),
	coins2("bpg_coins2", "interface/coins2", 3200, 3f,false, false),
	coins3("bpg_coins3", "interface/coins3", 6800, 6f,true, false),
	coins4("bpg_coins4", "interface/coins4", 12000,10f, false, false),
	coins5("bpg_coins5", "interface/coins5", 25000,20f, false, false),
	coins6("bpg_coins6", "interface/coins6", 70000, 50f,false, true),
	/**
	 * The only entry using the seven-argument constructor, so its current price of 2.99 differs
	 * from its original 4.99.
	 */
	savingCoin("bpg_saving_coin", "interface/savingCoins", 5000, 4.99f, 2.99f,false, false),
	/**
	 * Shares the coins1 image and coin count of 1000, but costs 0.99 instead of 1.
	 */
	beginnerPack("bpg_beginner_pack", "interface/coins1", 1000, 0.99f,false, false),
	;
	
	public String produceId;
	public String imageName;
	public int count;
	public float origPrice; // 原价
	public float price; // 当前售价
	public boolean popular;
	public boolean best;
	
	BuyCoinType(String produceId, String imageName, int count, float origPrice, float price, boolean popular, boolean best){
		this.produceId = produceId;
		this.imageName = imageName;
		this.count = count;
		this.origPrice = origPrice;
		this.price = price;
		this.popular = popular;
		this.best = best;
	}
	
	/**
	 * Passes origPrice twice, so the current price equals the original: coins2 gets 3f for both.
	 */
	BuyCoinType(String produceId, String imageName, int count, float origPrice, boolean popular, boolean best){
		this(produceId, imageName, count, origPrice, origPrice, popular, best);
	}
}
