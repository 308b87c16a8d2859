/*
 * Reward kinds, each with a short code and an image path; the four boosters use codes A to D.
 */
package cn.lorrolix.match3.core.entity;

public enum  RewardType{
        coin("coin","interface/coin"),
		boosterA("A","interface/boosterReflectLine"),
		boosterB("B","interface/boosterColor"),
		boosterC("C","interface/boosterHorizontal"),
		boosterD("D","interface/boosterVertical");

		public String code;
		public String image;
		private RewardType(String code,String image){
			this.code=code;
			this.image=image;
		}
	}
