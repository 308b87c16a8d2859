/*
 * Shows a draggable story character whose skeletal animation lives in a RoleActor found in the
 * layout named after the character. The constructor attaches a DragGestureListener that shares the
 * talking, dragging and tmpPoint fields with this class. speakRandom and speakHappy pick a random
 * localized line and pass it to showSpeech, which keeps a 3 s gap between lines, sizes the
 * dialogue bubble to the text and animates it in and out. dialogue is not set here, so it must be
 * assigned before any line is spoken. flyTo moves the character along an arc and then runs a
 * callback.
 */
package app.ui2;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.lorrolix.common.LorroLix;

import java.util.ArrayList;

import widget.RoleActor;
import app.util.TextUtils;
import app.util.UiLoader;

import action.ActionFactory;
import action.FlyEffectAction;

/**
 * A character in the story scene. Uses a RoleActor for skeletal
 * animation, can be dragged around, and shows localized lines
 * in a speech bubble.
 */
public final class StoryCharacter extends Group {

    /**
     * Each array holds localization keys, not text; the key picked at random is looked up before
     * it is shown.
     */
    public static final String[] HI_LINES = {
        "story/hi_01", "story/hi_02", "story/hi_03",
        "story/hi_04", "story/hi_05", "story/hi_06"
    };
    public static final String[] IDLE_LINES = {
        "story/idle_01", "story/idle_02", "story/idle_03",
        "story/idle_04", "story/idle_05", "story/idle_06"
    };
    public static final String[] SUCCESS_LINES = {
        "story/succ_01", "story/succ_02", "story/succ_03",
        "story/succ_04", "story/succ_05", "story/succ_06",
        "story/succ_07", "story/succ_08", "story/succ_09",
        "story/succ_10", "story/succ_11", "story/succ_12",
        "story/succ_13", "story/succ_14"
    };
    public static final String[] HAPPY_LINES = {
        "story/happy_01", "story/happy_02", "story/happy_03",
        "story/happy_04", "story/happy_05", "story/happy_06"
    };

    public final ArrayList<String> idleAnimations = new ArrayList<>();
    public final String roleName;

    public RoleActor role;
    public DialogueBubble dialogue;
    public Vector2 tmpPoint = new Vector2();
    public boolean talking;
    public boolean dragging;
    public long lastSpeakTime;

    public Runnable onTouchDown;
    public Runnable onTouchUp;

    public StoryCharacter(String roleName) {
        this.roleName = roleName;
        setName(roleName);
        // Seeds the tap animation list so a tap always has at least one name to pick from.
        idleAnimations.add("idle");

        UiLoader.load(this, roleName);
        role = findActor("role");
        // Blends every change between animations over 0.2 s instead of cutting.
        role.stateData.setDefaultMix(0.2f);

        addListener(new DragGestureListener(this));
    }

    public void speakRandom() {
        // MathUtils.random with int bounds includes both ends, so each of the three cases has a
        // one in three chance.
        int sayWhat = MathUtils.random(1, 3);
        switch (sayWhat) {
            case 1: {
                // Plays idle once, then queues a looping idle to follow it.
                role.setAnimation("idle", false);
                role.addAnimation("idle", true);
                String key = HI_LINES[MathUtils.random(0, HI_LINES.length - 1)];
                if (TextUtils.isNotBlank(key)) {
                    showSpeech(LorroLix.localization.getString(key), 2.5f);
                }
                break;
            }
            case 2: {
                speakHappy(2.5f);
                break;
            }
            case 3: {
                role.setAnimation("idle", false);
                role.addAnimation("idle", true);
                String key = SUCCESS_LINES[MathUtils.random(0, SUCCESS_LINES.length - 1)];
                if (TextUtils.isNotBlank(key)) {
                    showSpeech(LorroLix.localization.getString(key), 2.5f);
                }
                break;
            }
            default: {
                role.setAnimation("idle", true);
                String key = IDLE_LINES[MathUtils.random(0, IDLE_LINES.length - 1)];
                if (TextUtils.isNotBlank(key)) {
                    showSpeech(LorroLix.localization.getString(key), 2.5f);
                }
                break;
            }
        }
    }

    /**
     * Same pattern as the first case of speakRandom, but the caller chooses how long the bubble is
     * held.
     */
    public void speakHappy(float duration) {
        role.setAnimation("idle", false);
        role.addAnimation("idle", true);
        String key = HAPPY_LINES[MathUtils.random(0, HAPPY_LINES.length - 1)];
        if (TextUtils.isNotBlank(key)) {
            showSpeech(LorroLix.localization.getString(key), duration);
        }
    }

    public void flyTo(float targetX, float targetY, float delay, Runnable bubbleCallback) {
        role.setAnimation("fly", true);
        float speed = 400f;
        float dist = ActionFactory.distance(getX(), getY(), targetX, targetY);
        // Travel time is distance over 400 px/s, held to 1.5..4 s. For example, 1000 px takes 2.5
        // s, 200 px is raised to 1.5 s and 2000 px is cut to 4 s.
        float duration = MathUtils.clamp(dist / speed, 1.5f, 4f);

        DelayAction delayAct = Actions.delay(delay);
        Interpolation interpolation = Interpolation.pow2;
        FlyEffectAction flyAct = (FlyEffectAction) ActionFactory.obtain(FlyEffectAction.class);
        flyAct.setPosition(targetX, targetY);
        flyAct.setDuration(duration);
        flyAct.arcHeight = 200f;
        flyAct.setInterpolation(interpolation);

        // After the delay and the arced move, the character returns to looping idle and
        // bubbleCallback runs, so that callback must not be null.
        addAction(Actions.sequence(delayAct, flyAct, Actions.run(
                new Runnable() {
                    @Override
                    public void run() {
                        role.setAnimation("idle", true);
                        bubbleCallback.run();
                    }
                })));
    }

    public void showSpeech(String text, float duration) {
        if (!TextUtils.isNotBlank(text)) return;
        long now = System.currentTimeMillis();
        // lastSpeakTime starts at 0, so the first line passes. A line asked for within 3000 ms of
        // the last shown one is dropped, not queued.
        if (now - lastSpeakTime < 3000f) return;

        ((Label) dialogue.widgets.owner).setWrap(false);
        ((Label) dialogue.widgets.owner).setText(text);
        // The text is measured unwrapped first. Widths under 100 px are raised to 100; above 300
        // px the label switches to wrapping at 300 and the taller height is read again.
        float textWidth = ((Label) dialogue.widgets.owner).getPrefWidth();
        float textHeight = ((Label) dialogue.widgets.owner).getPrefHeight();
        float clampedWidth = Math.max(textWidth, 100f);
        if (clampedWidth > 300f) {
            ((Label) dialogue.widgets.owner).setWrap(true);
            ((Label) dialogue.widgets.owner).setWidth(300f);
            textHeight = ((Label) dialogue.widgets.owner).getPrefHeight();
            clampedWidth = 300f;
        }

        // The bubble adds 40 px to each dimension, giving a 20 px border around the centred label,
        // and the background is stretched to match.
        dialogue.setSize(clampedWidth + 40f, textHeight + 40f);
        ((Image) dialogue.widgets.state).setSize(
                dialogue.getWidth(), dialogue.getHeight());
        ((Label) dialogue.widgets.owner).setSize(clampedWidth, textHeight);
        ((Label) dialogue.widgets.owner).setPosition(
                dialogue.getWidth() / 2f - ((Label) dialogue.widgets.owner).getWidth() / 2f,
                dialogue.getHeight() / 2f - ((Label) dialogue.widgets.owner).getHeight() / 2f);

        ((Image) dialogue.widgets.sink).setY(
                -((Image) dialogue.widgets.sink).getHeight() + 4f);

        // Stamped only after the bubble is laid out, so a line rejected above never restarts the 3
        // s window.
        lastSpeakTime = System.currentTimeMillis();
        if (dialogue != null) {
            // Clearing first stops an earlier show sequence from overlapping this one.
            dialogue.clearActions();
            // The bubble shrinks to zero, turns transparent, is shown, then grows and fades in
            // over 0.2 s. It holds for duration, then shrinks and fades out over 0.3 s; with 2.5 s
            // the whole run takes 3.1 s.
            dialogue.addAction(Actions.sequence(
                    Actions.scaleTo(0f, 0f, 0.1f, Interpolation.pow3In),
                    Actions.alpha(0f, 0f),
                    Actions.visible(true),
                    Actions.parallel(
                            Actions.scaleTo(1f, 1f, 0.2f, Interpolation.pow3Out),
                            Actions.alpha(1f, 0.2f, Interpolation.pow3Out)),
                    Actions.delay(duration),
                    Actions.parallel(
                            Actions.scaleTo(0f, 0f, 0.3f, Interpolation.pow3In),
                            Actions.alpha(0f, 0.3f, Interpolation.pow3In)),
                    Actions.run(new PlaybackEndCallback(this))));
        }
    }
}
