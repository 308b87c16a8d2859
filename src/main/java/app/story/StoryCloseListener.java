/*
 * StoryPageBuilder attaches this to a page's text panel and its backdrop, so a click on either one
 * ends the current story page.
 */
package app.story;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * 点击关闭当前对话：淡出 → 执行回调 → 移除对话
 */
public final class StoryCloseListener extends ClickListener {
    public final StoryManager scene;
    public final Runnable onClose;

    public StoryCloseListener(StoryManager scene, Runnable onCloseAction) {
        this.scene = scene;
        this.onClose = onCloseAction;
    }

    @Override
    public void clicked(InputEvent e, float x, float y) {

        // scene.dialogGroup is read at click time, not at construction, so the group held by the
        // scene at that moment is the one faded and removed.
        scene.dialogGroup.addAction(Actions.sequence(
                Actions.alpha(0, 0.1f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        // onClose may be null; the dialog is still removed afterwards.
                        if (onClose != null) {
                            onClose.run();
                        }
                    }
                }),
                Actions.removeActor()
        ));
    }
}
