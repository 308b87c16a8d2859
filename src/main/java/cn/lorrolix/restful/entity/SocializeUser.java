/*
 * Data holder for a player account tied to a login channel. It carries profile fields, level
 * progress, score, coin and saving-coin balances, stars, a booster detail string and several
 * flags, with getters, setters and toString. It also declares string channel codes and integer
 * gender codes as constants, but the setters accept any value and never check it against them.
 */
package cn.lorrolix.restful.entity;

public class SocializeUser {
	/**
	 * The channel codes are strings "1" to "4", so matching a stored channalCode against them
	 * needs equals, not ==.
	 */
	public static final String CHANNAL_SINAWEIBO = "1";
	public static final String CHANNAL_FACEBOOK = "2";
	public static final String CHANNAL_GPGS = "3";
	public static final String CHANNAL_GAMECENTER = "4";
	
	/**
	 * -1 marks an unknown gender. This is separate from the null that gender holds until setGender
	 * is called.
	 */
	public static final int GENDER_UNKNOWN = -1;
	public static final int GENDER_MALE = 0;
	public static final int GENDER_FEMALE = 1;

	/**
	 * Every numeric field is an Integer wrapper, so a new object holds null rather than 0, and
	 * unboxing one without a check throws NullPointerException.
	 */
	private Integer id;
	
	private String channalCode;//渠道编码
	
	private String channalUserId;//渠道用户id

	private String username;
	private String displayName;
	private Integer gender;
	
	private String headPicFileName;
	
	private Integer passLevel;
	private Integer challengeLevel;
	private Integer score;
	private Integer coin;

	private Integer savingCoin;

	private Integer star;


	/**
	 * Kept as one opaque string; this class neither parses its contents nor checks their format.
	 */
	private String boosterInfo;//道具数量明细

	private Integer crack;

	private Integer beginnerPack;//初级礼包

	private Integer vip;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getChannalCode() {
		return channalCode;
	}

	public void setChannalCode(String channalCode) {
		this.channalCode = channalCode;
	}

	public String getChannalUserId() {
		return channalUserId;
	}

	public void setChannalUserId(String channalUserId) {
		this.channalUserId = channalUserId;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public Integer getGender() {
		return gender;
	}

	public void setGender(Integer gender) {
		this.gender = gender;
	}

	public String getHeadPicFileName() {
		return headPicFileName;
	}

	public void setHeadPicFileName(String headPicFileName) {
		this.headPicFileName = headPicFileName;
	}

	public Integer getPassLevel() {
		return passLevel;
	}

	public void setPassLevel(Integer passLevel) {
		this.passLevel = passLevel;
	}

	public Integer getChallengeLevel() {
		return challengeLevel;
	}

	public void setChallengeLevel(Integer challengeLevel) {
		this.challengeLevel = challengeLevel;
	}

	public Integer getScore() {
		return score;
	}

	public void setScore(Integer score) {
		this.score = score;
	}

	public Integer getCoin() {
		return coin;
	}

	public void setCoin(Integer coin) {
		this.coin = coin;
	}

	public Integer getSavingCoin() {
		return savingCoin;
	}

	public void setSavingCoin(Integer savingCoin) {
		this.savingCoin = savingCoin;
	}

	public Integer getStar() {
		return star;
	}

	public void setStar(Integer star) {
		this.star = star;
	}

	public String getBoosterInfo() {
		return boosterInfo;
	}

	public void setBoosterInfo(String boosterInfo) {
		this.boosterInfo = boosterInfo;
	}

	public Integer getCrack() {
		return crack;
	}

	public void setCrack(Integer crack) {
		this.crack = crack;
	}

	public Integer getBeginnerPack() {
		return beginnerPack;
	}

	public void setBeginnerPack(Integer beginnerPack) {
		this.beginnerPack = beginnerPack;
	}

	public Integer getVip() {
		return vip;
	}

	public void setVip(Integer vip) {
		this.vip = vip;
	}

	@Override
	public String toString() {
		// String fields are wrapped in single quotes and numbers are not, so a null username
		// prints as 'null' while a null score prints as null.
		return "SocializeUser{" +
				"id=" + id +
				", channalCode='" + channalCode + '\'' +
				", channalUserId='" + channalUserId + '\'' +
				", username='" + username + '\'' +
				", displayName='" + displayName + '\'' +
				", gender=" + gender +
				", headPicFileName='" + headPicFileName + '\'' +
				", passLevel=" + passLevel +
				", challengeLevel=" + challengeLevel +
				", score=" + score +
				", coin=" + coin +
				", savingCoin=" + savingCoin +
				", star=" + star +
				", boosterInfo='" + boosterInfo + '\'' +
				", crack=" + crack +
				", beginnerPack=" + beginnerPack +
				", vip=" + vip +
				'}';
	}
}
