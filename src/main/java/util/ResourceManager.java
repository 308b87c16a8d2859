/*
 * Reads resources.xml once, on the first getInstance call, into a map from screen name to that
 * screen's resource list, and turns each list into calls on LorroLix.resourceLoader. A screen's
 * resources go through loadResources to queue them, finishLoading to block until they are in, and
 * unloadResources when the screen is left. The type attribute picks the resource class through
 * TYPE_KEYS, so the loader is always addressed by class plus path.
 */
package util;

import app.render.DataTextureAtlas2;
import app.render.FontResource;
import app.render.ParticleEffectAsset;
import app.render.SpineDataResource;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.XmlReader;
import com.lorrolix.common.LorroLix;
import com.lorrolix.common.ResourceLoader;

import config.define.ResourceDefine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads and unloads each screen's resources, listed per screen class in resources.xml:
 * &lt;screen name="screen class"&gt;&lt;resource type="atlas|font|spine|particle" path="name"
 * unload="true|false"/&gt;. The path is the name that ResourceLoader.getResource takes; unload
 * (default true) releases the resource when the screen is left.
 */
public final class ResourceManager {
	static ResourceManager instance;
	/**
	 * Maps the type attribute to the class the loader keys assets by; any other type string gives
	 * null, which is passed on as is.
	 */
	static final Map<String, Class<?>> TYPE_KEYS = new HashMap<String, Class<?>>();

	static {
		TYPE_KEYS.put("atlas", DataTextureAtlas2.class);
		TYPE_KEYS.put("font", FontResource.class);
		TYPE_KEYS.put("spine", SpineDataResource.class);
		TYPE_KEYS.put("particle", ParticleEffectAsset.class);
	}

	public final Map<String, List<ResourceDefine>> screenResources = new HashMap<String, List<ResourceDefine>>();

	public static ResourceManager getInstance() {
		// Built lazily, so Gdx.files must be ready before the first call.
		if (instance == null) {
			instance = new ResourceManager();
		}
		return instance;
	}

	ResourceManager() {
		XmlReader.Element root = new XmlReader().parse(Gdx.files.internal("resources.xml"));
		for (XmlReader.Element screen : root.getChildrenByName("screen")) {
			List<ResourceDefine> defines = new ArrayList<ResourceDefine>();
			for (XmlReader.Element element : screen.getChildrenByName("resource")) {
				ResourceDefine define = new ResourceDefine();
				// getAttribute without a default fails when the attribute is absent, so screen
				// name, type and path are required, while unload may be left out.
				define.type = element.getAttribute("type");
				define.path = element.getAttribute("path");
				define.unload = element.getBooleanAttribute("unload", true);
				defines.add(define);
			}
			// A second screen element with the same name replaces the first one's list.
			screenResources.put(screen.getAttribute("name"), defines);
		}
	}

	List<ResourceDefine> defines(String screenName) {
		List<ResourceDefine> defines = screenResources.get(screenName);
		// An unlisted screen gets a fresh, unstored empty list, so all three calls do nothing for
		// it.
		return defines == null ? new ArrayList<ResourceDefine>() : defines;
	}

	/** Queues the screen's resources; the asset manager's update() loads them. */
	public void loadResources(String screenName) {
		for (ResourceDefine define : defines(screenName)) {
			LorroLix.resourceLoader.load(TYPE_KEYS.get(define.type), define.path);
		}
	}

	/** Waits until the screen's queued resources are loaded. */
	public void finishLoading(String screenName) {
		ResourceLoader loader = LorroLix.resourceLoader;
		for (ResourceDefine define : defines(screenName)) {
			// The same class and path that load used give the asset manager's file name.
			String fileName = ResourceLoader.path(TYPE_KEYS.get(define.type), define.path);
			// finishLoadingAsset would wait forever for a resource that was never queued.
			if (loader.assetManager.contains(fileName)) {
				loader.assetManager.finishLoadingAsset(fileName);
			}
		}
	}

	/** Releases the screen's resources marked unload; others that still use them keep them. */
	public void unloadResources(String screenName) {
		for (ResourceDefine define : defines(screenName)) {
			// Resources marked unload="false" stay loaded after the screen is left.
			if (define.unload) {
				LorroLix.resourceLoader.unload(TYPE_KEYS.get(define.type), define.path);
			}
		}
	}
}
