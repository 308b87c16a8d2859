/*
 * Builds the on-screen overlay for one guide step when it is scheduled. It finds the step's target
 * actors by name on the current screen and darkens everything except a padded rectangle around the
 * first of them. It then adds a frame, the localized hint text, an optional pulsing finger and an
 * optional skip button. Touches on the frame are forwarded to the targets, and a click or long
 * press there removes the overlay and calls the completion callback, which moves the guide to its
 * next step.
 */
package app.story;

import cn.lorrolix.frame.GameHolder;
import cn.lorrolix.frame.VScreen;

import factory.ActorFactory;
import app.util.ActorUtils;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.lorrolix.common.LorroLix;
import cn.lorrolix.frame.GameConfig;

import java.util.ArrayList;

public final class GuideOverlayTask implements Runnable {
    public final GuideManager owner;
    public final GuideManager.GuideSequence sequence;
    public final GuideManager.GuideStep step;
    public final Runnable onComplete;

    public GuideOverlayTask(GuideManager manager, GuideManager.GuideSequence sequence, GuideManager.GuideStep step, Runnable onComplete) {
        this.owner = manager;
        this.sequence = sequence;
        this.step = step;
        this.onComplete = onComplete;
    }

    @Override
    public void run() {
        ArrayList targets = new ArrayList();
        // Names may be a comma-separated list, and names not found on the current screen are
        // dropped, so the order of the targets follows the order of the names.
        if (this.step.delegateActorName != null) {
            VScreen currScreen = GameHolder.get().getCurrScreen();
            String name = this.step.delegateActorName;
            String[] names;
            if (name.contains(",")) {
                names = name.split(",");
            } else {
                names = new String[]{name};
            }

            if (names != null && names.length > 0) {
                for (String actorName : names) {
                    Actor actor = currScreen.findActor(actorName);
                    if (actor != null) {
                        targets.add(actor);
                    }
                }
            }
        }

        // With no target found, no overlay is built and the completion callback is not attached
        // here; only the step-id listener below still runs.
        if (!targets.isEmpty()) {
            Actor firstTarget = (Actor) targets.get(0);
            GuideManager.GuideStep step = this.step;
            Vector2 pos = firstTarget.localToStageCoordinates(new Vector2());
            // Note how the padding sides are used: right widens on the left, top lowers the bottom
            // edge, and bottom and left add to width and height. For example, a target at (100,
            // 200) of size 80x60 with padding "10,5,10,5" gives x=90, y=195, width=95, height=75.
            float x = pos.x - step.paddingRight;
            float y = pos.y - step.paddingTop;
            float width = firstTarget.getWidth() + step.paddingBottom + step.paddingRight;
            float height = firstTarget.getHeight() + step.paddingLeft + step.paddingTop;
            Group overlayGroup = new Group();
            // Stored on the manager so the click, long-press and skip listeners can remove this
            // exact overlay later.
            this.owner.overlayGroup = overlayGroup;
            Rectangle hole = new Rectangle(x, y, width, height);
            // Four dark panels covering the screen around the highlighted area.
            Rectangle[] region = new Rectangle[]{
                    new Rectangle(0.0F, hole.y + hole.height, GameConfig.width, GameConfig.height - (hole.y + hole.height)),
                    new Rectangle(0.0F, 0.0F, GameConfig.width, hole.y),
                    new Rectangle(0.0F, hole.y, hole.x, hole.height),
                    new Rectangle(hole.x + hole.width, hole.y, GameConfig.width - (hole.x + hole.width),
                            hole.height)
            };

            // The four panels cover the screen above, below, left of and right of the hole.
            // Touches that land on them are absorbed, since they carry no listeners.
            for (int i = 0; i < 4; ++i) {
                Actor bg = ActorUtils.createColorImage(new Color(0.0F, 0.0F, 0.0F, 0.75F));
                Rectangle r = region[i];
                bg.setBounds(r.x, r.y, r.width, r.height);
                overlayGroup.addActor(bg);
            }

            NinePatch ninePatch = new NinePatch(ActorUtils.findFlippedRegion("interface/grayBgFrame", false, false), 20, 20, 20, 20);
            Image frame = new Image(ninePatch);
            frame.setBounds(x, y, width, height);
            overlayGroup.addActor(frame);
            Group guideGroup = ActorFactory.createGroup("guide");
            float ypos = 0.0F;
            // A positive textY puts the hint above the highlighted area; otherwise it is placed
            // below. For example, with pos.y=200, height 60, paddingLeft 10 and textY 30, the hint
            // sits at y=300.
            if (step.textY > 0.0F) {
                ypos = pos.y + firstTarget.getHeight() + step.paddingLeft + step.textY;
            } else {
                ypos = pos.y - guideGroup.getHeight() - step.paddingTop - step.textY;
            }

            guideGroup.setPosition(GameConfig.width / 2.0F - guideGroup.getWidth() / 2.0F, ypos);
            ((Label) guideGroup.findActor("textLabel")).setText(LorroLix.localization.getString(step.textKey));
            overlayGroup.addActor(guideGroup);
            if (step.showFinger) {
                // Touch is disabled so the finger never takes touches meant for the frame under
                // it. Its top-left sits at the hole's center plus the offset, and its alpha pulses
                // by one second each way, forever.
                Actor finger = ActorFactory.createActor("finger");
                finger.setTouchable(Touchable.disabled);
                finger.setPosition(x + width / 2.0F + step.fingerOffsetX,
                        y + height / 2.0F - finger.getHeight() + step.fingerOffsetY);
                finger.addAction(Actions.forever(
                        Actions.sequence(Actions.alpha(0.0F, 1.0F), Actions.alpha(1.0F, 1.0F))));
                overlayGroup.addActor(finger);
            }

            // Group.findActor searches children at every depth, so this expects the guide group
            // created above to hold an actor named "skip".
            Actor skip = overlayGroup.findActor("skip");
            if (step.canSkip) {
                skip.setVisible(true);
                skip.addListener(new SkipClickListener(this.owner, this.sequence));
            } else {
                skip.setVisible(false);
            }

            this.owner.stageRoot.addActor(this.owner.overlayGroup);
            // The forwarding listener is added before the completion listener, so the real control
            // receives the input before the overlay is removed and the next step is scheduled.
            if (targets.size() == 1) {
                Actor target = (Actor) targets.get(0);
                frame.addListener(new ForwardEventListener(this.owner, target));
            } else if (targets.size() > 1) {
                frame.addListener(new MultiTargetTouchListener(this.owner, frame, targets));
            }

            if ("click".equals(this.step.eventType)) {
                frame.addListener(new RunOnClickListener(this.owner, this.onComplete));
            } else if ("longPress".equals(this.step.eventType)) {
                frame.addListener(new RunOnLongPressListener(this.owner, this.onComplete));
            }
        }

        // Lets the caller react when a step with a given id is shown, looked up in the sequence's
        // listeners map; it runs after the overlay is added, even when no target was found.
        if (this.step.id != null && this.sequence.listeners != null) {
            Runnable listener = this.sequence.listeners.get(this.step.id);
            if (listener != null) {
                listener.run();
            }
        }

    }
}
