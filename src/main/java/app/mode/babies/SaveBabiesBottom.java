/*
 * RoleView subclass that loads its own layout and adds the nest to the actors the base binds.
 */
package app.mode.babies;

import app.game.board.RoleView;
import app.util.UiLoader;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import element.LevelScreen2;

/**
 * Bottom panel of the save-babies level: the roles, the energy bar and the nest (layout
 * saveRoleView) the saved babies fly to.
 */
public final class SaveBabiesBottom extends RoleView {
    public Actor nest;

    public SaveBabiesBottom(LevelScreen2 host) {
        super(host);
    }

    @Override
    public final void loadLayout() {
        // Resolved by UiLoader to ui/template/saveRoleView.xml.
        UiLoader.load(this, "saveRoleView");
    }

    @Override
    public final void bindActors() {
        // The base bindings come first. The nest is then looked up by name in the built layout,
        // and it is null if no actor is named nest.
        super.bindActors();
        this.nest = findActor("nest");
    }

    /** The nest's centre in stage coordinates: where a saved baby lands. */
    @Override
    public final Vector2 originPosition() {
        // Width/2 and height/2 give the centre in the nest's own frame, so a 100x80 nest converts
        // (50, 40). Parents' position, rotation and scale are applied by the conversion.
        return nest.localToStageCoordinates(new Vector2(nest.getWidth() / 2, nest.getHeight() / 2));
    }
}
