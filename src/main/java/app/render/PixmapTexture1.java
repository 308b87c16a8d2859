/*
 * A Texture built from pixmap-backed texture data, passed straight to the Texture constructor.
 */
package app.render;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.glutils.PixmapTextureData;

public final class PixmapTexture1 extends Texture {
   public PixmapTexture1(PixmapTextureData pixmapTextureData) {
      super(pixmapTextureData);
   }
}
