/*
 * Each run advances every visible threeEye countdown element by one tick. An element at count 1
 * resets to 3 and counts as fired; the others decrement after playing the animation for their
 * current count. For each fired element, up to three random spawn cells get a new element of a
 * random type, which flies and scales in from the fired element's position. After 0.8 s if any
 * fired, else 0.2 s, the effect records its priority and calls the next listener. With no threeEye
 * elements it calls next at once.
 */
package app.match.effect;

import app.adapter.MultiListener;
import app.game.board.LevelBoardGroup;
import app.match.special.CountdownElement;
import app.util.SoundPlayer;
import cn.lorrolix.match3.core.enums.ElementType;
import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import element.Element;
import element.anim.ElementAnimation;
import element.anim.ThreeEyeAnimation;
import game.board.ElementFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ThreeEyeEffect extends EffectBase {
    public ThreeEyeEffect(LevelBoardGroup board) {
        super(board);
        this.priority = 50;
    }
    
    @Override
    public final void execute(Map<String, Object> params, MultiListener next) {
        List<Element> tds = new ArrayList<>();
        LevelBoardGroup context = this.context;
        for (Element e : (ArrayList<Element>) context.boardViewController.getVisibleElements()) {
            if (e != null && e.elementType == ElementType.threeEye) {
                tds.add((CountdownElement) e);
            }
        }
        
        if (tds.size() > 0) {
            List<Element> destroyed = new ArrayList<>();
            for (Element e : (ArrayList<Element>) tds) {
                CountdownElement td = (CountdownElement) e;
                // Count 1 is the last tick: the element fires and restarts at 3, so the cycle runs
                // 3, 2, 1, fire.
                if (td.count == 1) {
                    destroyed.add(td);
                    SoundPlayer.play("game/sound.3eye.generate");
                    
                    // 各种复位工作。
                    ElementAnimation shadow = (ThreeEyeAnimation) td.shadowEffect;
                    shadow.setAnimation("explode3", false);
                    shadow.addAnimation("idle");
                    
                    // 倒计时
                    td.count = 3;
                } else {
                    SoundPlayer.play("game/sound.3eye.change");
                    
                    // 各种复位工作。
                    ThreeEyeAnimation shadow = (ThreeEyeAnimation) td.shadowEffect;
                    // The animation follows the count before the decrement: 3 plays explode then
                    // idle2, and 2 plays explode2 then idle3.
                    int count = ((CountdownElement) shadow.element).count;
                    if (count == 3) {
                        shadow.setAnimation("explode", false);
                        shadow.addAnimation("idle2");
                    } else if (count == 2) {
                        shadow.setAnimation("explode2", false);
                        shadow.addAnimation("idle3");
                    } else if (count == 1) {
                        shadow.setAnimation("explode3", false);
                        shadow.addAnimation("idle");
                    }
                    td.count--;
                }
            }
            
            // 变化
            float timeX = 0.2f;
            if (destroyed.size() > 0) {
                // 0.8 s leaves room for the 0.6 s spawn animation below.
                timeX = 0.8f;
                for (Element e : destroyed) {
                    CountdownElement td = (CountdownElement) e;
                    for (int i = 0; i < 3; i++) {
                        // Spawn cells are queried again for each of the three spawns, after the
                        // previous one was placed with setElement. When none are left, pos stays
                        // null and that spawn is skipped.
                        List<GridPoint2> positions = context.boardViewController.findSpawnCells();
                        
                        GridPoint2 pos = null;
                        if (positions.size() > 0) {
                            // MathUtils.random with two ints is inclusive at both ends, so any
                            // index from 0 to size-1 can be picked.
                            pos = positions.get(MathUtils.random(0, positions.size() - 1));
                        }
                        
                        if (pos != null) {
                            // The type is drawn from the level data's element chance table.
                            ElementType elementType = ElementFactory.randomElementType(state.levelData.getElementChance());
                            Map<String, String> specialParams = new HashMap<>();
                            specialParams.put("elements", elementType.code);
                            Element ec = ElementFactory.createElement(pos.x, pos.y, specialParams,
                                context);
                            
                            context.topBar.addElement(ec);
                            ec.createStaticBody();
                            state.setElement(pos.x, pos.y, ec);
                            
                            // 播放出现动画
                            ec.setPosition(td.getX(), td.getY());
                            ec.setScale(0);
                            Vector2 newPos = context.cellLocalPos(pos.x, pos.y);
                            ec.addAction(Actions.parallel(Actions.scaleTo(1, 1, 0.6f, Interpolation.pow2Out),
                                Actions.moveTo(newPos.x, newPos.y, 0.6f, Interpolation.pow2Out)));
                        }
                    }
                }
            }
            
            context.addAction(Actions.delay(timeX, Actions.run(() -> {
                this.state.collectedCount = this.priority;
                next.dispatchCallback(params);
            })));
        } else {
            next.dispatchCallback(params);
        }
    }
}
