package app.ui2;

/**
 * No-op callback run after the speech bubble finishes its
 * scale-in / hold / scale-out animation.
 */
public final class PlaybackEndCallback implements Runnable {

    public final StoryCharacter owner;

    public PlaybackEndCallback(StoryCharacter owner) {
        this.owner = owner;
    }

    /**
     * Runs last in the bubble sequence and does nothing. The bubble is left at scale 0 and alpha
     * 0.
     */
    @Override
    public void run() {
    }
}
