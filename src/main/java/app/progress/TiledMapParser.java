/*
 * Loads a TMX map from mapPath through EncodedTmxMapLoader and turns it into a TiledMapDefinition.
 * A table from tile id to type string is built from the elements, magics and numbers tilesets, the
 * grid size is read from the elements layer, and layer names and map properties are copied as
 * strings. Ten named tile layers are then read cell by cell, with y flipped, and merged into one
 * map from grid point to a layer-name-to-type map. The loaded map and each derived piece are also
 * kept in fields, overwritten on every call.
 */
package app.progress;

import cn.lorrolix.entities.TiledMapDefinition;

import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.maps.MapLayer;
import com.badlogic.gdx.maps.MapLayers;
import com.badlogic.gdx.maps.MapProperties;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TiledMapTile;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.maps.tiled.TiledMapTileSet;
import com.badlogic.gdx.maps.tiled.TiledMapTileSets;
import com.badlogic.gdx.maps.tiled.TmxMapLoader;
import com.badlogic.gdx.math.GridPoint2;

import app.story.EncodedTmxMapLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class TiledMapParser {
    public String mapPath;
    public TiledMap tiledMap;
    public final FileHandleResolver resolver;
    public int sizeX;
    public int sizeY;
    public HashMap tileTypes;
    public HashMap propertyMap;
    public ArrayList layerNames;

    public TiledMapParser(InternalFileHandleResolver resolver) {
        this.resolver = resolver;
    }

    /**
     * mapPath must be set before this is called, and the map needs a tile layer named elements,
     * since the size comes from it.
     */
    public final TiledMapDefinition buildDefinition() {
        TmxMapLoader.Parameters parameters = new TmxMapLoader.Parameters();
        this.tiledMap = new EncodedTmxMapLoader(resolver).load(this.mapPath,
                parameters);
        TiledMapTileSets tileSets =
                this.tiledMap.getTileSets();

        {// init tileTypes
            // Maps tile id to the text of its type property; tiles with no type are left out, and
            // a later tileset with the same id overwrites an earlier one.
            HashMap tileTypes = new HashMap();

            ArrayList<String> layerNames = new ArrayList<String>();
            layerNames.add("elements");
            layerNames.add("magics");
            layerNames.add("numbers");


            if (layerNames.size() > 0) {
                for(String name : layerNames ) {
                    // Any of the three tilesets absent from the map is skipped.
                    TiledMapTileSet tileSet = tileSets.getTileSet(name);
                    if( tileSet != null ) {
                        Iterator<TiledMapTile> iterator = tileSet.iterator();
                        while(iterator.hasNext()) {
                            TiledMapTile tile = iterator.next();
                            Object type = tile.getProperties().get("type");
                            if( type != null ) {
                                tileTypes.put(tile.getId(), type.toString());
                            }
                        }
                    }
                }
            }

            this.tileTypes = tileTypes;
        }

        //size
        TiledMapTileLayer tiledLayer = (TiledMapTileLayer) this.tiledMap.getLayers().get("elements");

        // compute map dimension
        this.sizeX = tiledLayer.getWidth();
        this.sizeY = tiledLayer.getHeight();

        // Every layer below is scanned over this same width and height taken from the elements
        // layer.
        TiledMapDefinition definition = new TiledMapDefinition();
        definition.setSizeX(this.sizeX);
        definition.setSizeY(this.sizeY);

        {//init layerNames
            ArrayList<String> layerNames = new ArrayList<String>();
            MapLayers mapLayers = tiledMap.getLayers();
            // Names follow the map's layer order and include non-tile layers too.
            for(MapLayer mapLayer : mapLayers){
                layerNames.add(mapLayer.getName());
            }

            this.layerNames = layerNames;
        }

        {//init tiledMapProperties
            HashMap tiledMapProperties = new HashMap();

            MapProperties properties = this.tiledMap.getProperties();
            Iterator<String> keys = properties.getKeys();
            while(keys.hasNext()){
                String key = keys.next();
                // Each value is stored as its toString form, for example an integer property 5
                // becomes "5".
                tiledMapProperties.put(key, properties.get(key).toString());
            }

            this.propertyMap = tiledMapProperties;
        }


        //assign
        definition.setLayerNames(this.layerNames);
        definition.setPropertyMap(this.propertyMap);

        //parseTileData
        {//build tiledData
            HashMap<GridPoint2, Map<String, String>> tiledData = null;

            // Layers are read in this order; each cell's inner map gets one entry per layer that
            // holds a typed tile there.
            ArrayList<String> layerNames = new ArrayList<String>();
            layerNames.add("elements");
            layerNames.add("magics");
            layerNames.add("frozens");
            layerNames.add("coverings");
            layerNames.add("flyings");
            layerNames.add("locks");
            layerNames.add("types");
            layerNames.add("conveyors");
            layerNames.add("numbers");
            layerNames.add("seqs");

            if (layerNames.size() > 0 ) {
                tiledData = new HashMap<GridPoint2, Map<String, String>>();
                HashMap<String, Map<GridPoint2,String>> tiledEntries = new HashMap<String, Map<GridPoint2,String>>();

                for(String layerName : layerNames ){
                    Map<GridPoint2,String> tilesData = new HashMap<GridPoint2, String>();
                    // A missing layer still gets an empty map in tiledEntries, so the merge below
                    // simply finds no types for it.
                    TiledMapTileLayer layer = (TiledMapTileLayer) this.tiledMap.getLayers().get(layerName);
                    if (layer != null) {
                        for(int y = 0; y<sizeY; y++){
                            for(int x =0; x<sizeX; x++){
                                String tileKey = null;
                                if(tileTypes != null){
                                    // tile key
                                    Object id = null;
                                    TiledMapTileLayer.Cell cell = layer.getCell(x, y);
                                    if (cell != null) {
                                        // A non-empty cell whose tile id has no type in tileTypes,
                                        // such as a tile from a tileset other than the three read
                                        // above, stops parsing with IllegalStateException.
                                        id = cell.getTile().getId();
                                        tileKey = (String)tileTypes.get(id);
                                        if (tileKey == null) {
                                            throw new IllegalStateException("id =" + id + " not defined!");
                                        }
                                    }
                                }

                                if(tileKey != null){
                                    // Tiled counts rows from the bottom; with sizeY 10, cell y 0
                                    // becomes key y 9 and y 9 becomes 0, so the origin sits at the
                                    // top left.
                                    GridPoint2 key = new GridPoint2(x, sizeY-1-y);// change start point from left-down to the left-up， also flip y axis
                                    tilesData.put(key, tileKey);
                                }
                            }
                        }
                    }

                    tiledEntries.put(layerName, tilesData);
                }

                // Every grid point gets an entry, even an empty one, so tiledData ends with sizeX
                // times sizeY keys; GridPoint2 compares by coordinates, so the fresh key matches
                // those stored above.
                for(int y = 0; y<sizeY; y++){
                    for(int x =0; x<sizeX; x++){
                        GridPoint2 key = new GridPoint2(x, y);
                        HashMap<String, String> pointData = new HashMap<String, String>();

                        for(String layerName: layerNames){
                            Map<GridPoint2,String> tilesData = tiledEntries.get(layerName);
                            if (tilesData != null) {
                                String tileKey = tilesData.get(key);
                                if (tileKey != null) {
                                    pointData.put(layerName, tileKey);
                                }
                            }
                        }

                        tiledData.put(key, pointData);
                    }
                }
            }


            //assign
            definition.setDataMap(tiledData);
        }

        // Image and object layer data are not extracted; both are set to null.
        definition.setImageLayerDataMap(null);
        definition.setObjectLayerDataMap(null);

        return definition;
    }

}
