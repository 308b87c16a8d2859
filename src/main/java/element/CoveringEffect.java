/*
 * Breaking the covering plays a sound and a particle effect at the element's centre at once, then
 * clears the element's covering reference after the element's delay; element and game must be set
 * before explode is called.
 */
package element;

import app.game.board.LevelBoardGroup;
import app.util.ActorUtils;
import app.util.EffectPlayer;
import app.util.SoundPlayer;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

/**
 * The covering layer ("b") over an element; a match beside it or the element's fall breaks it.
 */
public final class CoveringEffect {
    public Element element;
    public LevelBoardGroup game;
    /**
     * Looked up once, when the instance is created, not on each draw.
     */
    public final TextureAtlas.AtlasRegion coveringRegion = ActorUtils.findAtlasRegion("element/covering");

    public final void explode() {
        SoundPlayer.play("game/sound.covering.explode");
        // 32.5 is half of the element's 65-unit side, so this gives its centre in stage
        // coordinates.
        Vector2 vector = element.localToStageCoordinates(new Vector2(32.5f, 32.5f));
        EffectPlayer.play("barrierExplode", vector.x, vector.y, game.getStage());
        // Until this runs the element still draws the covering; with delayIndex 3 it goes away
        // after 0.15 s.
        game.addAction(Actions.delay(element.getDelay(), Actions.run(new Runnable() {
            @Override
            public void run() {
                element.covering = null;
            }
        })));
    }
}
