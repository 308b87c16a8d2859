package app.ui2;

/**
 * Clears the talking flag when the tapped animation finishes.
 */
public final class ClearTalkingTask implements Runnable {

    public final StoryCharacter owner;

    public ClearTalkingTask(StoryCharacter owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Lets the next tap start another animation.
        owner.talking = false;
    }
}
