/*
 * Reads one level from a Tiled TMX map and hands the superclass its map properties, layer names,
 * per-cell type codes and a flat sequence list. prepare loads the map from the inherited filePath,
 * takes the grid width and height from the "elements" layer, and builds a table from tile id to
 * the tile's "type" property. loadLayerDatas and loadSeqsList turn cells into type codes through
 * getCellValue, which needs that table and the inherited w and h. So prepare has to run before any
 * of them, or map and mappingMap are still null.
 */
package cn.lorrolix.match3.core.utils;

import com.badlogic.gdx.maps.MapLayer;
import com.badlogic.gdx.maps.MapProperties;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TiledMapTile;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.maps.tiled.TiledMapTileSet;
import com.badlogic.gdx.maps.tiled.TiledMapTileSets;
import com.badlogic.gdx.maps.tiled.TmxMapLoader;
import com.badlogic.gdx.math.GridPoint2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class LevelDataReader extends AbstractLevelDataReader {
    TiledMap map;
    Map<Integer,String> mappingMap;

    public LevelDataReader(){
        super();
    }

    @Override
    protected String getLevelFilePath() {
        return "map/level_" + num2Str(level) + ".tmx";
    }

    @Override
    protected void prepare() {
        TmxMapLoader.Parameters params = new TmxMapLoader.Parameters();
        // The map has to be loaded before initWH and loadMappings, because both read from it.
        map = new TmxMapLoader().load(filePath,params);
        initWH();

        mappingMap = loadMappings();
    }

    @Override
    protected Map<String,String> initPropertyMap(){
        Map<String,String> initPropertyMap = new HashMap<String, String>();
        MapProperties properties = map.getProperties();
        Iterator<String> it = properties.getKeys();
        while(it.hasNext()){
            String key = it.next();
            // Each value is stored as its toString form, so numeric or boolean Tiled properties
            // reach the caller as strings.
            initPropertyMap.put(key,properties.get(key).toString());
        }
        return initPropertyMap;
    }

    @Override
    protected List<String> loadLayerName(){
        List<String> result = new ArrayList<String>();
        for(MapLayer layer : map.getLayers()){
            result.add(layer.getName());
        }
        return result;
    }

    protected void initWH(){
        // Only this layer sets w and h, and every other layer is scanned with the same size. If
        // the map has no "elements" layer, get returns null and getWidth throws
        // NullPointerException.
        TiledMapTileLayer tcombinationsLayer = (TiledMapTileLayer) map.getLayers().get("elements");//图块图层
        w = tcombinationsLayer.getWidth(); //宽占几个瓦片
        h = tcombinationsLayer.getHeight(); //高占几个瓦片
    }

    private Map<Integer,String> loadMappings() {
        TiledMapTileSets tiledMapTileSets = map.getTileSets();

        Map<Integer,String> mappingMap = new HashMap<Integer, String>();

        TiledMapTileSet mrcylCombinationTileSet =  tiledMapTileSets.getTileSet("elements");
        TiledMapTileSet decorateCombinationTileSet =  tiledMapTileSets.getTileSet("magics");
        TiledMapTileSet seqsTileSet =  tiledMapTileSets.getTileSet("numbers");


        // All three sets fill one map keyed by tile id. An id that has a type in more than one set
        // keeps the last value written, so numbers overrides magics, which overrides elements.
        loadMapping(mrcylCombinationTileSet,mappingMap);
        loadMapping(decorateCombinationTileSet,mappingMap);
        loadMapping(seqsTileSet,mappingMap);

        return mappingMap;
    }

    private void loadMapping(TiledMapTileSet tilesSet,Map<Integer,String> mappingMap){
        // A tile set that is missing is skipped. A tile with no type property is left out, and
        // meeting that tile in a layer later makes getCellValue throw.
        if(tilesSet!=null) {
            for (TiledMapTile tile : tilesSet) {
                Object type = tile.getProperties().get("type");
                if(type!=null){
                    mappingMap.put(tile.getId(),type.toString());
                }
            }
        }
    }

    @Override
    protected Map<GridPoint2, String> loadLayerDatas(String layerName){
        Map<GridPoint2, String> datas = new HashMap<GridPoint2, String>();
        TiledMapTileLayer tcombinationsLayer = (TiledMapTileLayer) map.getLayers().get(layerName);//图块图层
        if(tcombinationsLayer!=null) {
            // Empty cells are skipped, so the result holds only filled positions. A layer name
            // that is not present gives an empty map. Worked example with h = 9: cell row 0 is
            // stored as row 8, and row 8 as row 0.
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    String typeCode = getCellValue(tcombinationsLayer, x, y, mappingMap);
                    if(typeCode!=null) {
                        datas.put(new GridPoint2(x, h - 1 - y), typeCode);//y轴翻转
                    }
                }
            }
        }
        return datas;
    }

    @Override
    protected List<String> loadSeqsList(){
        List<String> seqsList = new ArrayList<String>();
        TiledMapTileLayer seqsLayer = (TiledMapTileLayer) map.getLayers().get("seqs");//图块图层
        if(seqsLayer!=null) {
            // Rows run from h-1 down to 0 and each row left to right, which matches the flipped
            // order of loadLayerDatas. With w = 2, h = 2 and all four cells filled, the list
            // follows cells (0,1), (1,1), (0,0), (1,0).
            for (int y = h-1; y >=0; y--) {
                for (int x = 0; x < w; x++) {
                    String typeCode = getCellValue(seqsLayer, x, y, mappingMap);
                    if(typeCode!=null) {
                        seqsList.add(typeCode);
                    }
                }
            }
        }
        return seqsList;
    }

    private String getCellValue(TiledMapTileLayer tcombinationsLayer, int x, int y,Map<Integer,String> mappingMap){
        if(tcombinationsLayer!=null) {
            TiledMapTileLayer.Cell tileCell = tcombinationsLayer.getCell(x, y);
            if (tileCell != null) {
                // A filled cell whose tile id has no mapped type aborts the load rather than being
                // skipped; only an empty cell yields null.
                int id = tileCell.getTile().getId();
                String typeCode = mappingMap.get(id);
                if(typeCode==null){
                    throw new IllegalStateException("id ="+id+" not defined!");
                }
                return typeCode;
            }
        }
        return null;
    }

}
