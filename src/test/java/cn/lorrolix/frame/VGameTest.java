package cn.lorrolix.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.graphics.GL20;
import com.lorrolix.common.LorroLix;
import com.lorrolix.common.ResourceLoader;

import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class VGameTest {
	static final List<String> calls = new ArrayList<String>();

	public static class ScreenA extends VScreen {
		public ScreenA(VGame game) {
			super(game);
		}

		String tag() {
			return getClass().getSimpleName() + ".";
		}

		@Override
		public void setContextMap(Map<String, Object> contextMap) {
			calls.add(tag() + "setContextMap");
		}

		@Override
		public void loadResources() {
			calls.add(tag() + "loadResources");
		}

		@Override
		public void initProperties() {
			calls.add(tag() + "initProperties");
		}

		@Override
		public void initStage() {
			super.initStage();
			calls.add(tag() + "initStage");
		}

		@Override
		public void initScreenUIs() {
			calls.add(tag() + "initScreenUIs");
		}

		@Override
		public void initAudios() {
			calls.add(tag() + "initAudios");
		}

		@Override
		public void bindListeners() {
			calls.add(tag() + "bindListeners");
		}

		@Override
		public void back() {
			calls.add(tag() + "back");
		}
	}

	public static class ScreenB extends ScreenA {
		public ScreenB(VGame game) {
			super(game);
		}
	}

	VGame game;

	@BeforeClass
	public static void startGdx() {
		new HeadlessApplication(new ApplicationAdapter() {
		});
		GL20 gl = mock(GL20.class);
		when(gl.glCreateShader(anyInt())).thenReturn(1);
		when(gl.glCreateProgram()).thenReturn(1);
		doAnswer(i -> ((IntBuffer) i.getArgument(2)).put(0, 1)).when(gl).glGetShaderiv(anyInt(), anyInt(), any(IntBuffer.class));
		doAnswer(i -> ((IntBuffer) i.getArgument(2)).put(0, i.getArgument(1).equals(GL20.GL_LINK_STATUS) ? 1 : 0))
				.when(gl).glGetProgramiv(anyInt(), anyInt(), any(IntBuffer.class));
		Gdx.gl = Gdx.gl20 = gl;
		LorroLix.resourceLoader = new ResourceLoader();
	}

	@Before
	public void startGame() {
		game = new VGame(null) {
			@Override
			public void initLoadingScreen() {
				// Switches as PhaseLoadingScreen does once the resources are loaded.
				loadingScreen = new VLoadingScreen(this) {
					@Override
					public void afterRender(float delta) {
						if (LorroLix.resourceLoader.assetManager.update()) {
							game.setScreen(loadScreen, false);
							game.unloadPrevResources();
							game.hidePrevScreen();
						}
					}
				};
			}
		};
		game.create();
		calls.clear();
	}

	@Test
	public void goScreenSwitchesThroughLoadingScreen() {
		game.setScreen(ScreenA.class);
		VScreen a = game.getCurrScreen();
		// Screens size their layouts from the new stage in initScreenUIs.
		assertEquals(nn.b, a.stage.getWidth(), 0);
		assertEquals(nn.c, a.stage.getHeight(), 0);
		assertEquals(Arrays.asList("ScreenA.setContextMap", "ScreenA.loadResources", "ScreenA.initProperties",
				"ScreenA.initStage", "ScreenA.initScreenUIs", "ScreenA.initAudios", "ScreenA.bindListeners"), calls);
		calls.clear();

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("newStart", true);
		GameHolder.get().goScreen(ScreenB.class, map);
		assertSame(a, game.getCurrScreen());
		assertEquals(Arrays.asList("ScreenB.setContextMap", "ScreenB.loadResources"), calls);
		assertTrue(game.getBooleanValue("newStart", false));
		assertTrue(game.loadingScreen.stage != null);

		game.render();
		assertTrue(game.getCurrScreen() instanceof ScreenB);
		assertEquals("ScreenB.bindListeners", calls.get(calls.size() - 1));
		assertNull(a.stage);
		assertNull(game.loadingScreen.stage);
	}

	@Test
	public void backKeyCallsBack() {
		game.setScreen(ScreenA.class);
		calls.clear();
		game.getCurrScreen().stage.keyDown(Keys.ESCAPE);
		assertEquals(Arrays.asList("ScreenA.back"), calls);
	}
}
