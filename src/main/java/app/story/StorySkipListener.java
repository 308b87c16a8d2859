/*
 * StoryPageBuilder adds this to the skip label on pages marked wait; a click ends the whole story
 * at once instead of just the current page.
 */
package app.story;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import app.progress.GameSaveStore;
import app.util.PrefsUtil;

/**
 * 点击“跳过”：清空剩余步骤 → 移除对话 → 保存剧情进度 → 执行结束回调
 */
public final class StorySkipListener extends ClickListener {
    public final StoryManager scene;
    public final StoryManager.Story state;

    public StorySkipListener(StoryManager scene, StoryManager.Story state) {
        this.scene = scene;
        this.state = state;
    }

    @Override
    public void clicked(InputEvent e, float x, float y) {

        if (state.steps.size() > 0) state.steps.clear();

        Actor group = scene.dialogGroup;
        // dialogGroup may be null if no page has been built yet; removal is then skipped.
        if (group != null)
            group.remove();

        // Progress is written under key storySeq before onFinish runs.
        PrefsUtil.putInt(GameSaveStore.getInstance().settingsPrefs, "storySeq", state.seq, true);

        Runnable action = state.onFinish;
        if (action != null)
            action.run();
    }
}
