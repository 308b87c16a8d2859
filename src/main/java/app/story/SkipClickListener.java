/*
 * Ends a guide early when its skip button is clicked. It empties the remaining steps, removes the
 * overlay, records the guide's seq as progress and runs the sequence's completion hook.
 */
package app.story;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import app.progress.GameSaveStore;
import app.util.PrefsUtil;

public final class SkipClickListener extends ClickListener {
    public final GuideManager owner;
    public final GuideManager.GuideSequence sequence;

    public SkipClickListener(GuideManager owner, GuideManager.GuideSequence sequence) {
        super();
        this.owner = owner;
        this.sequence = sequence;
    }

    @Override
    public void clicked(InputEvent ev, float x, float y) {
        GuideManager.GuideSequence seq = this.sequence;
        // Emptying the shared step list means a later advance on this sequence finishes at once
        // and schedules nothing more.
        if (seq.steps.size() > 0) {
            seq.steps.clear();
        }

        Actor overlay = this.owner.overlayGroup;
        if (overlay != null) {
            overlay.remove();
        }

        // Raises "guideSeq" to seq, never lowering it, whatever firstTime is. The firstTime name
        // flag is not written here.
        PrefsUtil.putInt(GameSaveStore.getInstance().settingsPrefs, "guideSeq",
                Math.max(seq.seq, PrefsUtil.getInt(GameSaveStore.getInstance().settingsPrefs, "guideSeq")), true);
        // Runs the sequence's own completion hook directly, rather than the per-step callback, so
        // no further step is scheduled from here.
        Runnable callback = seq.onComplete;
        if (callback != null) {
            callback.run();
        }

    }
}
