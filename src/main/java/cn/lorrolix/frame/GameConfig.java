package cn.lorrolix.frame;

/**
 * The game's constants: the stage size and the safe insets (in stage units), the test flag and
 * the preferences prefix. VGame.initHWRatio() fills the size and the insets; the launcher sets
 * the rest before the game starts.
 */
public final class GameConfig {
	/** Stage width: 720 on the design, more on a wider window. */
	public static float width = 720f;
	/** Stage height: 1280 on the design, more on a taller window. */
	public static float height = 1280f;
	/** Safe inset left. */
	public static float safeLeft;
	/** Safe inset right. */
	public static float safeRight;
	/** Safe inset top. */
	public static float safeTop;
	/** Safe inset bottom. */
	public static float safeBottom;
	/** Test build flag. */
	public static boolean testMode;
	/** Prefix of the preferences files. */
	public static String prefsPrefix = "bubble";
}
