/*
 * Runnable that sets an actor's user object to 1 as a marker; ClearActorUsed resets it to null.
 */
package app.game.board;

public final class MarkActorUsed implements Runnable {

    public final com.badlogic.gdx.scenes.scene2d.Actor actor;

    public MarkActorUsed(com.badlogic.gdx.scenes.scene2d.Actor actor) {
        this.actor = actor;
    }

    @Override
    public void run() {
        this.actor.setUserObject(1);
    }
}
