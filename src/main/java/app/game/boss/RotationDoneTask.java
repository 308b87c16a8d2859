/*
 * Runnable form of the end of a knock-back turn. Clearing rotating lets
 * BeatRotateBossTop.stepPhysics step the board world again.
 */
package app.game.boss;

import app.mode.rotateboss.BeatRotateBossTop;

/**
 * Ends the board's knock-back rotation that RotateBackEffect starts.
 */
public final class RotationDoneTask implements Runnable {
    public final BeatRotateBossTop top;

    public RotationDoneTask(BeatRotateBossTop top) {
        this.top = top;
    }

    @Override
    public final void run() {
        top.rotating = false;
    }
}
