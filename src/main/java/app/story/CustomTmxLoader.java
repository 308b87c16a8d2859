/*
 * Turns a parsed TMX document into a TiledMap, copying map attributes into its properties,
 * building each tileset and layer, and adding ImageLayer objects for imagelayer elements. Tilesets
 * are read first and each one is removed from the root afterwards, so the later layer pass sees
 * only the remaining children. Each tileset gets StaticTiledMapTile entries with no texture
 * region; a second pass over the same tile elements builds animated tiles from frame ids and
 * attaches terrain, probability and custom properties. Tile layers and object groups go to the
 * inherited loadTileLayer and loadObjectGroup, image layers are built here, and group elements are
 * skipped.
 */
package app.story;

import a1.PriceFormatter;

import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.maps.MapLayer;
import com.badlogic.gdx.maps.MapLayers;
import com.badlogic.gdx.maps.MapProperties;
import com.badlogic.gdx.maps.tiled.BaseTmxMapLoader;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TiledMapTile;
import com.badlogic.gdx.maps.tiled.TiledMapTileSet;
import com.badlogic.gdx.maps.tiled.TmxMapLoader;
import com.badlogic.gdx.maps.tiled.tiles.AnimatedTiledMapTile;
import com.badlogic.gdx.maps.tiled.tiles.StaticTiledMapTile;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.IntArray;
import com.badlogic.gdx.utils.SerializationException;
import com.badlogic.gdx.utils.XmlReader;

import java.util.Iterator;

/**
 * Extended TMX loader that adds support for image layers in Tiled maps.
 * Handles offset and source attributes for ImageLayer.
 */
public class CustomTmxLoader extends TmxMapLoader {

  /**
   * Creates a loader using the given file resolver.
   */
  public CustomTmxLoader(FileHandleResolver fileHandleResolver) {
    super(fileHandleResolver);
  }

  /**
   * Parses the TMX XML tree into a TiledMap, adding image layer support on top of the default parsing.
   */
  public final TiledMap parseMap(XmlReader.Element root, TmxMapLoader.Parameters parameters, FileHandle mapFile) {
    TiledMap map = new TiledMap();
    // Without parameters, objects stay in pixel space and Y is flipped, and flipY later decides
    // the sign of each tile's Y offset.
    if(parameters != null) {
      this.convertObjectToTileSpace = parameters.convertObjectToTileSpace;
      this.flipY = parameters.flipY;
    } else {
      this.convertObjectToTileSpace = false;
      this.flipY = true;
    }

    String orientation = root.getAttribute("orientation", null);
    int width = root.getIntAttribute("width", 0);
    int height = root.getIntAttribute("height", 0);
    int tileWidth = root.getIntAttribute("tilewidth", 0);
    int tileHeight = root.getIntAttribute("tileheight", 0);
    int hexSideLength = root.getIntAttribute("hexsidelength", 0);
    String staggerAxis = root.getAttribute("staggeraxis", null);
    String staggerIndex = root.getAttribute("staggerindex", null);
    String backgroundColor = root.getAttribute("backgroundcolor", null);
    MapProperties properties = map.getProperties();
    if(orientation != null) {
      properties.put("orientation", orientation);
    }

    properties.put("width", Integer.valueOf(width));
    properties.put("height", Integer.valueOf(height));
    properties.put("tilewidth", Integer.valueOf(tileWidth));
    properties.put("tileheight", Integer.valueOf(tileHeight));
    properties.put("hexsidelength", Integer.valueOf(hexSideLength));
    if(staggerAxis != null) {
      properties.put("staggeraxis", staggerAxis);
    }

    if(staggerIndex != null) {
      properties.put("staggerindex", staggerIndex);
    }

    if(backgroundColor != null) {
      properties.put("backgroundcolor", backgroundColor);
    }

    this.mapTileWidth = tileWidth;
    this.mapTileHeight = tileHeight;
    // Pixel size is tile count times tile size, e.g. 20 x 15 tiles of 32 px give 640 x 480.
    this.mapWidthInPixels = width * tileWidth;
    this.mapHeightInPixels = height * tileHeight;
    // For staggered maps with more than one row, width gains half a tile and height becomes half
    // the full height plus half a tile: 20 x 15 tiles of 64 x 32 give 1280 + 32 = 1312 by 480 / 2
    // + 16 = 256.
    if(orientation != null && "staggered".equals(orientation) && height > 1) {
      this.mapWidthInPixels += tileWidth / 2;
      this.mapHeightInPixels = this.mapHeightInPixels / 2 + tileHeight / 2;
    }

    XmlReader.Element mapProperties = root.getChildByName("properties");
    if(mapProperties != null) {
      this.loadProperties(map.getProperties(), mapProperties);
    }

    Iterator tilesetIterator = root.getChildrenByName("tileset").iterator();

    while(tilesetIterator.hasNext()) {
      XmlReader.Element tilesetElement = (XmlReader.Element)tilesetIterator.next();
      if(tilesetElement.getName().equals("tileset")) {
        String tilesetName = tilesetElement.get("name", null);
        // Local tile ids are shifted by firstgid, which defaults to 1, so local id 0 becomes
        // global id 1.
        int firstGid = tilesetElement.getIntAttribute("firstgid", 1);
        String source = tilesetElement.getAttribute("source", null);
        XmlReader.Element tilesetRoot;
        int offsetX;
        int offsetY;
        // An external tileset file replaces the inline element as the source of the name,
        // tileoffset, tiles and properties; only firstgid is still read from the inline element.
        if(source != null) {
          FileHandle tilesetFile = BaseTmxMapLoader.getRelativeFileHandle(mapFile, source);

          try {
            tilesetRoot = this.xml.parse(tilesetFile);
            tilesetName = tilesetRoot.get("name", null);
            XmlReader.Element tileOffset = tilesetRoot.getChildByName("tileoffset");
            if(tileOffset != null) {
              offsetX = tileOffset.getIntAttribute("x", 0);
              offsetY = tileOffset.getIntAttribute("y", 0);
            } else {
              offsetY = 0;
              offsetX = 0;
            }
          } catch (SerializationException e) {
            throw new GdxRuntimeException("Error parsing external tileset.");
          }
        } else {
          XmlReader.Element tileOffset = tilesetElement.getChildByName("tileoffset");
          if(tileOffset != null) {
            offsetX = tileOffset.getIntAttribute("x", 0);
            offsetY = tileOffset.getIntAttribute("y", 0);
            tilesetRoot = tilesetElement;
          } else {
            tilesetRoot = tilesetElement;
            offsetY = 0;
            offsetX = 0;
          }
        }

        TiledMapTileSet tileSet = new TiledMapTileSet();
        tileSet.setName(tilesetName);
        tileSet.getProperties().put("firstgid", Integer.valueOf(firstGid));
        Array<XmlReader.Element> tileElements = tilesetRoot.getChildrenByName("tile");
        Iterator tileIterator = tileElements.iterator();

        while(tileIterator.hasNext()) {
          XmlReader.Element tileElement = (XmlReader.Element)tileIterator.next();
          // A plain tile is registered for every tile element first, so that the second pass can
          // look up any animation frame by id, even one listed later in the file.
          TiledMapTile tile = new StaticTiledMapTile((TextureRegion)null);
          tile.setId(tileElement.getIntAttribute("id") + firstGid);
          tile.setOffsetX(offsetX);
          // With flipY on, the Y offset is negated, so a tileoffset y of 4 becomes -4.
          tile.setOffsetY(this.flipY ? -offsetY : offsetY);
          tileSet.putTile(tile.getId(), tile);
        }

        // Animated tiles are collected here and put into the set only after the loop; adding them
        // earlier would let a later frame lookup return an animated tile and fail the
        // StaticTiledMapTile cast.
        Array animatedTiles = new Array();
        tileIterator = tileElements.iterator();

        while(tileIterator.hasNext()) {
          XmlReader.Element tileElement = (XmlReader.Element)tileIterator.next();
          TiledMapTile tile = tileSet.getTile(tileElement.getIntAttribute("id", 0) + firstGid);
          if(tile != null) {
            XmlReader.Element animation = tileElement.getChildByName("animation");
            if(animation != null) {
              Array<StaticTiledMapTile> frameTiles = new Array<>();
              IntArray durations = new IntArray();
              Iterator frameIterator = animation.getChildrenByName("frame").iterator();

              while(frameIterator.hasNext()) {
                XmlReader.Element frame = (XmlReader.Element)frameIterator.next();
                // Frame tile ids are local, so firstGid is added to them as well; durations are
                // kept in the same order as the frames.
                frameTiles.add((StaticTiledMapTile)tileSet.getTile(frame.getIntAttribute("tileid") + firstGid));
                durations.add(frame.getIntAttribute("duration"));
              }

              AnimatedTiledMapTile animatedTile = new AnimatedTiledMapTile(durations, frameTiles);
              animatedTile.setId(tile.getId());
              animatedTiles.add(animatedTile);
              // From here on the properties go onto the animated tile, since it replaces the
              // static tile of the same id in the set.
              tile = animatedTile;
            }

            // Terrain and probability are stored as the raw attribute strings, not parsed.
            String terrain = tileElement.getAttribute("terrain", null);
            if(terrain != null) {
              tile.getProperties().put("terrain", terrain);
            }

            String probability = tileElement.getAttribute("probability", null);
            if(probability != null) {
              tile.getProperties().put("probability", probability);
            }

            XmlReader.Element tileProperties = tileElement.getChildByName("properties");
            if(tileProperties != null) {
              this.loadProperties(tile.getProperties(), tileProperties);
            }
          }
        }

        Iterator animatedIterator = animatedTiles.iterator();

        while(animatedIterator.hasNext()) {
          AnimatedTiledMapTile animatedTile = (AnimatedTiledMapTile)animatedIterator.next();
          tileSet.putTile(animatedTile.getId(), animatedTile);
        }

        XmlReader.Element tilesetProperties = tilesetRoot.getChildByName("properties");
        if(tilesetProperties != null) {
          this.loadProperties(tileSet.getProperties(), tilesetProperties);
        }

        map.getTileSets().addTileSet(tileSet);
      }

      // Removing each tileset element from the root leaves the layer loop below with only
      // non-tileset children.
      root.removeChild(tilesetElement);
    }

    // The count is taken after the tileset removals, so the indexes cover only the remaining
    // children.
    int childCount = root.getChildCount();
    for(int i = 0; i < childCount; ++i) {
      XmlReader.Element child = root.getChild(i);
      MapLayers layers = map.getLayers();
      String childName = child.getName();
      // Group elements, and any layers inside them, are not loaded; unknown element names are
      // skipped as well.
      if(!childName.equals("group")) {
        if(childName.equals("layer")) {
          this.loadTileLayer(map, layers, child);
        } else if(childName.equals("objectgroup")) {
          this.loadObjectGroup(map, layers, child);
        } else if(childName.equals("imagelayer") && child.getName().equals("imagelayer")) {
          // offsetx takes precedence over x, and offsety over y, with 0 when neither is present;
          // the text is parsed as a float, so a non-numeric value throws NumberFormatException.
          float layerOffsetX;
          if(child.hasAttribute("offsetx")) {
            layerOffsetX = Float.parseFloat(child.getAttribute("offsetx", "0"));
          } else {
            layerOffsetX = Float.parseFloat(child.getAttribute("x", "0"));
          }

          float layerOffsetY;
          if(child.hasAttribute("offsety")) {
            layerOffsetY = Float.parseFloat(child.getAttribute("offsety", "0"));
          } else {
            layerOffsetY = Float.parseFloat(child.getAttribute("y", "0"));
          }

          // Without an image child, source, width and height stay null.
          XmlReader.Element image = child.getChildByName("image");
          String imageSource;
          String imageHeight;
          String imageWidth;
          if(image != null) {
            imageSource = image.getAttribute("source");
            imageWidth = image.getAttribute("width");
            imageHeight = image.getAttribute("height");
          } else {
            imageHeight = null;
            imageWidth = null;
            imageSource = null;
          }

          CustomTmxLoader.ImageLayer imageLayer = new CustomTmxLoader.ImageLayer(imageSource, layerOffsetX, layerOffsetY);
          imageLayer.width = imageWidth;
          imageLayer.height = imageHeight;
          // The inherited loadBasicLayerInfo reads the element's common layer attributes before
          // the custom properties are added.
          this.loadBasicLayerInfo(imageLayer, child);
          XmlReader.Element layerProperties = child.getChildByName("properties");
          if(layerProperties != null) {
            this.loadProperties(imageLayer.getProperties(), layerProperties);
          }

          layers.add(imageLayer);
        }
      }
    }

    return map;
  }

  /**
   * Map layer that keeps an image layer's source and offsets as given in the map, with width and
   * height as raw attribute strings; nothing here loads the image itself.
   */
  public static final class ImageLayer extends MapLayer {
    public final float offsetX;
    public final float offsetY;
    /**
     * Width and height are assigned after construction by the loader, unlike the final source and
     * offsets.
     */
    public String width;
    public String height;
    public final String source;

    public ImageLayer(String source, float offsetX, float offsetY) {
      this.source = source;
      this.offsetX = offsetX;
      this.offsetY = offsetY;
    }

    @Override
    public final String toString() {
      String width = this.width;
      String height = this.height;
      StringBuilder builder = new StringBuilder("TiledMapImageLayer{source='");
      // PriceFormatter.appendAll takes the source and width parts; height and both offsets are
      // then appended here to close the summary.
      PriceFormatter.appendAll(builder, this.source, "', width='", width, "', height='");
      return builder.append(height).append("', offsetx=").append(this.offsetX).append(", offsety=").append(this.offsetY).append("}").toString();
    }
  }
}
