/*
 * Keeps the player's profile, currencies, lives, booster counts and per-level results in two
 * libGDX Preferences stores, reached through one lazily created shared instance. loadUser builds a
 * SocializeUser from the settings store and fills in a display name and head picture when none is
 * stored. loadGameState wraps that user in a UserSession with the lives, timer and booster values,
 * and saveGameState writes the same keys back, ending with a single flush. Level results sit apart
 * in the data store as "score|stars" strings keyed by level id.
 */
package app.progress;

import cn.lorrolix.entities.BoosterType;
import cn.lorrolix.match3.core.entity.LevelProgress;
import cn.lorrolix.restful.entity.SocializeUser;

import app.user.UserSession;
import app.util.DebugLog;
import app.util.PrefsUtil;
import app.util.TextUtils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.lorrolix.common.LorroLix;
import cn.lorrolix.frame.GameConfig;

import java.util.ArrayList;
import java.util.Locale;

public final class GameSaveStore {
   public static GameSaveStore instance;
   /**
    * Both stores are opened when the instance is built, so Gdx.app must already be set up before
    * the first getInstance call.
    */
   public final Preferences settingsPrefs = Gdx.app.getPreferences(GameConfig.prefsPrefix + "_gameSetting");
   public final Preferences dataPrefs = Gdx.app.getPreferences(GameConfig.prefsPrefix + "_gameData");

   /**
    * Synchronized so that two threads calling this at once cannot each build a store. The public
    * field can still be assigned directly, which skips this check.
    */
   public static synchronized GameSaveStore getInstance() {
      if (instance == null) {
         instance = new GameSaveStore();
      }
      return instance;
   }

   /**
    * Unset Integer fields are saved as 0 here; unboxing a null Integer directly would throw.
    */
   public static int toIntOrZero(Integer value) {
      return value != null ? value.intValue() : 0;
   }

   /**
    * Returns a new list on every call. loadUser only calls contains on it, to test whether a
    * language-based or country-based head name has a picture.
    */
   public static ArrayList getHeadPicNames() {
      ArrayList<String> list = new ArrayList<String>();
      list.add("head_cn");
      list.add("head_at");
      list.add("head_au");
      list.add("head_bd");
      list.add("head_be");
      list.add("head_br");
      list.add("head_ca");
      list.add("head_cf");
      list.add("head_ch");
      list.add("head_chi");
      list.add("head_co");
      list.add("head_cro");
      list.add("head_de");
      list.add("head_dk");
      list.add("head_eg");
      list.add("head_eng");
      list.add("head_es");
      list.add("head_fr");
      list.add("head_gha");
      list.add("head_gr");
      list.add("head_hn");
      list.add("head_hu");
      list.add("head_id");
      list.add("head_ie");
      list.add("head_irn");
      list.add("head_isr");
      list.add("head_it");
      list.add("head_jp");
      list.add("head_ken");
      list.add("head_kr");
      list.add("head_ly");
      list.add("head_mad");
      list.add("head_mx");
      list.add("head_my");
      list.add("head_nl");
      list.add("head_no");
      list.add("head_nz");
      list.add("head_ph");
      list.add("head_pk");
      list.add("head_pt");
      list.add("head_ru");
      list.add("head_sa");
      list.add("head_se");
      list.add("head_sen");
      list.add("head_sg");
      list.add("head_srb");
      list.add("head_th");
      list.add("head_tur");
      list.add("head_uk");
      list.add("head_ukr");
      list.add("head_us");
      list.add("head_uy");
      list.add("head_vilh");
      list.add("head_vn");
      list.add("head_za");

      return list;
   }

   // Picks a head image number from the display name's hash, grouped by gender.
   public static String getDefaultHeadPicName(SocializeUser user) {
      String displayName = user.getDisplayName();
      int num = 1;
      if (displayName != null) {
         // The remainder lies in 0..9. Gender 2 gives head1..head10, gender 1 gives
         // head11..head20, and any other value gives head21..head30. For example, a remainder of 3
         // with gender 1 gives "head14". A null name always gives "head1".
         int hash = Math.abs(displayName.hashCode()) % 10;
         int gender = user.getGender().intValue();
         num = 2 == gender ? 1 + hash : (1 == gender ? hash + 11 : hash + 21);
      }
      return "head" + num;
   }

   public void spendCoins(int amount) {
      // The result is clamped at zero. Spending 50 with 30 coins stores 0, not -20. This is the
      // only write here that passes true, not false.
      int currentCoins = getCoins() - amount;
      if (currentCoins < 0) {
         currentCoins = 0;
      }
      PrefsUtil.putInt(this.settingsPrefs, "coins", currentCoins, true);
   }

   public int getCoins() {
      return PrefsUtil.getInt(this.settingsPrefs, "coins");
   }

   // Level records are stored under the level id as two '|'-separated numbers.
   public LevelProgress loadLevelInfo(int levelId) {
      LevelProgress levelProgress = null;
      String levelPrefsKey = "" + levelId;
      // Returns null when the key is missing, empty, or holds fewer than two parts. Any parts
      // after the second are ignored.
      String levelProgressStr = PrefsUtil.getString(this.dataPrefs, levelPrefsKey, null);
      if (levelProgressStr != null && !"".equals(levelProgressStr)) {
         // The pipe is escaped because split takes a regex. "1200|3" gives score 1200 and starNum
         // 3.
         String[] tmps = levelProgressStr.split("\\|");
         if (tmps != null && tmps.length >= 2) {
            levelProgress = new LevelProgress();
            levelProgress.score = TextUtils.parseIntSafe(tmps[0]);
            levelProgress.starNum = TextUtils.parseIntSafe(tmps[1]);
            levelProgress.level = levelId;
         }
      }
      return levelProgress;
   }

   public int getLives() {
      return PrefsUtil.getInt(this.settingsPrefs, "lives");
   }

   public int getSavingCoins() {
      return PrefsUtil.getInt(this.settingsPrefs, "savingCoins");
   }

   public int getStars() {
      return PrefsUtil.getInt(this.settingsPrefs, "stars");
   }

   public SocializeUser loadUser() {
      SocializeUser user = new SocializeUser();

      Preferences prefs = this.settingsPrefs;
      user.setId(PrefsUtil.getInt(prefs, "id"));
      user.setChannalUserId(PrefsUtil.getString(prefs, "channalUserId", null));
      user.setChannalCode(PrefsUtil.getString(prefs, "channalCode", null));
      user.setUsername(PrefsUtil.getString(prefs, "username", null));

      String localeCode = "";
      try {
         localeCode = Locale.getDefault().getCountry();
      } catch (Exception e) {
         e.printStackTrace();
      }
      // Used only when no displayName is stored, so each load builds a new one until a name is
      // saved. substring(8) keeps the digits after the eighth, so a 13-digit millisecond value
      // leaves its last five, giving a result such as "Player US" followed by those five digits.
      String defDisplayName = "Player " + localeCode + ("" + System.currentTimeMillis()).substring(8);
      user.setDisplayName(PrefsUtil.getString(prefs, "displayName", defDisplayName));

      user.setGender(PrefsUtil.getInt(prefs, "gender"));
      user.setPassLevel(PrefsUtil.getInt(prefs, "passLevel"));
      user.setChallengeLevel(PrefsUtil.getInt(prefs, "challengeLevel"));
      user.setScore(PrefsUtil.getInt(prefs, "score"));
      user.setCoin(PrefsUtil.getInt(prefs, "coins"));
      user.setStar(PrefsUtil.getInt(prefs, "stars"));
      user.setSavingCoin(PrefsUtil.getInt(prefs, "savingCoins"));
      ArrayList headPicList = getHeadPicNames();
      String defaultHead = "head_undefine";
      try {
         String defaultLang = LorroLix.localization.getLocale().getLanguage();
         String defaultCountry = "";
         try {
            defaultCountry = Locale.getDefault().getCountry();
         } catch (Exception e) {
            e.printStackTrace();
         }

         // The language-based name wins, then the country-based one, then "head_undefine". With
         // language "ja" and country "JP", "head_ja" is not in the list but "head_jp" is, so
         // "head_jp" is used. Any exception on the way also ends in "head_undefine".
         defaultHead = "head_" + defaultLang.toLowerCase();
         String defaultHead2 = "head_" + defaultCountry.toLowerCase();
         if (!headPicList.contains(defaultHead)) {
            if (headPicList.contains(defaultHead2)) {
               defaultHead = defaultHead2;
            } else {
               defaultHead = "head_undefine";
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
         defaultHead = "head_undefine";
      }
      user.setHeadPicFileName(PrefsUtil.getString(prefs, "headPicFileName", defaultHead));
      user.setBeginnerPack(PrefsUtil.getInt(prefs, "beginnerPack"));
      user.setCrack(PrefsUtil.getInt(prefs, "crack"));
      user.setVip(PrefsUtil.getInt(prefs, "vip"));

      // Each BoosterType adds "code:count;" and the last semicolon is then trimmed. Two types with
      // codes a and b and counts 2 and 0 give "a:2;b:0", which is the form saveGameState parses
      // back.
      String boosterInfo = "";
      for (BoosterType boosterType : BoosterType.values()) {
         int boosterValue = PrefsUtil.getInt(prefs, boosterType.code);
         boosterInfo += boosterType.code + ":" + boosterValue + ";";
      }
      if (boosterInfo.endsWith(";")) {
         boosterInfo = boosterInfo.substring(0, boosterInfo.length() - 1);
      }
      user.setBoosterInfo(boosterInfo);

      return user;
   }

   /**
    * Field names do not match the keys: level is read from "comment", nickname from "language" and
    * token from "currRoomName" (default "roomA"). Keep this mapping in step with saveGameState.
    * Booster counts are read twice, once into the user's boosterInfo string and once into extras.
    */
   public UserSession loadGameState() {
      UserSession result = new UserSession();
      result.user = loadUser();

      Preferences prefs = this.settingsPrefs;
      result.count = PrefsUtil.getInt(prefs, "lives");
      result.flagged = PrefsUtil.getBoolean(prefs, "initLives", false);
      result.firstTime = PrefsUtil.getLong(prefs, "lastPlayTime");
      result.lastTime = PrefsUtil.getLong(prefs, "lastLostLifeTime");
      result.level = PrefsUtil.getInt(prefs, "comment");
      result.nickname = PrefsUtil.getString(prefs, "language", "");
      result.token = PrefsUtil.getString(prefs, "currRoomName", "roomA");
      for (BoosterType boosterType : BoosterType.values()) {
         int boosterValue = PrefsUtil.getInt(prefs, boosterType.code);
         result.extras.put(boosterType, boosterValue);
      }
      return result;
   }

   public void saveGameState(UserSession value) {
      SocializeUser user = value.user;
      DebugLog.info("saveCurrUser() - user=" + user);
      Preferences prefs = this.settingsPrefs;
      // Each put passes false, and one prefs.flush() at the end commits the whole batch. Null
      // strings are written as "" and null numbers as 0.
      PrefsUtil.putInt(prefs, "id", toIntOrZero(user.getId()), false);
      PrefsUtil.putString(prefs, "channalUserId", user.getChannalUserId() != null ? user.getChannalUserId() : "", false);
      PrefsUtil.putString(prefs, "channalCode", user.getChannalCode() != null ? user.getChannalCode() : "", false);
      PrefsUtil.putString(prefs, "username", user.getUsername() != null ? user.getUsername() : "", false);
      PrefsUtil.putString(prefs, "displayName", user.getDisplayName() != null ? user.getDisplayName() : "", false);

      PrefsUtil.putInt(prefs, "gender", toIntOrZero(user.getGender()), false);
      PrefsUtil.putInt(prefs, "passLevel", toIntOrZero(user.getPassLevel()), false);
      PrefsUtil.putInt(prefs, "challengeLevel", toIntOrZero(user.getChallengeLevel()), false);
      PrefsUtil.putInt(prefs, "score", toIntOrZero(user.getScore()), false);
      PrefsUtil.putInt(prefs, "coins", toIntOrZero(user.getCoin()), false);
      PrefsUtil.putInt(prefs, "stars", toIntOrZero(user.getStar()), false);
      PrefsUtil.putInt(prefs, "savingCoins", toIntOrZero(user.getSavingCoin()), false);
      PrefsUtil.putString(prefs, "headPicFileName", user.getHeadPicFileName() != null ? user.getHeadPicFileName() : "", false);
      PrefsUtil.putInt(prefs, "beginnerPack", toIntOrZero(user.getBeginnerPack()), false);
      PrefsUtil.putInt(prefs, "crack", toIntOrZero(user.getCrack()), false);
      PrefsUtil.putInt(prefs, "vip", toIntOrZero(user.getVip()), false);

      String boosterInfo = user.getBoosterInfo();
      if (boosterInfo != null && !"".equals(boosterInfo)) {
         try {
            // With a semicolon, each "code:count" piece is stored under its code. Without one, a
            // single pair is handled on its own. An unparsable count throws, and the catch skips
            // the pairs after it, while pairs already written stay.
            if (boosterInfo.contains(";")) {
               String[] infos = boosterInfo.split(";");
               for (String s : infos) {
                  if (s.contains(":")) {
                     String[] strArr = s.split(":");
                     PrefsUtil.putInt(prefs, strArr[0], Integer.parseInt(strArr[1]), false);
                  }
               }
            } else if (boosterInfo.contains(":")) {
               String[] strArr = boosterInfo.split(":");
               PrefsUtil.putInt(prefs, strArr[0], Integer.parseInt(strArr[1]), false);
            }
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

      // The session keys here match those read in loadGameState.
      PrefsUtil.putInt(prefs, "lives", value.count, false);
      PrefsUtil.putBoolean(prefs, "initLives", value.flagged, false);
      PrefsUtil.putLong(prefs, "lastPlayTime", value.firstTime, false);
      PrefsUtil.putLong(prefs, "lastLostLifeTime", value.lastTime, false);
      PrefsUtil.putInt(prefs, "comment", value.level, false);
      PrefsUtil.putString(prefs, "language", value.nickname, false);
      PrefsUtil.putString(prefs, "currRoomName", value.token, false);
      // These run after the boosterInfo writes, so a count in extras replaces the value parsed
      // from the string for the same code. Types missing from extras keep the parsed or earlier
      // value.
      for (BoosterType key : BoosterType.values()) {
         Integer boosterValue = (Integer) value.extras.get(key);
         if (boosterValue != null) {
            PrefsUtil.putInt(prefs, key.code, boosterValue.intValue(), false);
         }
      }
      prefs.flush();
   }
}
