/*
 * One-method callback that receives a CallbackData carrying a success flag, a payload of any type
 * and a message.
 */
package com.lorrolix.common;

/**
 * Result callback of the platform services (billing, ads, lottery).
 */
public interface LorroLixCallback {
	void callback(CallbackData data);

	public static class CallbackData {
		public Object data;
		public boolean result;
		/** A localization key or a message. */
		public String msg;
	}
}
