/*
 * Static readers for VGame.getBooleanValue and the screens' context maps; a present value of the
 * wrong type throws ClassCastException rather than falling back to the default.
 */
package cn.lorrolix.frame;

import java.util.Map;

/**
 * Typed reads from a screen's context map; a null map or a missing key gives the default.
 */
public final class VUtil {

	public static boolean getBooleanValue(Map<String, Object> map, String key, boolean defValue) {
		Object value = map == null ? null : map.get(key);
		return value == null ? defValue : (Boolean) value;
	}

	public static int getIntValue(Map<String, Object> map, String key, int defValue) {
		Object value = map == null ? null : map.get(key);
		// Any Number is accepted and truncated: 2.7 gives 2, and a Long beyond int range wraps.
		return value == null ? defValue : ((Number) value).intValue();
	}

	public static <T> T getObjectValue(Map<String, Object> map, String key, T defValue, Class<T> type) {
		Object value = map == null ? null : map.get(key);
		return value == null ? defValue : type.cast(value);
	}
}
