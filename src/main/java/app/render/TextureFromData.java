/*
 * A Texture built from any TextureData, passed unchanged to the parent constructor.
 */
package app.render;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.TextureData;

public final class TextureFromData extends Texture {
   public TextureFromData(TextureData textureData) {
      super(textureData);
   }
}
