package app.dialog;

import app.util.ActorUtils;
import cn.lorrolix.match3.core.entity.RewardData;
import cn.lorrolix.match3.ui.commons.FlyActorGroup;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Align;

/**
 * One flying icon per chunk. Each is a new 70x70 image of the reward item, centred on its own
 * origin.
 */
public final class RewardFlyItem extends FlyActorGroup {

    private final RewardData reward;

    public RewardFlyItem(int intervalCount, RewardData reward) {
        super(intervalCount);
        this.reward = reward;
    }

    @Override
    public final Actor getObject() {
        Actor image = ActorUtils.createImage(reward.item.image);
        image.setSize(70, 70);
        image.setOrigin(Align.center);
        return image;
    }

}
