/*
 * Schedules board centering as an effect step: after a 0.2 s delay on the board,
 * CenterBoardRunnable scrolls the board and then calls the listener through a NextStepRunnable, so
 * execute itself never dispatches.
 */
package app.match.effect;

import app.adapter.MultiListener;
import app.game.board.LevelBoardGroup;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;

import java.util.Map;

final public class CenterBoardStep extends EffectBase {
    public CenterBoardStep(LevelBoardGroup board) {
        super(board);
        priority = 35;
    }

    @Override
    public final void execute(Map<String, Object> map, MultiListener multiListener) {
        NextStepRunnable callback = new NextStepRunnable(multiListener, map);
        RunnableAction onDone = Actions.run(new CenterBoardRunnable(this, callback));
        SequenceAction center = Actions.sequence(Actions.delay(0.2F), onDone);
        this.context.addAction(center);
    }
}
