/*
 * Abstract counter widget for a screen's top bar: an icon, a count label and an optional add
 * button inside one scene2d Group. The constructor fixes the call order. bindUI lets the subclass
 * load its layout into this group, initUI looks the shared children up by name, refresh fills them
 * from saved data, and an ItemClickListener is attached last. Because refresh runs inside this
 * constructor, subclasses must have every actor it touches bound by then. show and hide fade the
 * whole group in and out through alpha actions.
 */
package app.item;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import cn.lorrolix.frame.GameConfig;

import com.badlogic.gdx.scenes.scene2d.Group;

public abstract class BaseItem extends Group{
	public int count;
	public Label countLabel;
	public Actor icon;
	public Actor addButton;
	public boolean showAdd = false;
	public Runnable clickCallback;
	public Runnable closeCallback;

	public BaseItem(boolean showAdd) {
		// Set before bindUI and initUI because initUI reads it to show or hide the add button.
		this.showAdd = showAdd;
		bindUI();
		initUI();
		//图标中心加上屏幕顶部居中的偏移，结果未被使用
		Vector2 dest = new Vector2(GameConfig.width /2f-getWidth()/2, GameConfig.height-getHeight());
		Vector2 src = icon.localToAscendantCoordinates(this , new Vector2(icon.getWidth()/2, icon.getHeight()/2));
		src.add(dest);
		refresh();
		addListener(new ItemClickListener(this));
	}
	
	public final Vector2 getIconStageCenter(){
		// Converts the icon's centre from icon-local to stage coordinates, so the item needs to be
		// on a stage for a screen position.
		return icon.localToStageCoordinates(new Vector2(icon.getWidth()/2, icon.getHeight()/2));
	}
	
	public abstract void bindUI();
	
	//子类重写这个方法对界面UI数据刷新
	public abstract void refresh();
	
	//子类重写这个方法对界面添加数值
	public void addValue(int add) {
	};

	public void onClick() {
	};

	//隐藏
	public final void hide() {
		// Only alpha changes, fading to 0 over 0.1 s; the group stays attached and its visible
		// flag is untouched.
		addAction(sequence(alpha(0,0.1f, Interpolation.pow2In)));
	}
	
	public void initUI(){
		countLabel = (Label)findActor("numLabel");
		icon = findActor("img");
		addButton = findActor("add");
		addButton.setVisible(showAdd);
	}

	//显示
	public final void show() {
		// Refreshing first means the count is already current when the fade-in starts.
		refresh();
		setColor(Color.CLEAR);
		// Starts fully transparent, waits 0.5 s, then fades to opaque over 0.2 s.
		addAction(sequence(delay(0.5f),alpha(1,0.2f, Interpolation.pow2Out)));
	}
}
