/*
 * Builds a countdown panel for one pending build from the "buildStateReminder" layout and keeps
 * the looked-up widgets in a shared holder. The constructor sets the price, the localized name and
 * the badge once, and starts the tail actor orbiting. act then compares the stored end time with
 * the wall clock each frame, refreshes the time label while time remains, and swaps the build
 * group for the finish group once it runs out.
 */
package app.ui2;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.lorrolix.common.LorroLix;

import cn.lorrolix.match3.core.entity.BuildReminderData;

import app.util.TimeFormatter;
import app.util.UiLoader;

import action.ActionFactory;
import game.ads.BuildReminderWidgets;

import app.action.OrbitAction;

import app.widget.TextButton;

/**
 * Panel shown for an in-progress build — shows the building name,
 * a countdown, and either the build group or the finish group
 * once the timer runs out.
 */
public final class BuildReminderPanel extends Group {

    public final BuildReminderData entity;
    public final long endTime;
    public final BuildReminderWidgets widgets = new BuildReminderWidgets();
    public boolean finished = false;

    public BuildReminderPanel(BuildReminderData entity) {
        this.entity = entity;
        // Copied once, so a later change to entity.delayMillis does not move this countdown.
        this.endTime = entity.delayMillis;

        // The layout must be loaded before any findActor call, since every lookup below searches
        // the children it adds.
        UiLoader.load(this, "buildStateReminder");

        widgets.timeLabel = findActor("timeLabel");
        widgets.nameLabel = findActor("nameLabel");
        widgets.buildGroup = findActor("buildGroup");
        widgets.finishGroup = findActor("finishGroup");

        Image buildBg = findActor("buildBg");
        Image buildOk = findActor("buildOk");

        widgets.coin = findActor("coin");
        // Coins of a speed-up fly to the price's coin icon.
        widgets.anchorActor = widgets.coin;
        widgets.stateNew = findActor("stateNew");
        widgets.stateRemove = findActor("stateRemove");

        TextButton okButton = findActor("ok");
        widgets.tail = findActor("tail");
        TextButton speedButton = findActor("speed");

        speedButton.setText(entity.element.coins + "");
        widgets.nameLabel.setText(LorroLix.localization.getString(entity.element.key));

        // Only the exact type "Remove" shows the remove badge; any other value, null included,
        // shows the new badge.
        if ("Remove".equals(entity.element.type)) {
            widgets.stateRemove.setVisible(true);
            widgets.stateNew.setVisible(false);
        } else {
            widgets.stateRemove.setVisible(false);
            widgets.stateNew.setVisible(true);
        }

        // The orbit centre is taken from the panel size at construction, so a later resize does
        // not move it.
        float cx = getWidth() / 2;
        float cy = getHeight() / 2;
        OrbitAction orbit = (OrbitAction) ActionFactory.obtain(OrbitAction.class);
        orbit.center = new Vector2(cx, cy);
        orbit.radiusX = 80;
        orbit.radiusY = 80;
        orbit.setDuration(2);

        // forever restarts the 2 s orbit each time it ends, so the tail keeps circling at radius
        // 80 while the panel acts.
        widgets.tail.addAction(Actions.forever(orbit));
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        // Recomputed every frame. With 90,000 ms left the label shows that time; at zero or below
        // the label keeps its last text and only the groups switch.
        long remaining = endTime - System.currentTimeMillis();
        if (remaining > 0) {
            finished = false;
            widgets.timeLabel.setText(TimeFormatter.formatMillis(remaining));
        } else {
            finished = true;
        }

        widgets.buildGroup.setVisible(!finished);
        widgets.finishGroup.setVisible(finished);
    }
}
