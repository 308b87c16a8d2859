/*
 * Serializable bag of level settings: board size, layer names, pass condition, star scores, move
 * and timing values, element chance weights and per-cell data. Per-cell data lives in dataMap,
 * keyed by GridPoint2, with a map from layer name to string value for each cell; getContext and
 * getLayerValue build a fresh GridPoint2 for each lookup and rely on GridPoint2 equality by
 * coordinates. Setters replace references, and getters return the stored collections and array
 * themselves, so callers share them.
 */
package cn.lorrolix.match3.core.entity;

import com.badlogic.gdx.math.GridPoint2;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 关卡数据定义
 */
public class LevelDataDefinition implements Serializable{
	private static final long serialVersionUID = 1L;
	
	private List<String> layerNames;
	private PassCondition passCondition;
	private int[] starScores;
	private int preAddMoves;
	private boolean dailyChallenge;
	private int doBadInterval;
	private int enegryScore;
	//属于第几关
	private int level;
	private int sizeX;
	private int sizeY;
	private List<String> seqsList;
	/**
	 * Both maps start empty, so getContext and getLayerValue return null instead of throwing
	 * before setDataMap runs.
	 */
	private Map<String,Integer> elementChance=new HashMap<String, Integer>();
	private Map<GridPoint2, Map<String,String>> dataMap=new HashMap<GridPoint2,Map<String,String>>();

	/**
	 * Returns every layer value for cell (x, y), or null when the cell has no entry.
	 */
	public Map<String, String> getContext(int x,int y){
		return dataMap.get(new GridPoint2(x, y));
	}
	
	public Map<GridPoint2, Map<String, String>> getDataMap() {
		return dataMap;
	}

	public int getDoBadInterval() {
		return doBadInterval;
	}

	public Map<String, Integer> getElementChance() {
		return elementChance;
	}

	public int getEnegryScore() {
		return enegryScore;
	}

	public List<String> getLayerNames() {
		return layerNames;
	}

	/**
	 * Looks up one layer's value at (x, y); the result is null when either the cell or that layer
	 * is missing, e.g. (2, 3) with no entry gives null.
	 */
	public String getLayerValue(int x,int y,String layerName){
		Map<String,String> layer=dataMap.get(new GridPoint2(x, y));
		if(layer!=null) 
			return layer.get(layerName);
		return null;
	}

	public int getLevel() {
		return level;
	}

	public PassCondition getPassCondition() {
		return passCondition;
	}

	public int getPreAddMoves() {
		return preAddMoves;
	}

	public List<String> getSeqsList() {
		return seqsList;
	}

	public int getSizeX() {
		return sizeX;
	}

	public int getSizeY() {
		return sizeY;
	}

	public int[] getStarScores() {
		return starScores;
	}

	/**
	 * Throws NullPointerException if setLayerNames has not been called, since layerNames has no
	 * default.
	 */
	public boolean hasLayer(String layerName){
		return layerNames.contains(layerName);
	}

	public boolean isDailyChallenge() {
		return dailyChallenge;
	}

	public void setDailyChallenge(boolean isDailyChallenge) {
		this.dailyChallenge = isDailyChallenge;
	}

	public void setDataMap(Map<GridPoint2, Map<String, String>> dataMap) {
		this.dataMap = dataMap;
	}

	public void setDoBadInterval(int doBadInterval) {
		this.doBadInterval = doBadInterval;
	}

	public void setElementChance(Map<String, Integer> elementChance) {
		this.elementChance = elementChance;
	}

	public void setEnegryScore(int enegryScore) {
		this.enegryScore = enegryScore;
	}

	public void setLayerNames(List<String> layerNames) {
		this.layerNames = layerNames;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setPassCondition(PassCondition passCondition) {
		this.passCondition = passCondition;
	}

	public void setPreAddMoves(int preAddMoves) {
		this.preAddMoves = preAddMoves;
	}

	public void setSeqsList(List<String> seqsList) {
		this.seqsList = seqsList;
	}

	public void setSizeX(int sizeX) {
		this.sizeX = sizeX;
	}

	public void setSizeY(int sizeY) {
		this.sizeY = sizeY;
	}

	public void setStarScores(int[] starScores) {
		this.starScores = starScores;
	}
}
