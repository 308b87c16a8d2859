/*
 * Called each time one flying piece of a reward lands, with that piece's index into items. It
 * plays the coin sound, then adds items[index] to the target. The four booster reward types each
 * map to one BoosterType added to a BoosterItem. Every other type adds the value directly. The
 * target must be a BoosterItem for booster rewards, or the cast fails, and index must lie within
 * items.
 */
package app.dialog;

import app.item.BaseItem;
import app.item.BoosterItem;
import app.util.SoundPlayer;
import cn.lorrolix.entities.BoosterType;
import cn.lorrolix.match3.core.entity.RewardEntry;
import cn.lorrolix.match3.core.entity.RewardType;
import cn.lorrolix.match3.ui.commons.FlyEffect;

import java.util.ArrayList;
import java.util.List;

// 奖励飞行响应
public final class RewardPerCallback implements FlyEffect.ItemCallback {

    public final RewardEntry reward;
    public final BaseItem target;
    /**
     * Holds the split amounts as Integer values, one per flying object.
     */
    public final List items;

    public RewardPerCallback(RewardEntry reward, BaseItem target, ArrayList items) {
        this.reward = reward;
        this.target = target;
        this.items = items;
    }

    @Override
    public void onItem(int index) {
        SoundPlayer.play("common/sound.coin");
        if (reward.type == RewardType.boosterA) {
            ((BoosterItem)target).addBooster(BoosterType.reflectLine, (Integer) items.get(index));
        } else if (reward.type == RewardType.boosterB) {
            ((BoosterItem)target).addBooster(BoosterType.boosterColor, (Integer) items.get(index));
        } else if (reward.type == RewardType.boosterC) {
            ((BoosterItem)target).addBooster(BoosterType.boosterHorizontal, (Integer) items.get(index));
        } else if (reward.type == RewardType.boosterD) {
            ((BoosterItem)target).addBooster(BoosterType.boosterVertical, (Integer) items.get(index));
        } else {
            // Non-booster rewards, such as the main bag's values, are increased by the piece's
            // amount.
            target.addValue((Integer) items.get(index));
        }
    }
}
