/*
 * One reward tile: a "+count" label and an image loaded from the reward type's image path.
 */
package app.item;

import cn.lorrolix.match3.core.entity.RewardEntry;
import cn.lorrolix.match3.core.entity.RewardType;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import com.badlogic.gdx.scenes.scene2d.Group;
import app.util.ActorUtils;
import app.util.UiLoader;

public final class RewardItem extends Group{

	public RewardItem(RewardEntry rewardEntry) {
		UiLoader.load(this, "rewardItem");
		Label numLabel = (Label)findActor("numLabel");
		Image img = (Image)findActor("img");
		numLabel.setText("+"+rewardEntry.count);
		RewardType type = rewardEntry.type;
		img.setDrawable(ActorUtils.createDrawable(type.image));
		// Naming the image after the type code lets it be found later with findActor(type.code).
		img.setName(type.code);
	}

}
