/*
 * Picks the map marker image path for a level's pass condition type.
 */
package app.progress;

import cn.lorrolix.match3.core.enums.PassConditionType;

public final class PassStateImages {
   public static String getStateImagePath(PassConditionType passConditionType) {
      // Any type not named below keeps this stateCurrent1 path.
      String path = "map/stateCurrent1";
      switch (passConditionType) {
         case feedBabies:
            path = "map/stateCurrent2";
            break;
         case saveBabies:
            path = "map/stateCurrent3";
            break;
         case beatRotateBoss:
            path = "map/stateCurrent4";
            break;
         case defeatBoss:
            path = "map/stateCurrent5";
            break;
      }
      return path;
   }
}
