/*
 * Sets up the save-babies board once the base top bar is built. Every holder becomes its own
 * linked baby with a fresh target list. Holders carrying the baby code also get a random colour
 * from the level's element chances, shown as their skeleton skin. Falling uses ModeTask in mode 1.
 */
package app.mode.babies;

import app.game.board.LevelBoardGroup;
import app.match.special.CollectElement;
import cn.lorrolix.match3.core.enums.ElementType;
import effect.ElementEffect;
import element.Element;
import element.LevelScreen2;
import game.board.ElementFactory;
import game.stage.ModeTask;

import java.util.ArrayList;

/**
 * Board of the save-babies level. Each baby sits in a holder whose "types" cell is the saveBaby
 * code; a ball of the baby's colour landing next to it frees it (MatchEffects), any other colour
 * makes it change colour. A freed or dropped baby counts toward the goal and flies to the bottom
 * panel (CollectElement.dropAndSettle).
 */
public final class SaveBabiesTop extends LevelBoardGroup {
    public SaveBabiesTop(LevelScreen2 screenContext) {
        super(screenContext);
    }

    @Override
    public final void initFallController() {
        // Mode 1: the base steps, then the board is centred again after each shot.
        this.fallController = new ModeTask(this, 1);
    }

    @Override
    public final void initTopBar() {
        super.initTopBar();
        // Walks every element in the level model's map; null entries are skipped.
        for (Element element : levelModel.elements.values()) {
            if (element != null && element.elementType == ElementType.holder) {
                // Every holder on this board must be a CollectElement, or the cast throws
                // ClassCastException.
                CollectElement holder = (CollectElement) element;
                holder.linkedBaby = holder;
                // A new list per holder, so no two holders share targets.
                holder.targets = new ArrayList<CollectElement>();
                // A baby starts in one of the level's colours; its skin shows it.
                if (CollectElement.saveBabyCode.equals(holder.layerTypes)) {
                    // The skin is named by the type's code. setSlotsToSetupPose then resets every
                    // slot so the new skin's attachments show at once. A holder without the baby
                    // code keeps its babyType and skin.
                    holder.babyType = ElementFactory.randomElementType(levelModel.levelData.getElementChance());
                    ((ElementEffect) holder.shadowEffect).skeleton.setSkin(holder.babyType.code);
                    ((ElementEffect) holder.shadowEffect).skeleton.setSlotsToSetupPose();
                }
            }
        }
    }
}
