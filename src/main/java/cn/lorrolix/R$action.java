/*
 * Declares no fields or methods: the outer class and each nested class are empty, so only their
 * names and the doc comments labelling them carry meaning.
 */
package cn.lorrolix;

/**
 * 动作名的分类
 */
public final class R$action {
	/**
	 * 点击（按钮等）
	 */
	public static final class action_buttons {
	}

	/**
	 * 对话框
	 */
	public static final class action_dialog {
	}

	/**
	 * 元素
	 */
	public static final class action_element {
	}

	/**
	 * 其它动作
	 */
	public final static class action_others {
	}

	public final static class action_screen_menu {
	}

	/**
	 * 游戏主界面
	 */
	public final static class action_screen_game {
	}

	/**
	 * 建筑系统
	 */
	public final static class action_build {
	}

	/**
	 * 道具
	 */
	public final static class action_booster {
	}

}
