/*
 * Holds a Spine skeleton's atlas, JSON file and parsed skeleton data together. toString prints
 * only the atlas and file, leaving out the skeleton data.
 */
package app.render;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import com.esotericsoftware.spine.SkeletonData;

public class SpineData {
   public TextureAtlas atlas;
   public FileHandle jsonFile;
   public SkeletonData skeletonData;

   @Override
   public final String toString() {
      return "SpineData [atlas=" + this.atlas + ", jsonFile=" + this.jsonFile + "]";
   }
}
