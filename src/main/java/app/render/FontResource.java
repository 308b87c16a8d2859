package app.render;

import com.badlogic.gdx.graphics.g2d.BitmapFont;

/**
 * Asset type key of a bitmap font; the loaded asset is a BitmapFont.
 */
public final class FontResource extends BitmapFont {
}
