/*
 * When run, builds and shows one story page: a full-screen clear backdrop, the page layout filled
 * with the speaker's portrait, name and localized text, optional top and bottom cover bars, and a
 * skip label. The whole dialog then fades in on the story layer. The new group is stored in
 * scene.dialogGroup, which the close and skip listeners read later. Clicking the panel or the
 * backdrop closes the page and calls onFinish, and a matching voice action runs last.
 */
package app.story;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.lorrolix.common.LorroLix;
import cn.lorrolix.frame.GameConfig;

import java.util.Map;

import factory.ActorFactory;
import app.util.ActorUtils;

public final class StoryPageBuilder implements Runnable {

    public final Runnable onFinish;

    public final StoryManager scene;

    public final StoryManager.StoryStep   pageData; // 对话节点数据

    public final StoryManager.Story story;        // 剧情上下文

    public StoryPageBuilder(StoryManager scene, StoryManager.Story story, StoryManager.StoryStep pageData, Runnable onFinish) {
        this.scene     = scene;
        this.story    = story;
        this.pageData = pageData;
        this.onFinish = onFinish;
    }

    @Override
    public final void run() {

        // This only reassigns the field; any previous group is not removed here.
        scene.dialogGroup = new Group();
        scene.dialogGroup.setSize(GameConfig.width, GameConfig.height);
        // The clear backdrop is invisible but screen-sized, so it catches clicks anywhere outside
        // the panel.
        Actor bgImg = ActorUtils.createColorImage(Color.CLEAR);
        bgImg.setSize(GameConfig.width, GameConfig.height);
        scene.dialogGroup.addActor(bgImg);

        Group imgTextGroup = ActorFactory.createGroup(pageData.image);

        Image headImg = (Image) imgTextGroup.findActor("role");
        Label nameLabel = (Label) imgTextGroup.findActor("nameLabel");
        Label textLabel = (Label) imgTextGroup.findActor("textLabel");

        // pageData.speaker must be a key in scene.metas; otherwise role is null and the next line
        // fails.
        StoryManager.StoryMeta role = scene.metas.get(pageData.speaker);
        headImg.setDrawable(ActorUtils.createDrawable(role.path));
        nameLabel.setText(role.name);
        textLabel.setText(LorroLix.localization.getString(pageData.text));

        if(pageData.hide){
            Actor bg1 = ActorFactory.createGroup("storyCoverBg");
            Actor bg2 = ActorFactory.createGroup("storyCoverBg");

            // Both bars are centered horizontally, one pinned to the top edge and the other to the
            // bottom.
            bg1.setPosition(scene.dialogGroup.getWidth()/2 - bg1.getWidth()/2, scene.dialogGroup.getHeight() - bg1.getHeight());
            bg2.setPosition(scene.dialogGroup.getWidth()/2 - bg2.getWidth()/2, 0);

            scene.dialogGroup.addActor(bg1);
            scene.dialogGroup.addActor(bg2);
        }
        imgTextGroup.setPosition(scene.dialogGroup.getWidth()/2 - imgTextGroup.getWidth()/2, 0);
        scene.dialogGroup.addActor(imgTextGroup);

        if (pageData.wait) {
            Actor endLabel = ActorFactory.createGroup("storySkipLabel");
            // Placed 20 units in from the top-right corner.
            endLabel.setPosition(GameConfig.width - endLabel.getWidth() - 20, GameConfig.height - endLabel.getHeight() - 20);
            scene.dialogGroup.addActor(endLabel);

            endLabel.addListener(new StorySkipListener(scene, story));
        }

        scene.storyGroup.addActor(scene.dialogGroup);
        // The color is cleared and alpha is also set to 0, so the page starts invisible and
        // reaches full alpha over 0.1 seconds.
        scene.dialogGroup.setColor(Color.CLEAR);
        scene.dialogGroup.addAction(Actions.sequence(Actions.alpha(0.0F), Actions.alpha(1.0F, 0.1F)));


        // 绑定点击：点击 UI 淡出关闭，执行回调
        imgTextGroup.addListener(new StoryCloseListener(scene, onFinish));
        // 也允许点击背景关闭
        bgImg.addListener(new StoryCloseListener(scene, onFinish));

        // 执行本句 voice 对应的动作（如果定义了）
        String voice = pageData.voice;
        // A null actions map or a missing key skips the action silently.
        if (voice != null) {
            Map<String, Runnable> actions = story.actions;
            Runnable act = (actions != null) ? actions.get(voice) : null;
            if (act != null) act.run();
        }
    }
}
