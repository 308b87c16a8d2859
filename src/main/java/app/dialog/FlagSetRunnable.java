/*
 * Sets the daily challenge dialog's layoutPending flag; LevelShowRunnable runs it as the last step
 * of the arrow move.
 */
package app.dialog;

public final class FlagSetRunnable implements Runnable {
    public final DailyChallengeDialog owner;

    public FlagSetRunnable(DailyChallengeDialog owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.layoutPending = true;
    }
}
