/*
 * Binds to one level board group and keeps its level model, both taken at construction.
 * setupContactListener routes every contact of the group's physics world to a MultiListener built
 * on that same group.
 */
package app.match3.board;

import app.adapter.MultiListener;
import app.game.board.LevelBoardGroup;

import element.LevelModel;

public class BoardPhysics {

    public final LevelBoardGroup context;

    public final LevelModel grid;

    public BoardPhysics(LevelBoardGroup levelBoardGroup) {
        this.context = levelBoardGroup;
        // Read once here; a levelModel assigned to the group later is not seen through grid.
        this.grid = levelBoardGroup.levelModel;
    }

    /**
     * A Box2D world holds a single contact listener, so this replaces whichever one was set
     * before.
     */
    public void setupContactListener() {
        this.context.physicsWorld.setContactListener(new MultiListener(this.context));
    }
}
