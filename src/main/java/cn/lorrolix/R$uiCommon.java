/*
 * Holds only empty final nested classes that act as named groups; no class declares fields or
 * methods, so any use rests on the class names alone.
 */
package cn.lorrolix;

public final class R$uiCommon {

	public static final class common_ui {
	}

	public static final class common_story {
	}
	
	public static final class common_map {
	}

	public static final class common_leaderboard {
	}

	public static final class common_item_roomd {
	}

	public static final class common_item_roomc {
	}

	public static final class common_item_roomb {
	}

	public static final class common_item_rooma {
	}
	
	public static final class common_interface {
	}
	
	public static final class common_game {
	}

	public static final class common_daily_checkin {
	}
	
	public static final class common_build {
	}
	
}
