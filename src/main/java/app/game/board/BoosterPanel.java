/*
 * Builds and drives a row of booster items for a level screen. The constructor loads the
 * boosterView layout, places four items 140 units apart in boosterGroup, keys them by type in
 * itemsByType, and wires a BoosterTouchListener to each item. Each item's count is stored in the
 * settings preferences under the booster's code: setCount writes it there and refreshView reads it
 * back. selectedBooster holds the one booster that is waiting for a second tap.
 */
package app.game.board;

import cn.lorrolix.entities.BoosterType;
import cn.lorrolix.match3.core.entity.PassCondition;
import cn.lorrolix.match3.core.enums.ElementType;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import app.match3.board.BoosterActions;
import app.progress.GameSaveStore;
import app.util.ActorUtils;
import app.util.PrefsUtil;
import app.util.UiLoader;
import element.Element;
import element.LevelModel;
import element.LevelScreen2;
import game.ads.BoosterItemView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 道具区域控制视图
 */
public final class BoosterPanel extends Group {
    public final LevelModel board;
    public final HashMap<BoosterType, BoosterItem> itemsByType;
    public final LevelScreen2 screen;
    /**
     * Run by SettingButtonListener when the setting button is clicked; it may be left null.
     */
    public Runnable onCloseCallback;
    /**
     * Type of the booster that was activated and is waiting for a second tap to cancel; null when
     * nothing is pending.
     */
    public BoosterType selectedBooster;

    public BoosterPanel(final LevelScreen2 screen) {
        this.screen = screen;
        board = screen.level;
        final PassCondition condition = board.passCondition;
        itemsByType = new HashMap();
        // The layout must provide actors named boosterGroup and setting; both are cast and used
        // without null checks.
        UiLoader.load(this, "boosterView");
        final Group boosterGroup = (Group) findActor("boosterGroup");
        final ImageButton setting = (ImageButton) findActor("setting");
        BoosterItem item;
        // The first slot, reflectLine, is the one-shot ActivatedBoosterItem; the other three are
        // ordinary items.
        item = new ActivatedBoosterItem(BoosterType.reflectLine);
        item.setPosition(0, 0);
        itemsByType.put(item.type, item);


        boosterGroup.addActor(item);
        item = new BoosterItem(BoosterType.boosterColor);
        item.setPosition(140, 0);
        itemsByType.put(item.type, item);
        boosterGroup.addActor(item);
        item = new BoosterItem(BoosterType.boosterHorizontal);
        item.setPosition(140 + 140, 0);
        itemsByType.put(item.type, item);
        boosterGroup.addActor(item);
        item = new BoosterItem(BoosterType.boosterVertical);

        item.setPosition(140 + 140 + 140, 0);
        itemsByType.put(item.type, item);
        boosterGroup.addActor(item);
        // Each listener is bound to its own item, so a touch reaches only that item's useBooster.
        final Set es = itemsByType.entrySet();
        for (final Object e : es)
            ((BoosterItem) ((Map.Entry) e).getValue()).addListener(new BoosterTouchListener(this, (BoosterItem) ((Map.Entry) e).getValue()));
        setting.addListener(new SettingButtonListener(this));
    }

    /**
     * Re-reads every stored count and passes it through setCount, which clamps it at zero, skips
     * locked items and redraws each unlocked one.
     */
    public final void refreshAllItems() {
        for (Object o : itemsByType.keySet()) {
            BoosterType type = (BoosterType) o;
            BoosterItem item = (BoosterItem) itemsByType.get(type);
            int count = PrefsUtil.getInt(GameSaveStore.getInstance().settingsPrefs, type.code);
            item.setCount(count);
        }
    }

    /**
     * One booster button. Its view parts come from the boosterItem layout, count and unlocked
     * mirror the preferences and the player's progress, and active is used only by the subclass.
     */
    public class BoosterItem extends Group {
        public final BoosterItemView view;
        public final BoosterType type;
        public int count;
        public boolean unlocked;
        public boolean active;

        public BoosterItem(final BoosterType type) {
            view = new BoosterItemView(0);
            this.type = type;
            this.active = false;
            UiLoader.load(this, "boosterItem");

            view.attachTo(this);
            ((Image) view.icon).setDrawable(ActorUtils.createDrawable(type.image));

            refreshView();

            setName(type.code);
        }

        /**
         * Redraws from stored state: it re-reads the count and the unlock status, sets visibility,
         * and ends by clearing any pulse so that the icon eases back to normal size in 0.2 s.
         */
        public void refreshView() {
            count = PrefsUtil.getInt(GameSaveStore.getInstance().settingsPrefs, type.code);
            // With passLevel 4 and unlockedLevel 5, 4 + 1 >= 5, so the booster is unlocked; with
            // unlockedLevel 6 it stays locked.
            unlocked = GameSaveStore.getInstance().loadUser().getPassLevel() + 1 >= type.unlockedLevel;

            ((Label) view.countLabel).setText("" + count);

            // Unlocked with stock shows the active group; unlocked with no stock shows the use
            // button instead; locked hides the icon and shows only the lock button.
            if (unlocked) {
                if (count > 0) {
                    ((ImageButton) view.useButton).setVisible(false);
                    ((Group) view.activeGroup).setVisible(true);
                } else {
                    ((ImageButton) view.useButton).setVisible(true);
                    ((Group) view.activeGroup).setVisible(false);
                }
                ((ImageButton) view.lockButton).setVisible(false);
                ((Image) view.icon).setVisible(true);
            } else {
                ((ImageButton) view.useButton).setVisible(false);
                ((Group) view.activeGroup).setVisible(false);
                ((ImageButton) view.lockButton).setVisible(true);
                ((Image) view.icon).setVisible(false);
            }

            ((Image) view.icon).clearActions();
            ((Image) view.icon).addAction(Actions.scaleTo(1, 1, 0.2f));
        }

        /**
         * The first tap activates the booster on the contact controller, records it as selected,
         * and pulses the icon between scale 1.0 and 1.3, 0.6 s each way, forever. A second tap on
         * the same type cancels it. A tap on another type while one is pending matches neither
         * branch and changes nothing.
         */
        public void useBooster() {
            if (selectedBooster == null) {
                screen.modeActor.contactController.activate(type);
                selectedBooster = type;

                ((Image) view.icon).clearActions();
                ((Image) view.icon).addAction(Actions.forever(Actions.sequence(Actions.scaleTo(1.3f, 1.3f, 0.6f), Actions.scaleTo(1, 1, 0.6f))));
            } else if (selectedBooster == type) {
                final BoosterActions actions = screen.modeActor.contactController;
                final ElementType elementType = ElementType.getElementType(type.code);
                final LevelBoardGroup boardGroup = actions.context;
                final BallEmitter emitter = boardGroup.screenContext.topBar;
                final Element loaded = emitter.loadedBall;

                // Put the booster balls back into the queue
                if (loaded != null && loaded.elementType == elementType) {
                    // Trace with queue [A, B], next ball N and loaded booster ball X. N goes to
                    // the front, giving [N, A, B], then X, giving [X, N, A, B]. Removing index 0
                    // drops X, which leaves [N, A, B] for reloading.
                    final Element next = emitter.nextBall;
                    final ArrayList pending = emitter.elementQueue;
                    if (next != null) {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("elements", emitter.nextBall.elementType.code);
                        pending.add(0, map);
                        emitter.nextBall.remove();
                        emitter.nextBall = null;
                    }
                    if (emitter.loadedBall != null) {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("elements", emitter.loadedBall.elementType.code);
                        pending.add(0, map);
                        emitter.loadedBall.remove();
                        emitter.loadedBall = null;
                    }
                    if (pending.size() > 0) {
                        pending.remove(0);
                    }
                }
                // Once the queue is restored, the emitter counts a move, reloads its current ball
                // and recomputes the aim trail region, in that order.
                emitter.decrementMoves();
                emitter.loadCurrentBall();
                emitter.refreshAimTrailRegion();
                final BoosterPanel panel = boardGroup.screenContext.boosterBar;
                panel.selectedBooster = null;
                panel.refreshAllItems();
                // The selection is dropped both on the board's booster bar and on this panel;
                // refreshAllItems has already reset every item's count and view.
                selectedBooster = null;

                ((Image) view.icon).clearActions();
                ((Image) view.icon).addAction(Actions.scaleTo(1, 1, 0.2f));
            }
        }

        /**
         * Locked items keep their stored count. A negative value is stored as 0, so 1 - 2 becomes
         * 0. refreshView then reads the stored value back instead of using the argument.
         */
        public final void setCount(int count) {
            if (!unlocked)
                return;

            if (count < 0)
                count = 0;

            PrefsUtil.putInt(GameSaveStore.getInstance().settingsPrefs, type.code, count, true);

            refreshView();
        }
    }

    /**
     * Booster item that is spent on its first tap. While active is true, its view shows a check
     * icon in place of the active group.
     */
    public final class ActivatedBoosterItem extends BoosterItem {
        public ActivatedBoosterItem(final BoosterType type) {
            super(type);
        }

        @Override
        public final void refreshView() {
            super.refreshView();

            if (active) {
                ((Image) view.checkIcon).setVisible(true);
                ((Group) view.activeGroup).setVisible(false);
            }
        }

        @Override
        public final void useBooster() {
            // Later taps do nothing while active is true.
            if (!active) {
                screen.modeActor.contactController.activate(type);
                active = true;

                BoosterItem boosterItem;
                // The map entry for this type is this item, since the constructor stored it there,
                // so a count of 1 becomes 0 and is persisted.
                boosterItem = (BoosterItem) itemsByType.get(type);
                boosterItem.setCount(boosterItem.count - 1);
            }
        }
    }
}
