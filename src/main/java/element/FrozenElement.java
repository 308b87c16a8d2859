/*
 * Breaks an ice overlay. It marks the level model as having had a frozen explosion and plays a
 * sound. It plays the frozenExplode effect at the element's local point (32.5, 32.5) in stage
 * space, then clears iceOverlay once the element's own delay has passed.
 */
package element;

import app.game.board.LevelBoardGroup;
import app.util.ActorUtils;
import app.util.EffectPlayer;
import app.util.SoundPlayer;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public final class FrozenElement {
    public Element element;
    public LevelBoardGroup board;
    public final TextureAtlas.AtlasRegion frozenRegion = ActorUtils.findAtlasRegion("element/frozen");

    public final void explode() {
        board.levelModel.frozenFlag = true;
        SoundPlayer.play("game/sound.frozen.explode");
        Vector2 vector = element.localToStageCoordinates(new Vector2(32.5f, 32.5f));
        EffectPlayer.play("frozenExplode", vector.x, vector.y, board.getStage());
        board.addAction(Actions.delay(element.getDelay(), Actions.run(new Runnable() {
            @Override
            public void run() {
                element.iceOverlay = null;
            }
        })));
    }
}
