/*
 * Turns a type key and a short name into a file path and an asset type, then queues, fetches or
 * releases that file through one AssetManager: load queues it, update or finishLoading loads it,
 * getResource reads it (loading it on the spot if needed), and unload releases it. Spine skeletons
 * get their own loader, which waits for the matching atlas. The static maps are filled once when
 * the class loads and are shared by all instances.
 */
package com.lorrolix.common;

import app.render.DataTextureAtlas2;
import app.render.FontResource;
import app.render.ParticleEffectAsset;
import app.render.SpineDataResource;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.AsynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.SkeletonJson;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads the game's resources by type key and name through one AssetManager. Paths by type key:
 * DataTextureAtlas2 "atlas/&lt;name&gt;.atlas", FontResource (or BitmapFont) "font/&lt;name&gt;.fnt",
 * SpineDataResource "spine/&lt;name&gt;.json" with "spine/&lt;name&gt;.atlas", ParticleEffectAsset
 * "particle/&lt;name&gt;.p" (images beside it).
 */
public final class ResourceLoader {
	/** Key of the encoded level files (the "game_name" setting). */
	public String encodeKey;
	public final AssetManager assetManager;

	static final Map<Class<?>, String[]> PATHS = new HashMap<Class<?>, String[]>();
	/**
	 * The class AssetManager actually loads for each key, which can differ from the key itself:
	 * DataTextureAtlas2 and FontResource load a TextureAtlas and a BitmapFont, so getResource
	 * returns those types.
	 */
	static final Map<Class<?>, Class<?>> TYPES = new HashMap<Class<?>, Class<?>>();

	static {
		put(DataTextureAtlas2.class, TextureAtlas.class, "atlas/", ".atlas");
		put(FontResource.class, BitmapFont.class, "font/", ".fnt");
		// FontResource and BitmapFont map to the same path and type, so both keys name one loaded
		// file and add to the same reference count.
		put(BitmapFont.class, BitmapFont.class, "font/", ".fnt");
		put(SpineDataResource.class, SpineDataResource.class, "spine/", ".json");
		put(ParticleEffectAsset.class, ParticleEffect.class, "particle/", ".p");
	}

	static void put(Class<?> typeKey, Class<?> type, String dir, String ext) {
		PATHS.put(typeKey, new String[] { dir, ext });
		TYPES.put(typeKey, type);
	}

	public ResourceLoader() {
		InternalFileHandleResolver resolver = new InternalFileHandleResolver();
		assetManager = new AssetManager(resolver);
		// AssetManager has no built-in loader for SpineDataResource, so without this registration
		// loading a skeleton fails; the loader shares the resolver, so the json and the atlas are
		// found the same way.
		assetManager.setLoader(SpineDataResource.class, new SpineLoader(resolver));
	}

	public static String path(Class<?> typeKey, String name) {
		// A key not registered above gives null here and a NullPointerException on the next line;
		// path(FontResource.class, "main") gives "font/main.fnt".
		String[] path = PATHS.get(typeKey);
		return path[0] + name + path[1];
	}

	/** Queues the resource; AssetManager.update() or finishLoading() loads it. */
	@SuppressWarnings("unchecked")
	public void load(Class<?> typeKey, String name) {
		assetManager.load(path(typeKey, name), (Class<Object>) TYPES.get(typeKey));
	}

	/** Releases one load of the resource. */
	public void unload(Class<?> typeKey, String name) {
		String fileName = path(typeKey, name);
		// AssetManager.unload throws for a file it does not hold, hence the contains check; each
		// call drops one of the file's references.
		if (assetManager.contains(fileName)) {
			assetManager.unload(fileName);
		}
	}

	/**
	 * The resource, loaded now if no screen loaded it; null when its file does not exist.
	 */
	public Object getResource(Class<?> typeKey, String name) {
		String fileName = path(typeKey, name);
		// There are three cases: a loaded file is returned at once; a queued file is finished now;
		// an unknown file is checked on disk first, then queued and finished. finishLoadingAsset
		// blocks the calling thread until the file and its dependencies are in.
		if (!assetManager.isLoaded(fileName)) {
			if (!assetManager.contains(fileName)) {
				if (!assetManager.getFileHandleResolver().resolve(fileName).exists()) {
					return null;
				}
				load(typeKey, name);
			}
			assetManager.finishLoadingAsset(fileName);
		}
		return assetManager.get(fileName, TYPES.get(typeKey));
	}

	public void dispose() {
		assetManager.dispose();
	}

	/** Reads the skeleton .json with the .atlas of the same name. */
	static final class SpineLoader extends AsynchronousAssetLoader<SpineDataResource, SpineLoader.Parameters> {
		SpineLoader(FileHandleResolver resolver) {
			super(resolver);
		}

		static String atlasPath(String fileName) {
			// "spine/hero.json" gives "spine/hero.atlas"; a name without a dot makes lastIndexOf
			// return -1 and substring throw.
			return fileName.substring(0, fileName.lastIndexOf('.')) + ".atlas";
		}

		@Override
		public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, Parameters parameter) {
			Array<AssetDescriptor> deps = new Array<AssetDescriptor>();
			// Declaring the atlas as a dependency makes AssetManager load it first, which loadSync
			// relies on when it fetches the atlas with manager.get.
			deps.add(new AssetDescriptor<TextureAtlas>(atlasPath(fileName), TextureAtlas.class));
			return deps;
		}

		@Override
		public void loadAsync(AssetManager manager, String fileName, FileHandle file, Parameters parameter) {
		}

		@Override
		public SpineDataResource loadSync(AssetManager manager, String fileName, FileHandle file, Parameters parameter) {
			SpineDataResource data = new SpineDataResource();
			data.atlas = manager.get(atlasPath(fileName), TextureAtlas.class);
			data.jsonFile = file;
			data.skeletonData = new SkeletonJson(data.atlas).readSkeletonData(file);
			return data;
		}

		static final class Parameters extends AssetLoaderParameters<SpineDataResource> {
		}
	}
}
