/*
 * Drives in-game tutorials: it parses guide sequences from "guides.xml" into a map keyed by type,
 * and decides which guide may run from progress flags in the settings preferences. Starting a
 * guide runs its steps one at a time. advance removes the first step and schedules a
 * GuideOverlayTask on the stage root after that step's delay, and the task's completion callback
 * calls advance again until no steps remain. stageRoot, overlayGroup and tempPoint are shared
 * state that the overlay task and the touch listeners read and replace.
 */
package app.story;

import app.progress.GameSaveStore;
import app.core.DataFiles;
import app.util.PrefsUtil;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.XmlReader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class GuideManager {

    public static GuideManager instance;
    /**
     * Scratch vector reused and overwritten by every findHitActor call.
     */
    public final Vector2 tempPoint;
    public Group stageRoot;
    /**
     * The overlay currently on screen; each overlay task replaces it, and the click, long-press
     * and skip listeners remove it.
     */
    public Group overlayGroup;
    public final File guidesFile;
    public HashMap guideMap;

    public GuideManager() {
        this.tempPoint = new Vector2();
        this.guidesFile = DataFiles.getLocalFile("guides.xml");
        this.guideMap = new HashMap();
    }

    /**
     * The guide file is parsed only once, when the instance is first created; later edits to it
     * are not picked up.
     */
    public static synchronized GuideManager getInstance() {
        if (instance == null) {
            GuideManager manager = new GuideManager();
            instance = manager;
            instance.loadGuidesFromFile();
        }

        return instance;
    }

    /**
     * Each child of the root element is one guide and each grandchild is one of its steps. A guide
     * type that repeats replaces the earlier one in the map. Because libGDX getAttribute without a
     * default throws when the attribute is missing, a guide with no "type" or "seq" stops the
     * whole load.
     */
    private void loadGuidesFromFile() {
        String content = DataFiles.readText("guides.xml");
        this.guidesFile.lastModified();
        XmlReader reader = new XmlReader();
        XmlReader.Element guidesElement = reader.parse(content);
        HashMap guides = new HashMap();
        int guideCount = guidesElement.getChildCount();

        for (int i = 0; i < guideCount; ++i) {
            XmlReader.Element guideElement = guidesElement.getChild(i);
            String guideType = guideElement.getAttribute("type");
            GuideSequence sequence = new GuideSequence();
            ArrayList steps = new ArrayList();
            int stepCount = guideElement.getChildCount();

            for (int j = 0; j < stepCount; ++j) {
                XmlReader.Element stepElement = guideElement.getChild(j);
                GuideStep step = new GuideStep();
                String padding = stepElement.getAttribute("padding", null);
                String fingerOffset = stepElement.getAttribute("fingerOffset", null);
                boolean showFinger = stepElement.getBooleanAttribute("showFinger", true);
                boolean canSkip = stepElement.getBooleanAttribute("canSkip", false);
                String delegateActor = stepElement.getAttribute("delegateActor", null);
                String eventType = stepElement.getAttribute("eventType", null);
                String textKey = stepElement.getAttribute("key", null);
                float textX = stepElement.getFloatAttribute("textX", 0.0F);
                float textY = stepElement.getFloatAttribute("textY", 0.0F);
                float delay = stepElement.getFloatAttribute("delay", 0.0F);
                String stepId = stepElement.getAttribute("id", null);
                if (padding != null) {
                    // Exactly four comma-separated numbers are expected, in the order left, top,
                    // right, bottom; fewer parts throw an index error.
                    String[] paddingStr = padding.split(",");
                    step.paddingLeft = Float.parseFloat(paddingStr[0]);
                    step.paddingTop = Float.parseFloat(paddingStr[1]);
                    step.paddingRight = Float.parseFloat(paddingStr[2]);
                    step.paddingBottom = Float.parseFloat(paddingStr[3]);
                }

                if (fingerOffset != null) {
                    // Two comma-separated numbers are expected: an x offset, then a y offset.
                    String[] offsetStr = fingerOffset.split(",");
                    step.fingerOffsetX = Float.parseFloat(offsetStr[0]);
                    step.fingerOffsetY = Float.parseFloat(offsetStr[1]);
                }

                step.textKey = textKey;
                step.textY = textY;
                step.delay = delay;
                step.delegateActorName = delegateActor;
                step.eventType = eventType;
                step.showFinger = showFinger;
                step.canSkip = canSkip;
                step.id = stepId;
                steps.add(step);
            }

            int seq = guideElement.getIntAttribute("seq");
            String id = guideElement.getAttribute("type", "");
            String firstTime = guideElement.getAttribute("firstTime", "false");
            sequence.steps = steps;
            sequence.seq = seq;
            sequence.name = id;
            sequence.firstTime = Boolean.parseBoolean(firstTime);
            guides.put(guideType, sequence);
        }
        this.guideMap = guides;
    }

    /**
     * Returns the guide only if it may run now. A seq of 0 or less always runs. Otherwise it runs
     * when its seq is above the stored "guideSeq", or when it is a firstTime guide whose own name
     * flag is not set yet. For example, with a stored guideSeq of 3, a guide with seq 4 runs, and
     * a non-firstTime guide with seq 2 returns null.
     */
    public final GuideSequence findGuide(String guideType) {
        GuideSequence guide = (GuideSequence) this.guideMap.get(guideType);
        if (guide != null) {
            if (guide.seq <= 0) {
                return guide;
            }

            int savedSeq = PrefsUtil.getInt(GameSaveStore.getInstance().settingsPrefs, "guideSeq");
            if (guide.seq > savedSeq) {
                return guide;
            }

            if (guide.firstTime && !PrefsUtil.getBoolean(GameSaveStore.getInstance().settingsPrefs, guide.name, false)) {
                return guide;
            }
        }

        return null;
    }

    /**
     * Returns true when a step was scheduled, and false when the guide is null, has no step list,
     * or has just finished. Steps are removed from the same object held in guideMap, so a guide
     * runs through once per load, and a later start goes straight to the completion branch.
     */
    public final boolean advance(GuideSequence guide) {
        if (guide != null && guide.steps != null) {
            if (guide.steps.size() > 0) {
                // Show the next step after its delay; finishing it advances again.
                GuideStep step = (GuideStep) guide.steps.remove(0);
                // This callback is what chains the steps together: the overlay's click or
                // long-press listener runs it, which pops and schedules the next step.
                Runnable onComplete = new Runnable() {
                    @Override
                    public final void run() {
                        GuideManager.this.advance(guide);
                    }
                };
                GuideOverlayTask task = new GuideOverlayTask(this, guide, step, onComplete);
                // Scheduling on the stage root means the step appears only while that group is on
                // a stage that is being updated.
                this.stageRoot.addAction(Actions.delay(step.delay, Actions.run(task)));
            } else {
                // firstTime guides record their own name flag; the others raise the shared
                // "guideSeq" and never lower it.
                if (guide.firstTime) {
                    PrefsUtil.putBoolean(GameSaveStore.getInstance().settingsPrefs, guide.name, true, true);
                } else {
                    PrefsUtil.putInt(GameSaveStore.getInstance().settingsPrefs, "guideSeq",
                            Math.max(guide.seq, PrefsUtil.getInt(GameSaveStore.getInstance().settingsPrefs, "guideSeq")), true);
                }

                if (guide.onComplete != null) {
                    guide.onComplete.run();
                }

                return false;
            }

            return true;
        }

        return false;
    }

    /**
     * Falls back to the type with the stored guideSeq appended. For example, with "shop" missing
     * and guideSeq 2, it tries "shop_2". The stage root given here becomes the shared root for
     * every later step.
     */
    public final boolean startGuide(String guideType, Group stageRoot) {
        if (stageRoot == null) {
            return false;
        }

        this.stageRoot = stageRoot;
        GuideSequence guide = this.findGuide(guideType);
        if (guide == null) {
            guide = this.findGuide(guideType + "_" + PrefsUtil.getInt(GameSaveStore.getInstance().settingsPrefs, "guideSeq"));
        }

        if (guide != null) {
            // Clears the completion hook and the step listeners so that nothing from an earlier
            // run carries over; callers set new ones on the sequence after this call.
            guide.onComplete = null;
            guide.listeners = null;
            return this.advance(guide);
        } else {
            return false;
        }
    }

    /**
     * Picks the guide for the next level. For example, with "passLevel" stored as 4 and base
     * "level", it starts "level_5".
     */
    public final void startLevelGuide(String baseGuideType, Group stageRoot) {
        int guideSeq = PrefsUtil.getInt(GameSaveStore.getInstance().settingsPrefs, "passLevel") + 1;
        this.startGuide(baseGuideType + "_" + guideSeq, stageRoot);
    }

    /**
     * Maps the point from headIcon's local space to stage space, then into each target's local
     * space, and returns the first target in list order whose hit test, limited to touchable
     * actors, contains it; it returns null when none does.
     */
    public static Actor findHitActor(GuideManager manager, Actor headIcon, List targets, float x, float y) {
        Iterator iterator = targets.iterator();
        while (iterator.hasNext()) {
            Actor target = (Actor) iterator.next();
            Vector2 point = manager.tempPoint;
            headIcon.localToStageCoordinates(point.set(x, y));
            target.stageToLocalCoordinates(point);
            if (target.hit(point.x, point.y, true) != null) {
                return target;
            }
        }

        return null;
    }

    public static final class GuideSequence {
        public String name;
        public ArrayList steps;
        public Map<String, Runnable> listeners;
        public int seq;
        public Runnable onComplete;
        public boolean firstTime;
    }

    public static final class GuideStep {
        public float paddingLeft;
        public float paddingTop;
        public float paddingRight;
        public float paddingBottom;
        public String textKey;
        public float textY;
        public float fingerOffsetX;
        public float fingerOffsetY;
        public boolean showFinger;
        public boolean canSkip;
        public String delegateActorName;
        public float delay;
        public String eventType;
        public String id;
    }
}
