/*
 * Resolves "category/key" strings by splitting at the first slash, loading that category's bundle
 * on first use and caching it in bundles, then asking the bundle for the rest of the key;
 * getString and format share this path.
 */
package com.lorrolix.common;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.I18NBundle;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Strings by "category/key", read from the bundle strings/&lt;category&gt; (English default,
 * strings/&lt;category&gt;_&lt;lang&gt;.properties for other languages). A bundle is loaded on first use
 * and kept in bundles; a missing key or bundle fails as I18NBundle does.
 */
public final class Localization {
	/**
	 * Read only when a bundle is first created; changing it later leaves bundles already cached in
	 * the old language until they are removed from bundles.
	 */
	public Locale locale = Locale.getDefault();
	public final Map<String, I18NBundle> bundles = new HashMap<String, I18NBundle>();

	public Locale getLocale() {
		return locale;
	}

	I18NBundle bundle(String category) {
		I18NBundle bundle = bundles.get(category);
		if (bundle == null) {
			bundle = I18NBundle.createBundle(Gdx.files.internal("strings/" + category), locale, "UTF-8");
			bundles.put(category, bundle);
		}
		return bundle;
	}

	public String getString(String key) {
		// The key must contain a slash: "menu/title" reads "title" from bundle "menu", while a key
		// with no slash makes indexOf return -1 and substring throw.
		int slash = key.indexOf('/');
		return bundle(key.substring(0, slash)).get(key.substring(slash + 1));
	}

	/** The string with {0}, {1}, ... replaced by args. */
	public String format(String key, Object... args) {
		int slash = key.indexOf('/');
		return bundle(key.substring(0, slash)).format(key.substring(slash + 1), args);
	}
}
