/*
 * Shared base for board effects. At construction it caches the board group, its level model and
 * its fall controller, so subclasses reach them directly.
 */
package app.match.effect;

import app.game.board.LevelBoardGroup;
import element.LevelModel;
import game.ads.FallController;
import game.priority.PrioritizedAction;

/**
 * Base functionality for all attainment consequences.
 */
public abstract class EffectBase extends PrioritizedAction {
    public final LevelBoardGroup context;
    public final LevelModel state;
    public final FallController engine;
    
    public EffectBase(LevelBoardGroup board) {
        context = board;
        state = board.levelModel;
        engine = board.fallController;
    }
}
