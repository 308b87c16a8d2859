/*
 * A TextureAtlas built straight from parsed atlas data, adding nothing else.
 */
package app.render;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public final class DataTextureAtlas2 extends TextureAtlas {
   public DataTextureAtlas2(TextureAtlas.TextureAtlasData textureAtlasData) {
      super(textureAtlasData);
   }
}
