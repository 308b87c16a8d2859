/*
 * Empty nested classes serve only as named groups; no class here declares a field or method.
 */
package cn.lorrolix;

/**
 * spine的分类
 */
public final class R$spine {
	public static final class common {
	}

	/**
	 * 游戏界面
	 */
	public static final class game {
	}

	public static final class help {
	}

	public static final class mapa {
	}

	public static final class rooma {
	}

	public static final class roomcommon {
	}

}
