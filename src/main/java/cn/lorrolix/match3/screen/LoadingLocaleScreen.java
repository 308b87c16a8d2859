/*
 * Reads the loading string while building its UI. On the first frame it calls setScreen, which
 * loads and shows a new instance of backScreen and replaces this screen with it.
 */
package cn.lorrolix.match3.screen;

import cn.lorrolix.frame.VGame;
import cn.lorrolix.frame.VScreen;
import cn.lorrolix.frame.GameConfig;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.lorrolix.common.LorroLix;

import app.util.ActorUtils;
import app.util.UiLoader;

/**
 * Opened after a language is chosen (LanguageItemListener has cleared the string bundles and set
 * LorroLix.localization.locale): loads the strings of the new language, then goes back to the
 * screen the player came from, which is built again with them.
 */
public class LoadingLocaleScreen extends VScreen {

	public final Class<? extends VScreen> backScreen;

	/**
	 * Needs a current screen: with none, getCurrScreen returns null and construction throws
	 * NullPointerException.
	 */
	public LoadingLocaleScreen(VGame game) {
		super(game);
		// Created while the screen the player came from is still the current one.
		backScreen = game.getCurrScreen().getClass();
	}

	@Override
	public void initScreenUIs() {
		// Reading a string loads its bundle for the new locale.
		Label label = new Label(LorroLix.localization.getString("strings/label_loading"),
				new Label.LabelStyle(ActorUtils.loadFont(UiLoader.DEFAULT_FONT), Color.WHITE));
		label.setPosition(GameConfig.width / 2f, GameConfig.height / 2f, Align.center);
		addActor(label);
	}

	@Override
	public void beforeRender(float delta) {
		// This runs before the stage acts, so the screen is hidden at once; its stage is then null
		// and render draws nothing of it.
		game.setScreen(backScreen);
	}
}
