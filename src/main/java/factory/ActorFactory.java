/*
 * Static helpers that build an actor either as one image from the common atlas or as a group
 * filled from a UI template.
 */
package factory;

import app.util.ActorUtils;
import app.util.UiLoader;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

/**
 * Builds the small stock actors the code names ("coin", "star", "topLine"...).
 */
public final class ActorFactory {

	/**
	 * An image of the region of that name in the common atlas.
	 */
	public static Actor createActor(String name) {
		// The name gets the prefix "common/", so pass only the region name: "coin" looks up
		// "common/coin".
		return ActorUtils.createImage("common/" + name);
	}

	/**
	 * A group holding the template of that name.
	 */
	public static Group createGroup(String template) {
		Group group = new Group();
		UiLoader.load(group, template);
		return group;
	}
}
