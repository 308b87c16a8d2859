/*
 * Keeps the type a slot was built for and, after attachTo, the six named actors of its loaded
 * layout.
 */
package game.ads;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

/**
 * The actors of one boosterItem layout that a BoosterPanel slot shows.
 */
public final class BoosterItemView {
    /**
     * The type is only stored; attachTo does not use it, so every type binds the same six names.
     */
    public final int type;
    public Actor icon;
    public Actor countLabel;
    public Actor useButton;
    public Actor lockButton;
    public Actor activeGroup;
    public Actor checkIcon;

    public BoosterItemView(int type) {
        this.type = type;
    }

    /** Binds the fields from the boosterItem layout already loaded into group. */
    public void attachTo(Group group) {
        // findActor searches the whole group tree, so if two actors share a name, the first one
        // found wins.
        icon = group.findActor("icon");
        countLabel = group.findActor("countLabel");
        useButton = group.findActor("useButton");
        lockButton = group.findActor("lockButton");
        activeGroup = group.findActor("activeGroup");
        checkIcon = group.findActor("checkIcon");
    }
}
