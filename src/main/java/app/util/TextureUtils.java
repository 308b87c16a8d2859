/*
 * Fetches a whole texture from the shared resource loader and returns it as a region, optionally
 * flipped.
 */
package app.util;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.lorrolix.common.LorroLix;
import app.render.PixmapTexture2;
import a1.PriceFormatter;

/**
 * 纹理工具类
 * 
 *
 */
public final class TextureUtils {

    /**
     * 加载纹理区域
     *
     * @param textureName 逻辑名称
     * @param flipX       是否x轴反转
     * @param flipY       是否y轴反转
     */
    public static TextureRegion loadTextureRegion(String textureName, boolean flipX, boolean flipY) {
        Texture texture = (Texture) LorroLix.resourceLoader.getResource(PixmapTexture2.class, textureName);
        if (texture == null) {
            throw new RuntimeException(PriceFormatter.concat("texture not exist,name=", textureName));
        }
        // The filter is set on the shared texture object, so it applies to every region drawn from
        // it.
        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        TextureRegion textureRegion = new TextureRegion(texture);
        // With both flags false, flip leaves the region unchanged.
        if (flipX || flipY) {
            textureRegion = new TextureRegion(textureRegion);
        }
        textureRegion.flip(flipX, flipY);
        return textureRegion;
    }
}
