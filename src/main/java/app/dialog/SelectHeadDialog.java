/*
 * Lets the player pick an avatar from the saved head picture names and stores the choice.
 * initProperties loads the game state and remembers the current picture. initUI lays out one 90 by
 * 90 image per name in a vertically scrolling grid, and clicking a head records its name and moves
 * a check mark onto it. Confirm writes and uploads the choice only when it differs from the
 * starting picture, then hides the dialog and runs onHide.
 */
package app.dialog;

import game.ads.SelectHeadViews;
import app.progress.GameSaveStore;
import app.story.SocializeUserSync;
import app.user.UserSession;
import app.util.ActorUtils;
import app.util.SoundPlayer;
import app.util.UiLoader;
import app.action.ActionFactory;
import app.widget.TextButton;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 选头像
 */
public final class SelectHeadDialog extends BasePopupDialog {

    public final SelectHeadViews widgets = new SelectHeadViews();

    public UserSession profile;
    public ArrayList<Actor> headActors;
    public Runnable onHide;
    public String originalHeadPic;
    /**
     * Stays null until a head is clicked, so confirming without a click changes nothing.
     */
    public String selectedHeadPic;

    @Override
    public final void bindUI() {
        UiLoader.load(this, "ui/dialog/select_head_dialog.xml");
    }

    @Override
    public final void initProperties() {
        headActors = new ArrayList<>();

        profile = GameSaveStore.getInstance().loadGameState();
        originalHeadPic = profile.user.getHeadPicFileName();
    }

    @Override
    public final void initUI() {
        widgets.contentGroup = (Group) findActor("contentGroup");
        widgets.okImage = (Image) findActor("ok");
        widgets.closeButton = (ImageButton) findActor("close");
        widgets.confirmButton = (TextButton) findActor("confirm");

        for (String headImage : (ArrayList<String>) GameSaveStore.getHeadPicNames()) {
            Actor actor = ActorUtils.createImage("common/" + headImage);
            actor.setSize(90, 90);
            // Each image is named by its file name, which is the value later stored as the head
            // picture and used to find the image again.
            actor.setName(headImage);
            headActors.add(actor);
        }

        Group rootActor = new Group();
        Actor[] actors = headActors.toArray(new Actor[]{});
        int maxCountOfLine = 5;
        // y 的间隙
        int dy = 30;
        // x 的间隙
        int dx = 15;
        // 总的行数
        int countOfLine = (int) Math.ceil(1f * actors.length / maxCountOfLine);
        // The first image sets the cell size, so at least one head name is needed.
        float actorWidth = actors[0].getWidth();
        float actorHeight = actors[0].getHeight();
        for (int index = 0; index < actors.length; index++) {
            Actor head = actors[index];
            rootActor.addActor(head);

            // 向上排列
            int line = countOfLine - index / maxCountOfLine - 1;
            // 每行最多5个
            head.setPosition((actorWidth + dx) * (index % maxCountOfLine), (actorHeight + dy) * line);
        }

        // The grid is always five columns wide, 510 units, even when the last row is short; with 3
        // rows the height is 330.
        float width = actorWidth * maxCountOfLine + dx * (maxCountOfLine - 1);
        float height = actorHeight * countOfLine + dy * (countOfLine - 1);
        rootActor.setSize(width, height);
        ScrollPane pane = new ScrollPane(rootActor);
        pane.setSize(rootActor.getWidth(), widgets.contentGroup.getHeight());
        // Only vertical scrolling is allowed, within the height of contentGroup.
        pane.setScrollingDisabled(true, false);

        widgets.contentGroup.addActor(pane);
        ActorUtils.centerInParent(pane);
    }

    @Override
    public final void bindListeners() {

        widgets.confirmButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                SoundPlayer.play("common/sound.button.click");

                // 变更头像
                if (selectedHeadPic != null && !selectedHeadPic.equals(originalHeadPic)) {
                    profile.user.setHeadPicFileName(selectedHeadPic);
                    GameSaveStore.getInstance().saveGameState(profile);

                    SocializeUserSync.uploadHeadImage();
                }

                hide(onHide);
            }
        });

        for (final Actor headActor : headActors) {

            headActor.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    SoundPlayer.play("common/sound.button.click");

                    // 点中后，显示对勾图标
                    selectedHeadPic = headActor.getName();

                    if (selectedHeadPic != null) {
                        // findActor searches nested groups, so it reaches the image inside the
                        // scroll pane. The check mark goes 40 right of and 5 below the image's
                        // bottom-left corner, in dialog coordinates.
                        Actor actor = findActor(selectedHeadPic);
                        if (actor != null) {
                            widgets.okImage.setVisible(true);
                            Vector2 point = actor.localToAscendantCoordinates(SelectHeadDialog.this, new Vector2(0, 0));
                            widgets.okImage.setPosition(point.x + 40, point.y - 5);
                        }
                    }
                }
            });
        }
    }

    @Override
    public final void show() {
        SoundPlayer.play("common/sound.button.click");
        // The dialog starts transparent before the show action plays.
        setColor(Color.CLEAR);

        ActionFactory.playAction(this, "action_dialog/DialogShow");
    }

    @Override
    public final void hide(final Runnable callback) {
        HashMap params = new HashMap();
        // The hide action receives this runnable under r.runnable; it runs the caller's callback
        // first and then removes the dialog.
        params.put("r.runnable", new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.run();
                }
                remove();
            }
        });

        ActionFactory.playAction(this, "action_dialog/DialogHide", params);
    }

}
