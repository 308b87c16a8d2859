/*
 * Builds one board cell's element from the level's per-cell string dictionary. createElement reads
 * the "elements" code and resolves it to an ElementType, drawing a weighted random type from the
 * level's chance table when the code is the random-all code. It then reads the frozen, flying,
 * covering and lock layer codes, creates the element class that matches the type, and links each
 * created layer back to the element and its board. randomElementType performs the weighted draw
 * and can also be called on its own.
 */
package game.board;

import cn.lorrolix.match3.core.enums.ElementType;

import com.badlogic.gdx.math.MathUtils;

import app.match.special.BarrierElement;
import app.match.special.BigBombElement;
import app.match.special.BombElement;
import app.match.special.BossElement;
import app.match.special.BubbleElement;
import app.match.special.ThornElement;
import app.match.special.CollectElement;
import app.match.special.ColorBombElement;
import app.match.special.CountdownElement;
import app.match.special.HorizontalBombElement;
import app.match.special.HorizontalBoosterElement;
import app.match.special.IncrBombElement;
import app.match.special.LineBombElement;
import app.match.special.NumbersElement;
import app.match.special.PlainElement;
import app.match.special.RandomTypeElement;
import app.match.special.SpreadElement;
import app.match.special.StandardElement;
import app.match.special.StoneElement;
import app.match.special.TimedBombElement;
import app.match.special.VerticalBoosterElement;
import app.match.special.WeaponElement;

import element.CoveringEffect;
import element.Element;
import element.FlyingElement;
import element.FrozenElement;
import element.LockElement;
import element.LockHeadElement;

import app.game.board.LevelBoardGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ElementFactory {

	/**
	 * 生成元素
	 */
	public static Element createElement(int x, int y, Map<String, String> elementDict, LevelBoardGroup board){
		// 读取生成概率配置
		Map<String, Integer> ec = board.levelModel.levelData.getElementChance();
		// 读取元素类型
		String es = null;
		// If the lookup throws, the cell position is printed to stderr and es stays null, so the
		// cell gets no element.
		try{
			es = elementDict.get("elements");
			
		}catch(Exception e){
			
			System.err.println("posX="+x+",posY="+y);
		}
		// A missing "elements" entry leaves the cell empty: null is returned before any layer is
		// read.
		if (es == null) {
			return null;
		}
		ElementType elementType = null;
		// There are three outcomes. The random-all code draws from ec, the null-element code
		// returns null, and any other code is looked up directly; an unknown code yields a null
		// type and ends at the next check.
		if (ElementType.randomAll.code.equals(es)) {
			// 随机生成
			elementType = randomElementType(ec);
		}else if(ElementType.eleNull.code.equals(es)) {
			return null;
		}
		else{
			elementType = ElementType.getElementType(es);
		}
		
		if (elementType == null){
			return null;
		}
		Element e = null;

		// 读取冰冻
		FrozenElement ef = null;
		// Each layer key is compared with one fixed code, and any other value leaves that layer
		// absent.
		es = elementDict.get("frozens");
		if (es != null){
			if (es.equals("a")){
				ef = new FrozenElement();
			}
		}
		
		// 读取飞行层
		FlyingElement fe = null;
		es = elementDict.get("flyings");
		if (es != null){
			if (es.equals("c")){
				fe = new FlyingElement();
			}
		}
		
		// 读取覆盖
		CoveringEffect ce = null;
		es = elementDict.get("coverings");
		if (es != null){
			if (es.equals("b")){
				ce = new CoveringEffect();
			}
		}
		
		// 读取枷锁
		LockElement ke = null;
		es = elementDict.get("locks");
		if (es != null){
			if (es.equals("e")){
				ke = new LockElement();
			}
		}
		
		// 读取石头
		LockHeadElement stone = null;
		// "locks" is read a second time, here for code "d". A cell has only one value for this
		// key, so at most one of LockElement and LockHeadElement is created.
		es = elementDict.get("locks");
		if (es != null){
			if (es.equals("d")){
				stone = new LockHeadElement();
			}
		}
		
		// Several types share a class: eleA to eleE map to StandardElement, wheel, tint and clone
		// map to PlainElement, and every weapon type, including randomWeapon, maps to
		// WeaponElement. Every constructor receives the same coordinates, type and board.
		switch(elementType) {
		case eleA:
		case eleB:
		case eleC:
		case eleD:
		case eleE:
			e = new StandardElement(x, y, elementType, board);
			break;
		case vortex:
			e = new TimedBombElement(x, y, elementType, board);
			break;

		case bomb:
			e = new BombElement(x, y, elementType, board);
			break;
		case horizontal:
			e = new HorizontalBombElement(x, y, elementType, board);
			break;
		case vertical:
			e = new LineBombElement(x, y, elementType, board);
			break;
		case rotateboss:
			e = new BossElement(x, y, elementType, board);
			break;
		case wheel:
		case tint:
		case clone:
			e = new PlainElement(x, y, elementType, board);
			break;
		case dynamic:
			e = new RandomTypeElement(x, y, elementType, board);
			break;
		case helper3:
			e = new BubbleElement(x, y, elementType, board);
			break;
		case threeEye:
			e = new CountdownElement(x, y, elementType, board);
			break;
		case incr3:
			e = new IncrBombElement(x, y, elementType, board);
			break;
			
		case holder:
			e = new CollectElement(x, y, elementType, board);
			break;
		case barrier:
			e = new BarrierElement(x, y, elementType, board);
			break;
		case barrierStone:
			e= new StoneElement(x, y, elementType, board);
			break;
		case thorn:
			e = new ThornElement(x, y, elementType, board);
			break;
		case spread:
			e = new SpreadElement(x, y, elementType, board);
			break;
		case timesLimitBad:
			e = new NumbersElement(x, y, elementType, board);
			break;
		case boosterColor:
			e = new ColorBombElement(x, y, elementType, board);
			break;
		case boosterBomb:
			e = new BigBombElement(x, y, elementType, board);
			break;
		case boosterHorizontal:	
			e = new HorizontalBoosterElement(x, y, elementType, board);
			break;
		case boosterVertical:
			e = new VerticalBoosterElement(x, y, elementType, board);
			break;
		case weaponA:
		case weaponB:
		case weaponC:
		case weaponD:
		case weaponE:
		case randomWeapon:
			e = new WeaponElement(x, y, elementType, board);
			break;
			default:
				break;
		}
		
		e.createShadow();
		
		// 绑定效果（使用元素自身所属的棋盘）
		LevelBoardGroup elementBoard = e.game;
		// Layers are created before the element exists, so their back-references can only be set
		// here. The covering stores its board in game, while the other layers store it in board.
		if (ef != null){
			e.iceOverlay = ef;
			ef.element = e;
			ef.board = elementBoard;
		}
		if (fe != null){
			e.flyingOverlay = fe;
			fe.element = e;
			fe.board = elementBoard;
		}
		if (ce != null){
			e.covering = ce;
			ce.element = e;
			ce.game = elementBoard;
		}
		if (ke != null){
			e.dirtOverlay = ke;
			ke.element = e;
			ke.board = elementBoard;
		}
		if (ke != null){
			e.dirtOverlay = ke;
			ke.element = e;
			ke.board = elementBoard;
		}
		
		if (stone != null){
			e.stoneOverlay = stone;
			stone.element = e;
			stone.board = elementBoard;
		}
		return e;
		
	}
	
	/**
	 * 根据概率配置随机元素类型
	 * <div>
	 * 权重大于0的类型按名称排序后累加为区间，随机数落在哪个区间就选哪个类型
	 * </div>
	 */
	public static ElementType randomElementType(Map<String, Integer> elementChance){
		
		// Only entries with a positive weight go into keys, cm and sum, so types with a weight of
		// zero or less can never be drawn.
		List<String> keys = new ArrayList<String>();
		Map<String, Integer> cm = new HashMap<String, Integer>();
		int sum = 0;
		for(String key:elementChance.keySet()){
			Integer value = elementChance.get(key);
			if (value.intValue() > 0){
				sum += value.intValue();
				cm.put(key, value);
				keys.add(key);
			}
		}
		
		// Sorting by name fixes each key's interval position, so it does not depend on the map's
		// iteration order.
		Collections.sort(keys);
		int[] intervalArray = new int[keys.size()];
		
		// intervalArray holds running totals. For example, weights {b:2, a:3} sort to [a, b] and
		// give [3, 5], with a sum of 5.
		for (int i=0;i<keys.size();i++){
			String key = keys.get(i);
			if(i==0){
				intervalArray[i]=cm.get(key).intValue();
			}else{
				intervalArray[i]=cm.get(key)+intervalArray[i-1];
			}
		}
		
		// MathUtils.random(int, int) includes both bounds, so the draw falls in 0..sum-1. In the
		// example, draws 0 to 2 pick a and draws 3 to 4 pick b.
		int random = MathUtils.random(0, sum-1);
		
		int selectIndex = 0;
		
		// The first running total that is greater than the draw wins.
		for(int i=0;i<intervalArray.length;i++){
			if(random<intervalArray[i]){
				selectIndex=i;
				break;
			}
		}
		
		// Turns the chosen key name back into an ElementType.
		return ElementType.getElementType(keys.get(selectIndex));
	}
}
