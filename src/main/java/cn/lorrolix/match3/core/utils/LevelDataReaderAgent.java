/*
 * Loads the Tiled map for a numbered level from internal assets and turns it into a
 * LevelDataDefinition. Size, layer names and data map are copied over directly. Map properties
 * supply the star scores, optional tuning values, element chances, move limit and pass target. The
 * "seqs" layer becomes an ordered list. When the target value is "all", the goal count is found by
 * scanning the "types" or "elements" layer.
 */
package cn.lorrolix.match3.core.utils;

import app.progress.InternalTiledMapParser;
import app.progress.TiledMapParser;
import app.util.DebugLog;
import app.util.TextUtils;

import cn.lorrolix.entities.TiledMapDefinition;
import cn.lorrolix.match3.core.entity.LevelDataDefinition;
import cn.lorrolix.match3.core.entity.PassCondition;
import cn.lorrolix.match3.core.entity.TargetPair;
import cn.lorrolix.match3.core.enums.ElementType;
import cn.lorrolix.match3.core.enums.PassConditionType;

import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.math.GridPoint2;

import java.util.ArrayList;
import java.util.Map;

/**
 * 关卡数据读取业务代理
 */
public class LevelDataReaderAgent {
	/**
	 * 读取关卡数据
	 * @param level
	 * @return 关卡数据定义实例
	 */
	public static LevelDataDefinition getLevelData(int level) {
		String filePath = null;
		InternalFileHandleResolver resolver = new InternalFileHandleResolver();
		// Pads the level to three digits: 7 gives map/level_007.tmx, 42 gives map/level_042.tmx,
		// and 123 gives map/level_123.tmx.
		if(level >= 100) {
			filePath = "map/level_"+level + ".tmx";
		}else {
			if(level >= 10) {
				filePath = "map/level_0"+level + ".tmx";
			}else {
				filePath = "map/level_00"+level + ".tmx";
			}
		}
		
		LevelDataDefinition levelData = new LevelDataDefinition();
		int[] starScores = new int[3];
		TiledMapParser tiledMapReader = new InternalTiledMapParser(resolver);
		tiledMapReader.mapPath = filePath;
		TiledMapDefinition map = null;
		try {
			map = tiledMapReader.buildDefinition();
		} catch (Exception e) {
			e.printStackTrace();
			DebugLog.error("getLevelData() - Level file error,filePath=" + filePath+",e="+e.toString());
			// Rethrows after logging the path, so the code below never runs with a null map.
			throw e;
		} 
		levelData.setSizeX(map.getSizeX());
		levelData.setSizeY(map.getSizeY());

		levelData.setLayerNames(map.getLayerNames());

		Map<String, String> properties = map.getPropertyMap();
		
		// "scores" is required and needs at least three comma-separated integers, such as
		// "1000,2000,3000". If it is absent, toString() throws a NullPointerException.
		String[] ss = properties.get("scores").toString().split(",");
		starScores[0] = Integer.parseInt(ss[0]);
		starScores[1] = Integer.parseInt(ss[1]);
		starScores[2] = Integer.parseInt(ss[2]);
		
		
		if (properties.get("doBadInterval") != null)
			levelData.setDoBadInterval(Integer.parseInt(properties.get("doBadInterval")));

		if (properties.get("enegryScore") != null)
			levelData.setEnegryScore(Integer
					.parseInt(properties.get("enegryScore")));
		

		Map<String, Integer> elementChance = levelData.getElementChance();
		String chance = properties.get("chance");
		if (TextUtils.isNotBlank(chance)) {
			// The format is "A:30,B:20", which gives A=30 and B=20; keys and numbers are trimmed
			// around the colon.
			for (String s : chance.trim().split(",")) {
				String[] ss1 = s.split(":");
				elementChance.put(ss1[0].trim(), Integer.parseInt(ss1[1].trim()));
			}
		}else {
			// without explicit chances, every color element on the map gets 20
			for(String value:map.getLayerData("elements").values()) {
				if(value != null) {
					// Only values contained in "ABCDE" are counted, and the containsKey check adds
					// each one once however many cells hold it.
					if("ABCDE".contains(value) && !elementChance.containsKey(value)) {
						elementChance.put(value, 20);
					}
				}
			}
		}


		

		ArrayList<String> seqs = new ArrayList<String>();

		// Walks y from sizeY-1 down to 0, and each row from x=0 upward. With a 2x2 map the order
		// is (0,1), (1,1), (0,0), (1,0).
		for (int y = map.getSizeY(); --y >= 0;) {
			for (int x = 0; x < map.getSizeX(); x++) {
				String value = map.getLayerValue(x, y,"seqs");
				if (value != null) {
					seqs.add(value);
				}
			}
		}
		levelData.setDataMap(map.getDataMap());
		levelData.setSeqsList(seqs);
		levelData.setStarScores(starScores);
		
		PassCondition passCondition = new PassCondition();
		if (properties.get("move") != null) {
			passCondition.setMoveLimit(Integer.parseInt(properties.get("move").toString()));
		}else {
			// Without a "move" property, the move limit equals the number of "seqs" entries
			// collected above.
			passCondition.setMoveLimit(seqs.size());
		}
		// "target" is required in "type:value" form, where value is either "all" or an integer.
		// For example, "x:25" gives a limit of 25.
		String target = properties.get("target").toString();
		String[] targets = target.split(":");
		String targetType = targets[0];
		String targetValue = targets[1];
		passCondition.setPassConditionType(PassConditionType.getType(targetType));
		int limit = 0;
		// With "all", a target type matching none of the four branches keeps limit at 0.
		if ("all".equals(targetValue)) {
			GridPoint2 gridPoint = new GridPoint2();
			int sizeX = map.getSizeX();
			int sizeY = map.getSizeY();
			if (PassConditionType.feedBabies.type.equals(targetType)) {
				limit = 0;
				// Counts cells of the "types" layer holding any of the three collect codes.
				for (int y = 0; y < sizeY; y++) {
					for (int x = 0; x < sizeX; x++) {
						String elementType = map.getLayerValue(x, y, "types");
						if(elementType != null) {
							if(elementType.equals(ElementType.collect1.code) || elementType.equals(ElementType.collect2.code) || elementType.equals(ElementType.collect3.code) ) {
								limit++;
							}
						}
					}
				}
			}else if (PassConditionType.beatRotateBoss.type.equals(targetType)) {
				limit = 0;
				// Counts rotateboss codes in the "elements" layer.
				for (int y = 0; y < sizeY; y++) {
					for (int x = 0; x < sizeX; x++) {
						String element = map.getLayerValue(x, y, "elements");
						if(element != null) {
							if(element.equals(ElementType.rotateboss.code)) {
								limit++;
							}
						}
					}
				}
			}else if (PassConditionType.saveBabies.type.equals(targetType)) {
				limit = 0;
				// Counts saveBaby codes in the "types" layer.
				for (int y = 0; y < sizeY; y++) {
					for (int x = 0; x < sizeX; x++) {
						String elementType = map.getLayerValue(x, y, "types");
						if(elementType != null) {
							if(elementType.equals(ElementType.saveBaby.code)) {
								limit++;
							}
						}
					}
				}
			}else if (PassConditionType.defeatBoss.type.equals(targetType)) {
				limit = 0;
				// Counts cells of the "elements" layer holding any weapon code, including
				// randomWeapon.
				for (int y = 0; y < sizeY; y++) {
					for (int x = 0; x < sizeX; x++) {
						String element = map.getLayerValue(x, y, "elements");
						if(element != null) {
							if(element.equals(ElementType.weaponA.code) || 
									element.equals(ElementType.weaponB.code) || 
									element.equals(ElementType.weaponC.code) || 
									element.equals(ElementType.weaponD.code) || 
									element.equals(ElementType.weaponE.code) || 
									element.equals(ElementType.randomWeapon.code)
									 ) {
								limit++;
							}
						}
					}
				}
			}
		}else {
			limit = Integer.parseInt(targetValue);
		}
		passCondition.setTargetPair(new TargetPair(targetType, limit));
		levelData.setPassCondition(passCondition);
		levelData.setLevel(level);
		return levelData;
	}
}
