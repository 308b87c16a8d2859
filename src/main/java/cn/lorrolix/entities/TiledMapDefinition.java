/*
 * Holds one tiled level in plain Java collections that can pass through Java serialization: cell
 * values per layer, map properties, image- and object-layer data keyed by layer name, the layer
 * name list, grid size and level number. Cell data is sparse: each GridPoint2 cell maps to a
 * layer-name-to-value map, filled by setLayerValue and read by getContext, getLayerValue and
 * getLayerData. dataMap and the two layer-data maps must be set through their setters before the
 * methods that read them run, since those methods dereference them.
 */
package cn.lorrolix.entities;

import com.badlogic.gdx.math.GridPoint2;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * TiledMap对象序列化的时候使用
 */
public class TiledMapDefinition implements Serializable{
	private static final long serialVersionUID = 1L;
	/**
	 * Lookups build a fresh GridPoint2 key and rely on its value-based equals and hashCode, so
	 * cell (3,5) finds the entry stored under any other (3,5) instance.
	 */
	private Map<GridPoint2,Map<String,String>> dataMap;//数据map
	private Map<String, String> propertyMap;//属性map
	private Map<String, Map<String, Object>> imageLayerDataMap;//图片层数据map
	private Map<String, Map<String, Object>> objectLayerDataMap;//对象层数据map
	private List<String> layerNames;//层次名称列表
	
	private int sizeX;//关卡大小X
	private int sizeY;//关卡大小Y
	private int level;//关卡ID
	
	/**
	 * Returns the whole layer-to-value map of one cell, or null when nothing was ever stored at
	 * that cell.
	 */
	public Map<String, String> getContext(int x, int y){
		return dataMap.get(new GridPoint2(x, y));
	}
	
	public Map<GridPoint2, Map<String, String>> getDataMap() {
		return dataMap;
	}

	/**
	 * Compares each key with equals, so for a non-null name the result matches a direct lookup; an
	 * unknown name yields null.
	 */
	public Map<String, Object> getImageLayerData(String layerName){
		Set<String> layers=imageLayerDataMap.keySet();
		for(String layer:layers){
			if(layer.equals(layerName)){
				return imageLayerDataMap.get(layer);
			}
		}
		return null;
	}
	
	public Map<String, Map<String, Object>> getImageLayerDataMap() {
		return imageLayerDataMap;
	}
	
	/**
	 * 获取某层所有有值的单元格位置及其值
	 */
	public Map<GridPoint2,String> getLayerData(String layerName){
		Map<GridPoint2,String> gridPoints=new HashMap<GridPoint2,String>();
		// Scans only the rectangle from (0,0) to (sizeX-1, sizeY-1), so values stored outside it
		// are left out; a 10x8 level costs 80 lookups and keeps only cells with a non-null value
		// for the layer.
		for(int y=0;y<sizeY;y++){
			for(int x=0;x<sizeX;x++){
				String color=getLayerValue(x, y, layerName);
				if(color!=null){
					gridPoints.put(new GridPoint2(x, y), color);
				}
			}
		}
		return gridPoints;
	}
	

	public List<String> getLayerNames() {
		return layerNames;
	}

	/**
	 * @param x 水平单元格索引
	 * @param y 竖直单元格索引
	 * @param layerName 层名
	 */
	public String getLayerValue(int x, int y, String layerName){
		// Null covers both a cell with no entry and a cell that lacks this layer.
		Map<String,String> map=dataMap.get(new GridPoint2(x, y));
		if(map!=null){
			return map.get(layerName);
		}else{
			return null;
		}
	}

	public int getLevel() {
		return level;
	}

	public Map<String, Object> getObjectLayerData(String layerName){
		Set<String> layers=objectLayerDataMap.keySet();
		for(String layer:layers){
			if(layer.equals(layerName)){
				return objectLayerDataMap.get(layer);
			}
		}
		return null;
	}

	public Map<String, Map<String, Object>> getObjectLayerDataMap() {
		return objectLayerDataMap;
	}

	public Map<String, String> getPropertyMap() {
		return propertyMap;
	}
	
	public int getSizeX() {
		return sizeX;
	}

	public int getSizeY() {
		return sizeY;
	}

	public void setDataMap(Map<GridPoint2, Map<String, String>> dataMap) {
		this.dataMap = dataMap;
	}

	public void setImageLayerDataMap(Map<String, Map<String, Object>> imageLayerDataMap) {
		this.imageLayerDataMap = imageLayerDataMap;
	}

	public void setLayerNames(List<String> layerNames) {
		this.layerNames = layerNames;
	}
	
	public void setLayerValue(int x, int y, String layerName, String value){
		Map<String, String> map=dataMap.get(new GridPoint2(x,y));
		// The per-cell map is created on first write, so an empty cell needs no setup beyond a
		// non-null dataMap; a later write to the same cell and layer replaces the value.
		if(map==null){
			map=new HashMap<String,String>();
			dataMap.put(new GridPoint2(x,y), map);
		}
		map.put(layerName, value);
	}

	public void setLevel(int level) {
		this.level = level;
	}
	
	public void setObjectLayerDataMap(Map<String, Map<String, Object>> objectLayerDataMap) {
		this.objectLayerDataMap = objectLayerDataMap;
	}

	public void setPropertyMap(Map<String, String> propertyMap) {
		this.propertyMap = propertyMap;
	}

	public void setSizeX(int sizeX) {
		this.sizeX = sizeX;
	}

	public void setSizeY(int sizeY) {
		this.sizeY = sizeY;
	}

	@Override
	public String toString() {
		// Leaves out the image-layer and object-layer maps.
		return "LevelDataDefinition{" + "level=" + level + ", sizeX=" + sizeX + ", sizeY=" + sizeY + ", dataMap=" + dataMap + ", propertyMap=" + propertyMap + ", layerNames=" + layerNames + '}';
	}
}
