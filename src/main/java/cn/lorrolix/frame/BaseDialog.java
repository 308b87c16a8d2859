/*
 * Base for popup groups that build themselves in a fixed order and fade in and out. build runs
 * initProperties, the required bindUI, a lookup of a child actor named close, initUI and the
 * optional gray backdrop, then positions and adds the dialog to its parent, runs postProcessUI,
 * wires the close click and bindListeners, and finally fades in through show. hide fades out, runs
 * a callback and removes the dialog. The canTouch flag and the group's Touchable state are kept in
 * step to block input during these transitions.
 */
package cn.lorrolix.frame;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import app.action.ActionFactory;
import app.util.ActorUtils;
import app.util.SoundPlayer;

public abstract class BaseDialog extends Group {

    protected Runnable closeCallback;
    protected Actor close;
    protected Actor grayBg;

    protected boolean canTouch = true;


    protected boolean showGrayBg;

    /**
     * Defaults to showing the gray backdrop.
     */
    public BaseDialog(){

        this(true);
    }

    public BaseDialog(boolean showGrayBg) {
        this.showGrayBg = showGrayBg;
    }

    /**
     * 初始化关闭按钮
     */
    private void initCommonUI(){
        // findActor searches this group's descendants by name, so bindUI must already have added
        // the child; if none is named close this stays null and the close click is simply not
        // bound.
        close = findActor("close");
    }
    /**
     * Does nothing for a null actor; a null callback makes clicks do nothing. Returns this for
     * chaining.
     */
    public BaseDialog bindClickListener(Actor actor, Runnable callback) {
        if (actor != null) {
            actor.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    if (callback != null) {
                        callback.run();
                    }
                }
            });
        }
        return this;
    }

    public void bindCommonListeners(){
        bindClickListener(close,new Runnable(){
            @Override
            public void run() {
                // Ignores clicks while touch is off, as during the hide fade.
                if(!canTouch)return;
                SoundPlayer.play("common/sound.button.click");
                // closeCallback is read at click time, so it may be set after build; hide
                // tolerates null.
                BaseDialog.this.hide(closeCallback);
            }
        });
    }

    public void bindListeners(){

    }

    /**
     * 绑定ui，一定要实现
     */
    public abstract void bindUI();

    public <T> T build(Group parent){
        return build(parent,Align.center);
    }

    public <T> T build(Stage stage) {
        return build(stage, Align.center);
    }

    public <T> T build(Stage stage, int align){
        // A null stage returns this without running any build step. The cast is unchecked: a wrong
        // T fails at the caller.
        if(stage!=null)return build(stage.getRoot(), align);
        return (T)this;
    }

    /**
     * Each hook depends on the ones before it, since positioning and the backdrop read the size
     * set by bindUI and initUI. A null parent still builds and fades in the dialog but leaves it
     * unattached.
     */
    public <T> T build(Group parent, int align) {
        //初始化属性一定要放在定位上面
        initProperties();
        //绑定ui，一定要实现此方法
        bindUI();
        //初始化关闭按钮事件
        initCommonUI();
        //初始化UI
        initUI();
        //初始化背景灰阶
        initGrayBg();
        //将对话框放在父容器parent里面，并在parent的align对齐
        if(parent!=null)this.addToParent(parent, align);
        // 将界面布局进行后期定位处理，不要放在initUI和bindUI处理
        postProcessUI();
        //添加公共点击事件
        bindCommonListeners();
        //添加常规的事件，最后一个执行
        bindListeners();
        // 显示弹框动画
        show();

        return (T)this;
    }



    private void addToParent(Group group, int align){
        if(group==null)return;//parent为空时不添加
        // Align values are bit flags; only the listed combinations are matched and any other falls
        // to (0,0). For center with an 800x600 parent and a 400x300 dialog the position is
        // (200,150), in parent coordinates.
        switch (align) {
            case Align.left:
                setPosition(0, (group.getHeight() / 2f - getHeight() / 2f));
                break;
            case Align.left | Align.top:
                setPosition(0, group.getHeight() - getHeight());
                break;
            case Align.left | Align.bottom:
                setPosition(0, 0);
                break;
            case Align.center:
                setPosition((group.getWidth() / 2f - getWidth() / 2f), (group.getHeight() / 2f - getHeight() / 2f));
                break;
            case Align.top:
                setPosition((group.getWidth() / 2f - getWidth() / 2f), group.getHeight() - getHeight());
                break;
            case Align.bottom:
                setPosition((group.getWidth() / 2f - getWidth() / 2f), 0);
                break;
            case Align.right:
                setPosition(group.getWidth() - getWidth(), (group.getHeight() / 2f - getHeight() / 2f));
                break;
            case Align.right | Align.top:
                setPosition(group.getWidth() - getWidth(), group.getHeight() - getHeight());
                break;
            case Align.right | Align.bottom:
                setPosition(group.getWidth() - getWidth(), 0);
                break;
            default:
                setPosition(0, 0);
                break;
        }

        // Added only after positioning, using the dialog's size at this moment.
        group.addActor(this);
    }

    /**
     * 渐隐并移除，完成后调用onHidden
     * @param onHidden
     */
    public void hide(final Runnable onHidden){
        // Touch is cut at once; the sequence fades alpha to 0 over 0.2s, runs onHidden, then
        // removes the dialog, so the callback runs while it is still attached.
        setCanTouch(false);
        addAction(Actions.sequence(Actions.alpha(0, 0.2f),Actions.run(new Runnable(){
            public void run(){
                if(onHidden!=null)onHidden.run();
            }
        }),Actions.removeActor()));
    }

    /**
     * UI初始化，在addToParent之前
     */
    public void initUI(){
    }

    /**
     * 本类需要的一些属性，在bindUI之前
     */
    public void initProperties(){
    }


    /**
     * 将界面布局进行后期定位处理，在addToParent之后
     */
    public void postProcessUI(){
    }

    /**
     * 初始化弹框灰色背景
     */
    public void initGrayBg(){
        // The backdrop is 1.5 times the GameConfig size and centered on the dialog's own center,
        // so it reaches past the dialog on every side; with a 400x300 dialog its center sits at
        // (200,150). Index 0 puts it behind all other children, and as a child it fades with the
        // dialog's alpha. It starts hidden before the named action is played on it.
        if(!showGrayBg)return;
        grayBg = ActorUtils.createImage(getGrayBgImageName());
        grayBg.setSize(GameConfig.width *1.5f, GameConfig.height *1.5f);
        ActorUtils.centerOrigin(grayBg);
        grayBg.setVisible(false);
        grayBg.setPosition(getWidth() / 2f, getHeight() / 2f, Align.center);
        addActorAt(0, grayBg);

        ActionFactory.playAction(grayBg, "action_dialog/DialogGrayBgShow");
    }

    /**
     *
     * @return  获取灰色背景的key name
     */
    public String getGrayBgImageName(){
        // Subclasses can override this to use a different backdrop image.
        return  "interface/grayBg";
    }

    /**
     * 显示，在build的最后调用
     */
    public void show(){
        // Touch is enabled immediately, not after the fade; alpha starts at 0 and rises to 1 over
        // 0.2s.
        setCanTouch(true);
        setColor(Color.CLEAR);
        addAction(Actions.sequence(Actions.alpha(0),Actions.alpha(1, 0.2f)));
    }

    /**
     * 是否允许点击，用于开场动画或退场动画
     */
    public void setCanTouch(boolean canTouch) {
        // Keeps the flag and the scene2d Touchable state in step, so both the close guard and hit
        // detection follow it.
        this.canTouch=canTouch;
        setTouchable(canTouch?Touchable.enabled:Touchable.disabled);
    }

    public boolean isCanTouch() {
        return canTouch;
    }

    public Runnable getCloseCallback() {
        return closeCallback;
    }

    /**
     * Returns this for chaining.
     */
    public BaseDialog setCloseCallback(Runnable closeCallback) {
        this.closeCallback = closeCallback;
        return this;
    }

}
