/*
 * Only empty nested classes, used as named groups; nothing here declares fields or methods.
 */
package cn.lorrolix;

/**
 * 字符的分类
 */
public final class R$string {

	/**
	 * 文字
	 */
	public static final class strings {
	}

	/**
	 * 故事
	 */
	public static final class story {
	}

	public static final class guide {
	}

	public static final class games {
	}

	public static final class build {
	}

}
