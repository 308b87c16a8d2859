/*
 * Reads level 1 through LevelDataReaderAgent, which depends on the static resource loader carrying
 * the key that the level files need, and checks the board size, star score thresholds, pass
 * condition, ball queue and tile layers it yields. It also checks that the loaded data can be
 * Java-serialized and that an unknown level number throws.
 */
package cn.lorrolix.match3.core.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import app.util.ConfigManager;
import cn.lorrolix.match3.core.entity.LevelDataDefinition;
import cn.lorrolix.match3.core.entity.PassCondition;
import cn.lorrolix.match3.core.enums.PassConditionType;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.lorrolix.common.LorroLix;
import com.lorrolix.common.ResourceLoader;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

public class LevelDataReaderAgentTest {
	@BeforeClass
	public static void headless() {
		// Gdx.app is static and shared across test classes, so a headless application is only
		// started when none exists yet.
		if (Gdx.app == null) {
			new HeadlessApplication(new ApplicationAdapter() {});
		}
		// As MainGame does: the level files' key is the game_name setting.
		LorroLix.resourceLoader = new ResourceLoader();
		LorroLix.resourceLoader.encodeKey = ConfigManager.getInstance().values.get("game_name");
	}

	@Test
	public void readsLevelOne() {
		LevelDataDefinition data = LevelDataReaderAgent.getLevelData(1);
		assertEquals(1, data.getLevel());
		assertEquals(11, data.getSizeX());
		assertEquals(10, data.getSizeY());
		assertArrayEquals(new int[] {1020, 2040, 3060}, data.getStarScores());
		PassCondition condition = data.getPassCondition();
		assertEquals(PassConditionType.pickNuts, condition.getPassConditionType());
		assertEquals(3, condition.getTargetPair().targetCount);
		// The ball queue comes from the seqs layer, and without a "move" property its length is
		// the move limit.
		assertEquals(26, condition.getMoveLimit());
		assertEquals(Arrays.asList("B", "C", "A", "B"), data.getSeqsList().subList(0, 4));
		// Row 0 is the map's top row; tile types come from the shared tilesets.
		assertEquals("A", data.getLayerValue(0, 0, "elements"));
		// Each layer is read by its own name, so one cell can hold different values per layer, as
		// cell (2, 2) does here.
		assertEquals("*", data.getLayerValue(2, 2, "elements"));
		assertEquals("collect1", data.getLayerValue(2, 2, "types"));
		assertEquals(3, data.getElementChance().size());
	}

	@Test
	public void levelDataSerializesWithItsPassCondition() throws Exception {
		// writeObject throws NotSerializableException if any object reachable from the level data,
		// the pass condition included, is not Serializable; the test passes when it returns.
		new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(LevelDataReaderAgent.getLevelData(1));
	}

	@Test(expected = RuntimeException.class)
	public void missingLevelFileFails() {
		LevelDataReaderAgent.getLevelData(1000);
	}
}
