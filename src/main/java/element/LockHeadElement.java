/*
 * Breaks a lock head with the same sound, effect and point (65, 32.5) in the element's local space
 * as the lock overlay, but 0.1 s later it clears stoneOverlay instead. The board and element
 * fields must be set first.
 */
package element;

import app.game.board.LevelBoardGroup;
import app.util.ActorUtils;
import app.util.EffectPlayer;
import app.util.SoundPlayer;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public final class LockHeadElement {
    public Element element;
    public LevelBoardGroup board;
    public final TextureAtlas.AtlasRegion lockHeadRegion = ActorUtils.findAtlasRegion("element/lockHead");

    public final void explode() {
        SoundPlayer.play("game/sound.covering.explode");
        Vector2 vector = element.localToStageCoordinates(new Vector2(65, 32.5f));
        EffectPlayer.play("lockExplode", vector.x, vector.y, board.getStage());
        board.addAction(Actions.delay(0.1f, Actions.run(new Runnable() {
            @Override
            public void run() {
                element.stoneOverlay = null;
            }
        })));
    }
}
