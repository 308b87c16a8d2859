/*
 * Routes clicks on a BaseItem. They are ignored unless showAdd is set; otherwise the optional
 * clickCallback runs first, then the item's onClick.
 */
package app.item;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public final class ItemClickListener extends ClickListener{
	
	public final BaseItem item;
	
	public ItemClickListener(BaseItem item) {
		super();
		this.item = item;
	}

	@Override
	public final void clicked(InputEvent event, float x, float y) {
		if(!item.showAdd) return;
		if(item.clickCallback != null){
			item.clickCallback.run();
		}
		item.onClick();
	};

}
