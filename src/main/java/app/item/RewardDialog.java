/*
 * Loads the rewardDialog layout, builds a RewardList for one day's rewards, and centres that list
 * inside the child named contentGroup.
 */
package app.item;

import com.badlogic.gdx.scenes.scene2d.Group;

import cn.lorrolix.match3.core.entity.DayReward;

import app.util.ActorUtils;
import app.util.UiLoader;

public final class RewardDialog extends Group{

	public RewardDialog(DayReward dayReward) {
		UiLoader.load(this, "rewardDialog");
		Group contentGroup = (Group)findActor("contentGroup");
		RewardList rewardList = new RewardList(dayReward);
		contentGroup.addActor(rewardList);
		ActorUtils.centerInParent(rewardList);
	}

}
