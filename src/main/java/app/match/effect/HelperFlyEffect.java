/*
 * When the model holds pending entries, each entry captures up to three randomly chosen visible
 * elements that are neither holder nor rotateboss type. A flying helper animation plays from the
 * entry's cell to each captured element. After 1.2 s the whole affected set is locked and control
 * passes to the fall controller. The set grows from the captured elements to whatever
 * collectLinked returns for those with an attachment, and to the linked baby and its targets of
 * any holder in the set. pendingEffects is cleared whenever it had entries. With no entries or
 * nothing to capture, params go straight to the next listener.
 */
package app.match.effect;

import app.adapter.MultiListener;
import app.game.board.LevelBoardGroup;
import app.match.special.CollectElement;
import cn.lorrolix.match3.core.enums.ElementType;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import element.Element;
import widget.RoleActor;
import action.ActionFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class HelperFlyEffect extends EffectBase {
    public HelperFlyEffect(LevelBoardGroup board) {
        super(board);
        this.priority = 15;
    }
    
    @Override
    public final void execute(Map<String, Object> params, MultiListener next) {
        if (state.pendingEffects.size() > 0) {
            ArrayList holders = (ArrayList) state.pendingEffects;// 将要被干掉的收集器
            Map<Element, List<Element>> consumerHolders = new HashMap<>();// 管理者--》 被管理的英雄
            // Each pending entry captures at most three elements, so two entries cap the pool at
            // six.
            int maxToBeCollected = holders.size() * 3;
            Array<Element> helperCollectables = new Array<>(); // 将要被拉去收集的管理者
            LevelBoardGroup context = this.context;
            for (Element element : (ArrayList<Element>) context.boardViewController.getVisibleElements()) {
                if (element.elementType != ElementType.holder
                        && element.elementType != ElementType.rotateboss) {
                    helperCollectables.add(element);
                }
            }
            // Shuffling makes the capture below a random pick rather than board order.
            if (helperCollectables.size > 0) {
                helperCollectables.shuffle();
            }
            ArrayList<Element> holderInlays = new ArrayList<>();
            // Takes the first maxToBeCollected shuffled candidates. With 4 candidates and a cap of
            // 6, all 4 are taken.
            for (int i = 0; i < helperCollectables.size && i < maxToBeCollected; i++) {
                holderInlays.add(helperCollectables.get(i));
            }
            if (holderInlays.size() > 0) {
                // Entries are filled in order, three at a time. With 4 candidates and two entries,
                // the first gets 3 and the second gets 1. An entry reached after the pool runs dry
                // still gets an empty list in the map.
                for (Element element : (ArrayList<Element>) holders) {
                    List<Element> cs = new ArrayList<>();
                    consumerHolders.put(element, cs);
                    for (int i = 0; i < 3 /*一个收集器俘虏最多3个英雄*/; i++) {
                        if (holderInlays.size() > 0) {
                            Element c = holderInlays.remove(0);
                            if (c != null) {
                                cs.add(c);
                            }
                        } else {
                            break;
                        }
                    }
                }
            }
            
            // 清空收集器的待俘虏信息
            holders.clear();
            
            // The map is empty only when no candidate was taken, because otherwise every pending
            // entry gets a key.
            if (consumerHolders.size() > 0) {
                // 要干掉的收集者＋被俘虏的英雄
                List<Element> toBeDestroyed = new ArrayList<>();
                for (List<Element> cs : consumerHolders.values()) {
                    for (Element c : cs) {
                        // An element already in the list is skipped together with its
                        // linked-element expansion, so each element is expanded once.
                        if (!toBeDestroyed.contains(c)) {
                            toBeDestroyed.add(c);
                        } else {
                            continue;
                        }
                        
                        //英雄身上覆盖了其他英雄
                        if (c.attachment != null) {
                            List<Element> es = new ArrayList<>();
                            context.boardViewController.collectLinked(c, es);
                            for (Element e : (ArrayList<Element>) es) {
                                if (!toBeDestroyed.contains(e)) {
                                    toBeDestroyed.add(e);
                                }
                            }
                        }
                    }
                }
                
                // 英雄 俘虏的其他英雄
                List<Element> gs = new ArrayList<>();
                for (Element e : (ArrayList<Element>) toBeDestroyed) {
                    // A captured holder also brings in its linked element and that element's
                    // targets, but only when layerTypes is non-null.
                    if (e.elementType == ElementType.holder) {
                        CollectElement c = ((CollectElement) e).linkedBaby;
                        if (c.layerTypes != null) {
                            if (!gs.contains(c)) {
                                gs.add(c);
                            }
                            
                            for (CollectElement k : (ArrayList<CollectElement>) c.targets) {
                                if (!gs.contains(k)) {
                                    gs.add(k);
                                }
                            }
                        }
                    }
                }
                // Holder-derived elements are appended after the loop over toBeDestroyed, because
                // adding to a list while iterating it with for-each throws
                // ConcurrentModificationException.
                for (Element g : (ArrayList<Element>) gs) {
                    if (!toBeDestroyed.contains(g)) {
                        toBeDestroyed.add(g);
                    }
                }
                
                // 标记该阶段，忽略后续的反应
                for (Element ex : (ArrayList<Element>) toBeDestroyed)
                    ex.exploded = true;
                
                // 被干掉的英雄（目标数据，不会管收集后的英雄状态）
                for (Element c : consumerHolders.keySet()) {
                    List<Element> csx = consumerHolders.get(c);
                    
                    // One helper actor is created per captured element, each starting from its
                    // entry's cell.
                    for (Element e : csx) {
                        RoleActor anim = new RoleActor("game/helper", 1.2f);
                        anim.playAnimation("fly", true);

                        Vector2 pos = context.cellStagePos(c.column, c.row);
                        // The 32.5 offset matches the point used for the destination below, so the
                        // flight runs between corresponding points.
                        anim.setPosition(pos.x + 32.5f, pos.y + 32.5f);
                        context.getStage().addActor(anim);
                        
                        // 英雄要飞向的目标点
                        Vector2 destPosition = e.localToStageCoordinates(new Vector2(32.5f, 32.5f));
                        
                        // 飞行时间
                        Vector2 sourcePosition = new Vector2(anim.getX(), anim.getY());
                        // Flight time is distance divided by 500 units per second, clamped to 0.5
                        // to 1 s. For example, 300 units gives 0.6 s, 100 units gives 0.2 raised
                        // to 0.5, and 800 units gives 1.6 cut to 1.
                        float time = ActionFactory.distance(sourcePosition.x, sourcePosition.y, destPosition.x, destPosition.y) / 500.0f;
                        
                        if (time < 0.5f) {
                            time = 0.5f;
                        } else if (time > 1) {
                            time = 1;
                        }

                        // These are the parameters for the EleHelperFly action; the st1 and st2
                        // durations each get half the flight time.
                        Map<String, Object> params0 = new HashMap<>();
                        params0.put("bmt.x", destPosition.x);
                        params0.put("bmt.y", destPosition.y);
                        params0.put("bmt.duration", time);
                        params0.put("st1.duration", time / 2);
                        params0.put("st2.duration", time / 2);
                        params0.put("r.runnable", (Runnable) () -> {
                            anim.playAnimation("explode", false);
                        });
                        app.action.ActionFactory.playAction(anim, "action_element/EleHelperFly", params0);
                    }
                }
                
                // The 1.2 s wait is longer than the 1 s maximum flight time, so the flights finish
                // before the set is locked.
                context.addAction(Actions.delay(1.2f, Actions.run(() -> {
                    state.collectedCount = priority;
                    state.lockElements = toBeDestroyed;
                    context.fallController.processPending();
                })));
            } else {
                next.dispatchCallback(params);
            }
        } else {
            next.dispatchCallback(params);
        }
    }
}
