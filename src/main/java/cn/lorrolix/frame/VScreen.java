/*
 * Pairs a screen with its stage and gives VGame the package-private show, hide and render entry
 * points that drive the public hooks; subclasses override only the hooks. The stage lives from
 * initStage until hide, so helpers such as bindUI, addActor and findActor work only in between.
 */
package cn.lorrolix.frame;

import app.util.UiLoader;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

import java.util.Map;

/**
 * A screen of the game: one stage, built by the hooks that VGame calls in this order:
 * setContextMap, loadResources (when the screen is created), then initProperties, initStage,
 * initScreenUIs, initAudios, bindListeners (each time it is shown).
 */
public class VScreen {
	public final VGame game;
	/**
	 * Null before initStage and again after hide; a later show builds a new one.
	 */
	public VStage stage;

	public VScreen(VGame game) {
		this.game = game;
	}

	/** Runs the hooks that build the screen; VGame calls it when the screen is shown. */
	final void show() {
		initProperties();
		initStage();
		initScreenUIs();
		initAudios();
		bindListeners();
	}

	/** Releases the stage and what dispose releases; VGame calls it when the screen is left. */
	final void hide() {
		// The subclass's dispose runs while its stage still exists.
		dispose();
		if (stage != null) {
			stage.dispose();
			stage = null;
		}
	}

	final void render(float delta) {
		// beforeRender runs even when the stage is null, and it may itself hide the screen.
		beforeRender(delta);
		// An action or animation listener may switch screens and hide this one while it acts;
		// a hidden stage is not drawn.
		VStage current = stage;
		if (current != null) {
			current.act(delta);
			if (stage == current) {
				current.draw();
			}
		}
		afterRender(delta);
	}

	public VStage getStage() {
		return stage;
	}

	/**
	 * Loads the layout file into the stage root and returns the root.
	 */
	public Actor bindUI(String xml) {
		UiLoader.load(stage.getRoot(), xml);
		return stage.getRoot();
	}

	public void addActor(Actor actor) {
		stage.addActor(actor);
	}

	public Actor findActor(String name) {
		return stage.getRoot().findActor(name);
	}

	public void setContextMap(Map<String, Object> contextMap) {
	}

	public void loadResources() {
	}

	public void initProperties() {
	}

	/**
	 * Creates the stage; the back key (Android BACK, desktop ESCAPE) calls back().
	 */
	public void initStage() {
		// The viewport takes GameConfig's size at this moment.
		stage = new VStage();
		stage.addListener(new InputListener() {
			@Override
			public boolean keyDown(InputEvent event, int keycode) {
				// Returning true marks the key handled; other keys pass on with false.
				if (keycode == Keys.BACK || keycode == Keys.ESCAPE) {
					back();
					return true;
				}
				return false;
			}
		});
	}

	public void initScreenUIs() {
	}

	public void initAudios() {
	}

	public void bindListeners() {
	}

	public void beforeRender(float delta) {
	}

	public void afterRender(float delta) {
	}

	public void back() {
	}

	/** Releases what the screen holds besides its stage. */
	public void dispose() {
	}

	public void setInputProcessor() {
		// Replaces any earlier input processor, so only the screen shown last receives input;
		// before initStage this passes null.
		Gdx.input.setInputProcessor(stage);
	}
}
