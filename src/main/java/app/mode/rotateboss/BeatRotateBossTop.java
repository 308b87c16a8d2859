/*
 * Wheel board. initTopBar finds the boss among the elements and moves the cell layer's origin to
 * the boss's centre, so rotating topBar turns every cell about the boss. While rotating is set,
 * the physics step is skipped. dropPendingCells destroys every cell body before the base step, so
 * the bodies can be rebuilt where the turned cells now sit.
 */
package app.mode.rotateboss;

import app.game.board.LevelBoardGroup;
import cn.lorrolix.match3.core.enums.ElementType;
import com.badlogic.gdx.scenes.scene2d.Actor;
import element.Element;
import element.LevelScreen2;
import game.stage.ModeTask;

/**
 * Board of the wheel level: the cell layer turns around the rotating boss. Each landing knocks
 * it round (RotateBackEffect); the boss counts toward the goal once it drops off the board.
 */
public final class BeatRotateBossTop extends LevelBoardGroup {
    /** The rotating boss the board turns around. */
    public Actor target;
    /** Set while a knock-back turn runs (RotateBackEffect, RotationDoneTask). */
    public boolean rotating;

    public BeatRotateBossTop(LevelScreen2 screenContext) {
        super(screenContext);
    }

    @Override
    public final void initFallController() {
        // Any mode but 0 and 1: the base steps, the knock-back turn and the body rebuild (ComboStep 2).
        this.fallController = new ModeTask(this, 2);
    }

    @Override
    public final void initTopBar() {
        super.initTopBar();
        // With several rotateboss elements, the last one met in the map wins. With none, target
        // stays null and the origin is left untouched.
        for (Element element : levelModel.elements.values()) {
            if (element != null && element.elementType == ElementType.rotateboss) {
                target = element;
            }
        }
        // Example: a 120x120 boss at (300, 500) gives an origin of (360, 560). Because this uses
        // the boss's own x and y, those are taken as coordinates in topBar's frame.
        if (target != null) {
            // The cell layer turns around the boss's centre.
            topBar.setOrigin(target.getX() + target.getWidth() / 2, target.getY() + target.getHeight() / 2);
        }
    }

    /** The board world stands still while the cells turn: the bodies are where the cells were. */
    @Override
    public final void stepPhysics(float delta) {
        // rotating is set by RotateBackEffect and cleared by RotationDoneTask. While it is true
        // each frame's delta is dropped, not stored up for later.
        if (rotating) {
            return;
        }
        super.stepPhysics(delta);
    }

    /**
     * After a turn every cell sits elsewhere on the stage, so all cell bodies are rebuilt where
     * the cells now are.
     */
    @Override
    public final void dropPendingCells() {
        for (Element element : levelModel.elements.values()) {
            if (element != null) {
                // Every body goes, not only those of moved cells, since the whole layer turned
                // together.
                element.destroyBody();
            }
        }
        // The base step runs only after all the old bodies are gone.
        super.dropPendingCells();
    }
}
