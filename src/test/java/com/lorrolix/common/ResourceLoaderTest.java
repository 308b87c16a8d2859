package com.lorrolix.common;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.mockito.Mockito.mock;

import app.render.DataTextureAtlas2;
import app.render.SpineData;
import app.render.SpineDataResource;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import org.junit.BeforeClass;
import org.junit.Test;

public class ResourceLoaderTest {

	@BeforeClass
	public static void startGdx() {
		new HeadlessApplication(new ApplicationAdapter() {
		});
		Gdx.gl = Gdx.gl20 = mock(GL20.class);
	}

	@Test
	public void spineLoadsWithItsAtlasAndMissingNameGivesNull() {
		ResourceLoader loader = new ResourceLoader();
		SpineData spine = (SpineData) loader.getResource(SpineDataResource.class, "loading");
		assertNotNull(spine.skeletonData.findAnimation("enter"));
		assertSame(spine.atlas, loader.assetManager.get("spine/loading.atlas", TextureAtlas.class));
		assertNull(loader.getResource(DataTextureAtlas2.class, "no_such_atlas"));
		loader.dispose();
	}
}
