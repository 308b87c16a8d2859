/*
 * Places a speech bubble above and to the right of a target actor and points its arrow image at
 * that actor. The constructor prepares four orientations of the arrow from one atlas region and
 * loads the "roleDialogue" layout. act then runs each frame: it moves the bubble in stage space
 * and picks the arrow's side, edge and orientation in the bubble's own space. Nothing moves until
 * target is set, the bubble is visible and it sits on a stage.
 */
package app.ui2;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import game.ads.FallController;

import app.util.ActorUtils;
import app.util.UiLoader;

/**
 * A speech-bubble tooltip shown next to a target actor.
 * It has a "direct" arrow pointing at the target
 * and a text label in the middle.
 */
public final class DialogueBubble extends Group {

    public float bubbleX;
    public float bubbleY;
    public float tailX;
    public float tailY;
    public Vector2 anchorPoint = new Vector2();
    public Actor target;
    public boolean tailAbove;
    public boolean tailOnRight;

    public final FallController widgets = new FallController();

    public final TextureRegionDrawable normalDrawable;
    public final TextureRegionDrawable flipXDrawable;
    public final TextureRegionDrawable flipYDrawable;
    public final TextureRegionDrawable flipXYDrawable;

    public DialogueBubble() {
        TextureAtlas.AtlasRegion region = ActorUtils.findAtlasRegion(
                "interface/dialogueDirect");
        normalDrawable = new TextureRegionDrawable(region);

        // Each flip works on its own copy of the region, so the unflipped region behind
        // normalDrawable stays as loaded.
        TextureRegion flipX = new TextureRegion(region);
        flipX.flip(true, false);
        flipXDrawable = new TextureRegionDrawable(flipX);

        TextureRegion flipY = new TextureRegion(region);
        flipY.flip(false, true);
        flipYDrawable = new TextureRegionDrawable(flipY);

        TextureRegion flipXY = new TextureRegion(region);
        flipXY.flip(true, true);
        flipXYDrawable = new TextureRegionDrawable(flipXY);

        UiLoader.load(this, "roleDialogue");
        widgets.owner = findActor("textLabel");
        widgets.state = findActor("bg");
        widgets.sink = findActor("direct");
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (!isVisible() || target == null) return;
        if (getStage() == null) return;

        // anchorPoint is reused as a scratch vector; it now holds the target's lower-left corner
        // in stage coordinates.
        anchorPoint = target.localToStageCoordinates(anchorPoint.set(0f, 0f));
        bubbleX = anchorPoint.x + target.getWidth() - 20f;
        bubbleY = anchorPoint.y + target.getHeight() + 60f;
        // Keeps the bubble on screen with a 5 px side margin, 120 px clear of the bottom and 100
        // px clear of the top.
        bubbleX = MathUtils.clamp(bubbleX, 5f,
                getStage().getWidth() - getWidth() - 5f);
        bubbleY = MathUtils.clamp(bubbleY, 120f,
                getStage().getHeight() - getHeight() - 100f);
        setPosition(bubbleX, bubbleY);

        // The same target corner, now in bubble coordinates. For a bubble 200 wide with a 30 px
        // arrow, tailX is clamped to 20..150.
        anchorPoint = stageToLocalCoordinates(anchorPoint);
        tailX = anchorPoint.x;
        tailY = anchorPoint.y;
        tailX = MathUtils.clamp(tailX, 20f,
                getWidth() - ((Image) widgets.sink).getWidth() - 20f);
        ((Image) widgets.sink).setX(tailX);

        tailOnRight = false;
        tailAbove = false;
        // With those sizes the arrow counts as on the right once tailX exceeds 85, which is half
        // the width minus half the arrow.
        if (tailX > getWidth() / 2f - ((Image) widgets.sink).getWidth() / 2f) {
            tailOnRight = true;
        }
        // A target corner above the bubble's top puts the arrow on the top edge; otherwise it
        // hangs below the bottom edge, overlapping it by 4 px.
        if (tailY > getHeight()) {
            tailAbove = true;
            tailY = getHeight() - 4f;
        } else {
            tailY = -((Image) widgets.sink).getHeight() + 4f;
        }

        // The arrow art is flipped horizontally for the right side and vertically for the top
        // edge, so it keeps facing the target.
        if (tailOnRight && tailAbove) {
            ((Image) widgets.sink).setDrawable(flipXYDrawable);
        } else if (tailOnRight) {
            ((Image) widgets.sink).setDrawable(flipXDrawable);
        } else if (tailAbove) {
            ((Image) widgets.sink).setDrawable(flipYDrawable);
        } else {
            ((Image) widgets.sink).setDrawable(normalDrawable);
        }

        ((Image) widgets.sink).setPosition(tailX, tailY);
    }
}
