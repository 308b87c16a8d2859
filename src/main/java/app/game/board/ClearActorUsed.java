/*
 * Runnable that sets an actor's user object back to null, undoing the 1 that MarkActorUsed stores.
 */
package app.game.board;

public final class ClearActorUsed implements Runnable {

    public final com.badlogic.gdx.scenes.scene2d.Actor actor;

    public ClearActorUsed(com.badlogic.gdx.scenes.scene2d.Actor actor) {
        this.actor = actor;
    }

    @Override
    public void run() {
        this.actor.setUserObject(null);
    }
}
