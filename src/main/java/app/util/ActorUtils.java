/*
 * Helpers for scene2d layout and for turning resource names into textures, drawables, images,
 * fonts and labels. A texture name of the form "atlas/region" is split and cached by
 * findAtlasRegion, which fetches the atlas from the shared resource loader and switches its pages
 * to linear filtering. The drawable, image and flipped-region helpers all build on that lookup.
 * The layout helpers place an actor from its parent's or the stage's size, and alignToStage pins
 * it to a stage edge or corner, offset by the safe-area margins.
 */
package app.util;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.ObjectSet;
import com.lorrolix.common.LorroLix;
import com.lorrolix.common.scene2d.ui.actors.FntLabel;
import cn.lorrolix.frame.GameConfig;
import app.render.FontResource;
import app.render.DataTextureAtlas2;
import a1.PriceFormatter;

import java.util.HashMap;

/**
 * 处理UI的工具类
 * 
 *
 */
public final class ActorUtils {

    /**
     * Maps a full texture name to its atlas part, and regionNames maps it to the matching region
     * part; only findAtlasRegion fills them. isRegionAvailable reads them but never adds to them.
     */
    public static final HashMap<String, String> atlasNames = new HashMap<String, String>();
    public static final HashMap<String, String> regionNames = new HashMap<String, String>();

    /**
     * 让子节点在父节点中水平和垂直居中
     */
    public static void centerInParent(Actor child) {
        // The parent must exist: a detached child passes a null bigActor, and centerHorizontally
        // throws. Vertical example: a parent 400 high and a child 100 high put the child at y 150.
        Group bigActor = child.getParent();
        centerHorizontally(child, bigActor);
        float y = bigActor.getHeight() / 2 - child.getHeight() / 2;
        child.setY(y);
    }


    /**
     * Gives the actor the stage's size, from the stage's origin.
     */
    public static void fitToStage(Actor actor, Stage stage) {
        actor.setBounds(0, 0, stage.getWidth(), stage.getHeight());
    }

    public static void centerInStage(Group actor, Stage mainstage) {
        // Works in stage units but sets the result as the position in the actor's parent. A
        // 1280x720 stage and a 200x100 actor give (540, 310).
        float x = mainstage.getWidth() / 2 - actor.getWidth() / 2;
        float y = mainstage.getHeight() / 2 - actor.getHeight() / 2;
        actor.setPosition(x, y);
    }

    /**
     * 让子节点在bigActor中水平居中
     */
    public static void centerHorizontally(Actor child, Group bigActor) {
        if (child == null) {
            throw new NullPointerException("actor is null");
        }
        if (bigActor == null) {
            throw new NullPointerException("bigActor is null");
        }
        // Half the width difference: a 480-wide parent and an 80-wide child give x 200, and a
        // child wider than its parent gets a negative x.
        float x = bigActor.getWidth() / 2 - child.getWidth() / 2;
        child.setX(x);
    }

    /**
     * Splits the name like findAtlasRegion but does not fill the cache, and it answers false
     * instead of throwing when the atlas or region is missing. A name with no '/' still throws,
     * because indexOf returns -1 and substring(0, -1) fails.
     */
    public static boolean isRegionAvailable(String textureName) {
        String atlasName = atlasNames.get(textureName);
        String regionName = regionNames.get(textureName);
        if (atlasName == null || regionName == null) {
            atlasName = textureName.substring(0, textureName.indexOf("/"));
            regionName = textureName.substring(textureName.indexOf("/") + 1);
        }
        TextureAtlas textureAtlas = (TextureAtlas) LorroLix.resourceLoader.getResource(DataTextureAtlas2.class, atlasName);
        if (textureAtlas == null) {
            return false;
        } else {
            AtlasRegion atlasRegion = textureAtlas.findRegion(regionName);
            return atlasRegion != null;
        }
    }

    public static TextureRegionDrawable createDrawable(String textureName) {
        AtlasRegion textureRegion = findAtlasRegion(textureName);
        return new TextureRegionDrawable(textureRegion);
    }

    public static TextureRegionDrawable createFlippedDrawable(String textureName, boolean flipX, boolean flipY) {
        TextureRegion textureRegion = findFlippedRegion(textureName, flipX, flipY);
        return new TextureRegionDrawable(textureRegion);
    }

    /**
     * Same steps as createNinePatchDrawable: left, right, top and bottom are the unstretched
     * border sizes in pixels of the region, which may be flipped.
     */
    public static NinePatchDrawable createSlicedDrawable(String textureName, int left, int right, int top, int bottom, boolean flipX, boolean flipY) {
        TextureRegion textureRegion = findFlippedRegion(textureName, flipX, flipY);
        return new NinePatchDrawable(new NinePatch(textureRegion, left, right, top, bottom));
    }

    public static NinePatchDrawable createNinePatchDrawable(String textureName, int left, int right, int top, int bottom, boolean flipX, boolean flipY) {
        TextureRegion textureRegion = findFlippedRegion(textureName, flipX, flipY);
        return new NinePatchDrawable(new NinePatch(textureRegion, left, right, top, bottom));
    }

    public static AtlasRegion findAtlasRegion(String textureName) {
        String atlasName = atlasNames.get(textureName);
        String regionName = regionNames.get(textureName);
        // On a cache miss the name is split at its first '/': "ui/icons/star" gives atlas "ui" and
        // region "icons/star". A name with no '/' makes substring throw
        // StringIndexOutOfBoundsException.
        if (atlasName == null || regionName == null) {
            atlasName = textureName.substring(0, textureName.indexOf("/"));
            regionName = textureName.substring(textureName.indexOf("/") + 1);
            atlasNames.put(textureName, atlasName);
            regionNames.put(textureName, regionName);
        }
        TextureAtlas textureAtlas = (TextureAtlas) LorroLix.resourceLoader.getResource(DataTextureAtlas2.class, atlasName);
        if (textureAtlas == null) {
            throw new RuntimeException(PriceFormatter.concat("TextureAtlasEx not exist,name=", atlasName));
        }
        // Linear filtering is set on every page texture of the atlas on each call, so it also
        // applies to every other region drawn from those pages.
        ObjectSet<Texture> textures = textureAtlas.getTextures();
        if(textures.size>0) {
        	for(com.badlogic.gdx.graphics.Texture texture: textures) {
        		texture.setFilter(com.badlogic.gdx.graphics.Texture.TextureFilter.Linear, com.badlogic.gdx.graphics.Texture.TextureFilter.Linear);
        	}
        }
        AtlasRegion region = textureAtlas.findRegion(regionName);
        if (region == null) {
            throw new RuntimeException(PriceFormatter.concat("region not exist,name=", textureName));
        }
        return region;
    }

    public static TextureRegion findFlippedRegion(String imgName, boolean flipX, boolean flipY) {
        TextureRegion textureRegion = findAtlasRegion(imgName);
        // The flip is done on a copy because flip toggles state. Flipping the atlas's shared
        // region would change it for every user, and a second call would undo it. With both flags
        // false the shared region is returned and flip does nothing.
        if (flipX || flipY) {
            textureRegion = new TextureRegion(textureRegion);
        }
        textureRegion.flip(flipX, flipY);
        return textureRegion;
    }

    /**
     * 解析颜色，传进去的模式是： red,green,blue,alpha
     */
    public static Color parseColor(final String colorStr) {
        if (null == colorStr || "".equals(colorStr)) {
            // The fallback is the shared Color.BLACK instance, so a caller that changes the
            // returned color changes that constant everywhere.
            return Color.BLACK;
        }
        // Red, green and blue are given in 0-255 and the optional alpha is already in 0-1.
        // "255,128,0" gives (1, about 0.502, 0, 1), and "255,0,0,0.5" gives half-transparent red.
        // Parts past the fourth are ignored, and a part that is not a number throws
        // NumberFormatException.
        if (colorStr.contains(",")) {
            String[] split = colorStr.split(",");
            if (split.length < 3) {
                return Color.BLACK;
            }
            float r, g, b, a;
            r = Float.parseFloat(split[0]) / 255;
            g = Float.parseFloat(split[1]) / 255;
            b = Float.parseFloat(split[2]) / 255;
            if (split.length >= 4) {
                a = Float.parseFloat(split[3]);
            } else {
                a = 1.0f;
            }
            return new Color(r, g, b, a);
        } else {
            return Color.BLACK;
        }
    }


    public static BitmapFont loadFont(String fontName) {
        BitmapFont font = (BitmapFont) LorroLix.resourceLoader.getResource(FontResource.class, fontName);
        if (font == null) {
            throw new RuntimeException(PriceFormatter.concat("font not exist,name=", fontName));
        }
        return font;
    }

    public static Image createColorImage(Color color) {
    	// Builds one 100x100 square of a single color, and the image is sized to match.
    	Pixmap pixmap = new Pixmap(100, 100, Pixmap.Format.RGBA8888);
		pixmap.setColor(color);
		pixmap.fillRectangle(0, 0, 100, 100);
    	final Texture texture = new Texture(pixmap);
    	texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        // The image owns its texture and releases it when it leaves the stage.
        Image image = new Image(texture) {
            @Override
            protected void setStage(Stage stage) {
                // Only a move from a stage to no stage disposes; a first add, or a move between
                // stages, keeps the texture. After removal the image must not be shown again,
                // because its texture is gone.
                if (stage == null && getStage() != null) {
                    texture.dispose();
                }
                super.setStage(stage);
            }
        };
        image.setSize(100, 100);
        // The Texture is built from the pixmap, so the pixmap is released here.
        pixmap.dispose();
        return image;
    }

    public static Image createImage(String textureName) {
        AtlasRegion region = findAtlasRegion(textureName);
        return new Image(region);
    }

    public static FntLabel createFntLabel(String fontName, String text, Color color) {
        // Unlike loadFont, this looks the font up under BitmapFont. The filter change is made on
        // the font's shared texture.
        BitmapFont font = (BitmapFont) LorroLix.resourceLoader.getResource(BitmapFont.class, fontName);
        if (font == null) {
            throw new RuntimeException(PriceFormatter.concat("font not exist,name=", fontName));
        }
        font.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        // The style's font color stays white, and the requested color is set on the actor.
        Label.LabelStyle labelStyle = new Label.LabelStyle(font, Color.WHITE);
        FntLabel fntLabel = new FntLabel(text, labelStyle);
        fntLabel.setColor(color);
        return fntLabel;
    }

    public static void alignToStage(Group actor,Stage stage,int alignment) {
    	// Returns early without an actor, a stage or a parent, since every case compares against
    	// the parent and most read its size or map into its coordinates.
    	if(actor==null||stage==null)
    		return;
    	if(actor.getParent()==null)
    		return;
    	Vector2 tempVector = new Vector2();
    	// Only the nine exact Align values are handled; any other combination leaves the actor
    	// where it is. Right edges subtract GameConfig.safeRight, left edges add GameConfig.safeLeft, top edges subtract GameConfig.safeTop and
    	// bottom edges add GameConfig.safeBottom.
    	switch (alignment)
		{
			case Align.center:
			{
				// Takes the stage's centre and adds no offset.
				float oldX = stage.getWidth() / 2;
				float oldY = stage.getHeight() / 2;
				tempVector.set(oldX, oldY);
				if (actor.getParent()!=stage.getRoot()) {
					// setPosition works in the parent's space, so the stage point is mapped from
					// the root down into the parent. When the parent is the root, the point is
					// used as it is.
					tempVector = stage.getRoot().localToDescendantCoordinates(actor.getParent(), tempVector);
				}
				actor.setPosition(tempVector.x, tempVector.y, Align.center);
				break;
			}
			case Align.right:
			{
				// Keeps the actor's gap from its parent's right edge but measures it from the
				// stage's right edge. A parent 800 wide with the right edge at 780 gives a gap of
				// 20, so on a 1000-wide stage the right edge goes to 980 before GameConfig.safeRight is
				// subtracted.
				float oldX = actor.getParent().getWidth()-actor.getX(Align.right);
				float oldY = stage.getHeight() / 2;
				tempVector.set(stage.getWidth()-oldX, oldY);
				if (actor.getParent()!=stage.getRoot()) {
					tempVector = stage.getRoot().localToDescendantCoordinates(actor.getParent(), tempVector);
				}
				actor.setPosition(tempVector.x - GameConfig.safeRight, tempVector.y, Align.right);
				break;
			}
			case Align.left:
			{
				// The actor's current left x in its parent is reused as its distance from the
				// stage's left edge, and the actor is centred vertically on the stage.
				float oldX = actor.getX(Align.left);
				float oldY = stage.getHeight() / 2;
				tempVector.set(oldX, oldY);
				if (actor.getParent()!=stage.getRoot()) {
					tempVector = stage.getRoot().localToDescendantCoordinates(actor.getParent(), tempVector);
				}
				actor.setPosition(tempVector.x + GameConfig.safeLeft, tempVector.y, Align.left);
				break;
			}
			case Align.top:
			{
				float oldX = stage.getWidth() / 2;
				// The gap from the parent's top edge is kept but measured from the stage top. A
				// parent 600 high with the actor's top at 560 gives a gap of 40, so on a 720-high
				// stage the top goes to 680 before safeTop is subtracted.
				float oldY = actor.getParent().getHeight()-actor.getY(Align.top);
				tempVector.set(oldX, stage.getHeight()-oldY);
				if (actor.getParent()!=stage.getRoot()) {
					tempVector = stage.getRoot().localToDescendantCoordinates(actor.getParent(), tempVector);
				}
				actor.setPosition(tempVector.x, tempVector.y - GameConfig.safeTop, Align.top);
				break;
			}
			case Align.bottom:
			{
				float oldX = stage.getWidth() / 2;
				// getY() is the bottom edge, so the actor keeps its bottom gap and is centred
				// horizontally on the stage.
				float oldY = actor.getY();
				tempVector.set(oldX, oldY);
				if (actor.getParent()!=stage.getRoot()) {
					tempVector = stage.getRoot().localToDescendantCoordinates(actor.getParent(), tempVector);
				}
				actor.setPosition(tempVector.x, tempVector.y + GameConfig.safeBottom, Align.bottom);
				break;
			}
			case Align.topRight:
			{
				// Combines the right and top rules: both gaps from the parent's far edges are kept
				// and measured from the stage's top-right corner.
				float oldX = actor.getParent().getWidth()-actor.getX(Align.right);
				float oldY = actor.getParent().getHeight()-actor.getY(Align.top);
				tempVector.set(stage.getWidth()-oldX, stage.getHeight()-oldY);
				if (actor.getParent()!=stage.getRoot()) {
					tempVector = stage.getRoot().localToDescendantCoordinates(actor.getParent(), tempVector);
				}
				actor.setPosition(tempVector.x - GameConfig.safeRight, tempVector.y - GameConfig.safeTop, Align.topRight);
				break;
			}
			case Align.topLeft:
			{
				float oldX = actor.getX(Align.left);
				float oldY = actor.getParent().getHeight()-actor.getY(Align.top);
				tempVector.set(oldX, stage.getHeight()-oldY);
				if (actor.getParent()!=stage.getRoot()) {
					tempVector = stage.getRoot().localToDescendantCoordinates(actor.getParent(), tempVector);
				}
				actor.setPosition(tempVector.x + GameConfig.safeLeft, tempVector.y - GameConfig.safeTop, Align.topLeft);
				break;
			}
			case Align.bottomRight:
			{
				// Measures the right gap from the parent's right edge and keeps the current bottom
				// y, then places the actor against the stage's bottom-right corner.
				float oldX = actor.getParent().getWidth()-actor.getX(Align.right);
				float oldY = actor.getY(Align.bottom);
				tempVector.set(stage.getWidth()-oldX, oldY);
				if (actor.getParent()!=stage.getRoot()) {
					tempVector = stage.getRoot().localToDescendantCoordinates(actor.getParent(), tempVector);
				}
				actor.setPosition(tempVector.x - GameConfig.safeRight, tempVector.y + GameConfig.safeBottom, Align.bottomRight);
				break;
			}
			case Align.bottomLeft:
			{
				float oldX = actor.getX(Align.left);
				float oldY = actor.getY(Align.bottom);
				tempVector.set(oldX, oldY);
				if (actor.getParent()!=stage.getRoot()) {
					tempVector = stage.getRoot().localToDescendantCoordinates(actor.getParent(), tempVector);
				}
				actor.setPosition(tempVector.x + GameConfig.safeLeft, tempVector.y + GameConfig.safeBottom, Align.bottomLeft);
				break;
			}
		}
    }

    public static void centerOrigin(Actor actor) {
        // Puts the origin used for rotation and scaling at the centre of the actor's current size;
        // a later resize does not move it.
        actor.setOrigin(actor.getWidth() / 2, actor.getHeight() / 2);
    }

}
