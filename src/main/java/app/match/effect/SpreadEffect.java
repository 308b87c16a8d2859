/*
 * When the hovered element is a standard element beside any spread element, the effect replaces it
 * at the same cell with a new spread element. It reuses the old physics body if there is one, then
 * plays the create animation. It then gathers the same-type elements collectSameType finds from
 * the new element. Five or more are locked and control passes to the fall controller. Otherwise,
 * or when there is no spread neighbour or no standard hovered element, params go to the next
 * listener.
 */
package app.match.effect;

import app.adapter.MultiListener;
import app.game.board.LevelBoardGroup;
import app.match.special.SpreadElement;
import app.match.special.StandardElement;
import app.util.SoundPlayer;
import cn.lorrolix.match3.core.enums.ElementType;
import element.Element;
import element.anim.ElementAnimation;
import element.anim.SpreadAnimation;
import game.board.ElementFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class SpreadEffect extends EffectBase {
    public SpreadEffect(LevelBoardGroup board) {
        super(board);
        this.priority = 26;
    }
    
    @Override
    public final void execute(Map<String, Object> params, MultiListener next) {
        Element selected = state.hovered;
        if (selected != null && selected instanceof StandardElement) {
            // hovered is cleared before the neighbour check, so the element is handled only once
            // even when nothing spreads.
            state.hovered = null;
            LevelBoardGroup board = context;
            List<Element> neighbors = board.boardViewController.getNeighbors(selected);
            boolean hasSpreadNeighbor = false;
            for (Element e : neighbors) {
                if (e instanceof SpreadElement) {
                    hasSpreadNeighbor = true;
                    break;
                }
            }
            
            if (hasSpreadNeighbor) {
                SoundPlayer.play("game/sound.spread.spread");
                
                // 释放一个fakeele的过程
                SpreadElement s;
                Map<String, String> specialParams = new HashMap<>();
                specialParams.put("elements", ElementType.spread.code);
                s = (SpreadElement) ElementFactory.createElement(selected.column, selected.row, specialParams, board);
                if (selected.body != null) {
                    // The old body moves over and its user data is repointed at the new element,
                    // so lookups through the body find the replacement.
                    s.body = selected.body;
                    s.body.setUserData(s);
                } else {
                    s.createStaticBody();
                }
                // The old element is removed only after its body has been handed over.
                selected.remove();
                
                // The model cell now points at the spread element, and the element joins the top
                // bar's display.
                state.setElement(s.column, s.row, s);
                board.topBar.addElement(s);
                
                // 播放出现
                ElementAnimation shadow = (SpreadAnimation) (s.shadowEffect);
                shadow.setAnimation("create", false);
                shadow.addAnimation("idle");

                List<Element> toBeCollected = new ArrayList<>();
                board.boardViewController.collectSameType(s, s.elementType, toBeCollected);
                // The threshold is five: a group of 4 passes params on, while a group of 5 is
                // locked and collected.
                if (toBeCollected.size() >= 5) {
                    state.collectedCount = priority;
                    state.lockElements = toBeCollected;
                    board.fallController.processPending();
                } else {
                    next.dispatchCallback(params);
                }
            } else {
                next.dispatchCallback(params);
            }
        } else {
            next.dispatchCallback(params);
        }
    }
}
