/*
 * Lists the purchasable coin packs and offers, each with a product id, an image path, a coin
 * count, an original and a current price, and popular and best flags.
 */
package cn.lorrolix.match3.core.enums;

public enum BuyCoinType {
	coins1("bpg_coins1","common/coins1",1000, 1f, false, false),
	coins2("bpg_coins2","common/coins2",3200, 3f, false, false),
	coins3("bpg_coins3","common/coins3",6800, 6f, true, false),
	coins4("bpg_coins4","common/coins4",12000, 10f, false, false),
	coins5("bpg_coins5","common/coins5",25000, 20f, false, false),
	coins6("bpg_coins6","common/coins6",70000, 50f, false, true),
	savingCoin("bpg_saving_coin","interface/savingCoins",5000, 4.99f, 2.99f, false, false),

	beginnerPack("bpg_beginner_pack","common/coins1",1000, 0.99f, false, false),

	weekly("bpg_weekly","common/coins1",10000, 2.99f, 3.99f, false, false),
	monthly("bpg_monthly","common/coins1",26000, 9.99f, 9.99f, false, false),
	yearly("bpg_yearly","common/coins1",36500, 59.99f, 49.99f, false, false)

	;

	public String produceId;
  	public String imageName;
	public int count;
	public float origPrice;
	/**
	 * Not always lower than origPrice: weekly has origPrice 2.99 and price 3.99, and monthly has
	 * both at 9.99.
	 */
	public float price;
	public boolean popular;
	public boolean best;

	BuyCoinType(String produceId,String imageName,int count,float origPrice,float price,boolean popular,boolean best){
		this.produceId = produceId;
		this.imageName = imageName;
		this.count = count;
		this.origPrice = origPrice;
		this.price = price;
		this.popular = popular;
		this.best = best;
	}

	/**
	 * Copies origPrice into price, so every entry built with six arguments shows no discount; for
	 * example, coins3 gets origPrice 6 and price 6.
	 */
	BuyCoinType(String produceId,String imageName,int count,float origPrice,boolean popular,boolean best){
		this(produceId, imageName, count, origPrice, origPrice, popular, best);
	}
}
