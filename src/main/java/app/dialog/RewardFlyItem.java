/*
 * A fly effect for one reward, made of objCount flying objects. Each object is a 70x70 image of
 * the reward type's picture, with its origin at the center.
 */
package app.dialog;

import app.util.ActorUtils;
import cn.lorrolix.match3.core.entity.RewardEntry;
import cn.lorrolix.match3.ui.commons.FlyEffect;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Align;

// 奖励飞行角色
public final class RewardFlyItem extends FlyEffect {

    public final RewardEntry reward;

    public RewardFlyItem(int objCount, RewardEntry reward) {
        super(objCount);
        this.reward = reward;
    }

    @Override
    public final Actor getObject() {
        Actor icon = ActorUtils.createImage(reward.type.image);
        icon.setSize(70, 70);
        // A centered origin makes any scaling or rotation applied during flight happen around the
        // icon's middle.
        icon.setOrigin(Align.center);
        return icon;
    }
}
