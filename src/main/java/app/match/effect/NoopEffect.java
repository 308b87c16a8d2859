/*
 * Priority-10 effect that only passes params straight on to the next listener.
 */
package app.match.effect;

import app.adapter.MultiListener;
import app.game.board.LevelBoardGroup;

import java.util.Map;

public final class NoopEffect extends EffectBase {
    public NoopEffect(LevelBoardGroup value) {
        super(value);
        priority = 10;
    }
    
    @Override
    public final void execute(Map<String, Object> params,MultiListener next) {
        next.dispatchCallback(params);
    }
}
