/*
 * Builds one RewardItem per reward entry and lays them out in a single horizontal row. The group's
 * size is set to fit the row, and the origin is centred on it.
 */
package app.item;

import cn.lorrolix.match3.core.entity.DayReward;
import cn.lorrolix.match3.core.entity.RewardEntry;

import com.badlogic.gdx.utils.Align;

import java.util.ArrayList;

import com.badlogic.gdx.scenes.scene2d.Group;

/**
 * 奖励列表
 */
public final class RewardList extends Group{
	
	public final ArrayList<RewardItem> items = new ArrayList<RewardItem>();
	
	
	public RewardList(DayReward dayReward) {
		// With null or empty rewards no children are added and the size stays 0 by 0.
		if(dayReward.rewards != null && dayReward.rewards.size() > 0){
			for(RewardEntry rewardEntry : dayReward.rewards){
				RewardItem item = new RewardItem(rewardEntry);
				items.add(item);
				addActor(item);
			}
			
			layout();
		}
		// setOrigin reads the current size, so it must follow layout; with no items the origin
		// stays at 0,0.
		setOrigin(Align.center);
	}

	/**
	 * Every item is assumed to share the first item's size. With three items 80 wide, they sit at
	 * x = 0, 90 and 180, and the group is 3*80 + 2*10 = 260 wide.
	 */
	private void layout() {
		//水平布局
		if(items != null && items.size() > 0){
			final float padding = 10;
			float width = 0;
			float height = 0;
			RewardItem item0 = items.get(0);
			width = item0.getWidth();
			height = item0.getHeight();
			float totalWidth = items.size() * width + (items.size() - 1) * padding;
			
			for(int i = 0; i < items.size(); i++){
				RewardItem item = items.get(i);
				item.setPosition(i*(width + padding), 0);
			}
			
			setSize(totalWidth, height);
		}
	}
}
