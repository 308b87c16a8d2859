package com.lorrolix.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.backends.headless.HeadlessApplication;

import java.util.Locale;
import java.util.MissingResourceException;

import org.junit.BeforeClass;
import org.junit.Test;

public class LocalizationTest {

	@BeforeClass
	public static void startGdx() {
		new HeadlessApplication(new ApplicationAdapter() {
		});
	}

	@Test
	public void keysResolveByCategoryAndMissingKeyThrows() {
		Localization localization = new Localization();
		localization.locale = Locale.ENGLISH;
		assertEquals("Loading...", localization.getString("strings/label_loading"));
		assertEquals("Level 7", localization.format("strings/game_level", 7));
		try {
			localization.getString("strings/no_such_key");
			fail();
		} catch (MissingResourceException expected) {
		}
	}
}
