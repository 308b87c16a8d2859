/*
 * Checks that GameSaveStore keeps a player profile and level records across instances. One store
 * saves a UserSession and writes a raw level record; a fresh store reads them back. A separate
 * HeadlessPreferences opened on the same file confirms the profile was flushed to disk. The test
 * also checks the coin floor when spending more than the balance.
 */
package app.progress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.user.UserSession;
import cn.lorrolix.frame.GameConfig;
import cn.lorrolix.match3.core.entity.LevelProgress;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.HeadlessPreferences;

import org.junit.BeforeClass;
import org.junit.Test;

public class GameSaveStoreTest {

   @BeforeClass
   public static void headless() {
      // Creates the headless application only if none exists, since another test class in the same
      // JVM may have started one.
      if (Gdx.app == null) {
         new HeadlessApplication(new ApplicationAdapter() {});
      }
   }

   @Test
   public void storesAndReloadsPlayerAndLevelRecords() {
      GameSaveStore store = new GameSaveStore();
      // Both pref files are cleared, so records from earlier runs cannot satisfy the reads below.
      store.settingsPrefs.clear();
      store.dataPrefs.clear();
      UserSession state = store.loadGameState();
      state.user.setId(42);
      state.user.setCoin(250);
      state.user.setStar(7);
      state.count = 4;
      store.saveGameState(state);
      // A level end stores the record as "score|stars" under the level id.
      store.dataPrefs.putString("3", "1200|2").flush();

      // A new instance must take its values from the stored prefs, not from the first store's
      // memory.
      GameSaveStore reloaded = new GameSaveStore();
      assertEquals(250, reloaded.getCoins());
      assertEquals(7, reloaded.getStars());
      // Lives come back as the session's count, 4.
      assertEquals(4, reloaded.getLives());
      assertEquals(Integer.valueOf(42), reloaded.loadUser().getId());
      assertEquals(4, reloaded.loadGameState().count);
      // The stored "1200|2" splits into score 1200 and 2 stars, with the level id taken from the
      // key.
      LevelProgress level = reloaded.loadLevelInfo(3);
      assertEquals(Integer.valueOf(3), level.level);
      assertEquals(Integer.valueOf(1200), level.score);
      assertEquals(Integer.valueOf(2), level.starNum);
      // A level with no stored record loads as null.
      assertNull(reloaded.loadLevelInfo(4));

      // The profile reached the file, with the id stored as an int.
      Preferences onDisk = new HeadlessPreferences(GameConfig.prefsPrefix + "_gameSetting", new HeadlessApplicationConfiguration().preferencesDirectory);
      assertEquals(250, onDisk.getInteger("coins"));
      assertEquals(42, onDisk.getInteger("id"));

      // Spending more than the balance leaves 0 coins.
      reloaded.spendCoins(300);
      assertEquals(0, reloaded.getCoins());
   }
}
