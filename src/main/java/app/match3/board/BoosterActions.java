/*
 * Applies a booster to the loaded ball in the top bar. The reflectLine booster pauses the board
 * and refreshes the aim trail. Any other type turns the loaded ball into the booster's element,
 * or, if the ball already is that element, spends one. consume lowers that booster's count and
 * clears the panel's selection.
 */
package app.match3.board;

import app.game.board.BoosterPanel;
import app.game.board.LevelBoardGroup;
import cn.lorrolix.entities.BoosterType;
import cn.lorrolix.match3.core.enums.ElementType;

import element.LevelModel;

public final class BoosterActions {

    public final LevelBoardGroup context;
    public final LevelModel board;

    public BoosterActions(LevelBoardGroup context) {
        this.context = context;
        this.board = context.levelModel;
    }

    /**
     * With no loaded ball, types other than reflectLine do nothing. reflectLine never calls
     * consume on this path.
     */
    public final void activate(BoosterType type) {
        if (type == BoosterType.reflectLine) {
            board.paused = true;
            context.screenContext.topBar.refreshAimTrailRegion();
        } else if (context.screenContext.topBar.loadedBall != null) {
            ElementType elementType = ElementType.getElementType(type.code);

            // The booster ball already loaded is being shot (BallEmitter.shoot): it uses one up.
            if (context.screenContext.topBar.loadedBall.elementType == elementType) {
                consume(type);
                return;
            }
            context.screenContext.topBar.swapElement(elementType);
        }
    }

    /**
     * type must have an entry in boosterBar.itemsByType, because the item is used without a null
     * check.
     */
    public final void consume(BoosterType type) {
        BoosterPanel.BoosterItem item = context.screenContext.boosterBar.itemsByType.get(type);
        item.setCount(item.count - 1);

        BoosterPanel panel = context.screenContext.boosterBar;
        panel.selectedBooster = null;
        panel.refreshAllItems();
    }
}
