/*
 * Loads each level's pass condition from the bundled levels.txt into a map keyed by level number,
 * which callers read through the public conditions field.
 */
package app.progress;

import cn.lorrolix.match3.core.enums.PassConditionType;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.StreamUtils;

import java.io.BufferedReader;
import java.util.HashMap;

public final class LevelConditions {
   public static LevelConditions instance;
   public final HashMap conditions = new HashMap();

   // Each line of levels.txt holds a level number and its pass condition type.
   public void loadLevels() {
      BufferedReader br = null;
      String line;
      String[] arr;
      int level;
      String type;
      FileHandle internal = Gdx.files.internal("levels.txt");
      try {
         br = new BufferedReader(internal.reader());
         while ((line = br.readLine()) != null) {
            // "12 feedBabies" maps 12 to PassConditionType.getType("feedBabies"). A line without
            // two space-separated parts, or with a non-numeric first part, throws; the catch ends
            // loading and keeps the entries already read.
            arr = line.split(" ");
            level = Integer.parseInt(arr[0]);
            type = arr[1];
            this.conditions.put(level, PassConditionType.getType(type));
         }
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         StreamUtils.closeQuietly(br);
      }
   }
}
