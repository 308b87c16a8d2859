/*
 * Classic board. After the base top bar is built, every holder is made its own linked baby with a
 * fresh, empty target list. Falling uses the plain FallController.
 */
package app.mode.basic;

import app.game.board.LevelBoardGroup;
import app.match.special.CollectElement;
import cn.lorrolix.match3.core.enums.ElementType;
import element.Element;
import element.LevelScreen2;
import game.ads.FallController;

import java.util.ArrayList;

/**
 * Board of the classic level: pick the nuts. A nut is a holder piece whose "types" cell names a
 * collect code; it counts toward the goal when it drops off the board (Element.collectNut).
 */
public final class DefaultTop extends LevelBoardGroup {
    public DefaultTop(LevelScreen2 screenContext) {
        super(screenContext);
    }

    @Override
    public final void initFallController() {
        // The plain fall controller: the base steps only.
        this.fallController = new FallController(this);
    }

    @Override
    public final void initTopBar() {
        // The base setup runs first, so the loop below sees the elements it leaves in the level
        // model.
        super.initTopBar();
        // Each nut stands alone: it is its own linked baby and takes no other holder along, so a
        // match next to it or a magic through it finds a link (MatchEffects reads linkedBaby).
        for (Element element : levelModel.elements.values()) {
            if (element != null && element.elementType == ElementType.holder) {
                // Every holder here must be a CollectElement, or the cast throws
                // ClassCastException.
                CollectElement nut = (CollectElement) element;
                nut.linkedBaby = nut;
                // A separate list per nut, so targets are never shared between holders.
                nut.targets = new ArrayList<CollectElement>();
            }
        }
    }
}
