package cn.lorrolix;

/**
 * 帧动画名的分类
 */
public final class R$animation {

	/**
	 * 元素
	 */
	public static final class elements {
	}

}
