package cn.lorrolix.frame;

/**
 * The game's constants: the stage size and the safe insets (in stage units), the test flag and
 * the preferences prefix. VGame.initHWRatio() fills the size and the insets; the launcher sets
 * the rest before the game starts.
 */
public final class nn {
	/** Stage width: 720 on the design, more on a wider window. */
	public static float b = 720f;
	/** Stage height: 1280 on the design, more on a taller window. */
	public static float c = 1280f;
	/** Safe inset left. */
	public static float f;
	/** Safe inset right. */
	public static float i;
	/** Safe inset top. */
	public static float j;
	/** Safe inset bottom. */
	public static float k;
	/** Test build flag. */
	public static boolean l;
	/** Prefix of the preferences files. */
	public static String n = "bubble";
}
