/*
 * Per-coin step of the receive animation: as the coin at a given index arrives, it plays the coin
 * sound and adds the matching amount from the split list to the dialog's main bag.
 */
package app.dialog;

import cn.lorrolix.match3.ui.commons.FlyEffect;

import java.util.ArrayList;
import java.util.List;
import app.util.SoundPlayer;

public final class RewardCoinCallback implements FlyEffect.ItemCallback {
    public final LuckyPackDialog dialog;
    public final List rewards;

    public RewardCoinCallback(LuckyPackDialog dialog, ArrayList rewards) {
        this.dialog = dialog;
        this.rewards = rewards;
    }

    @Override
    public void onItem(int index) {
        SoundPlayer.play("common/sound.coin");
        // The index stays below rewards.size() because the fly effect is built with exactly that
        // many coins.
        this.dialog.mainBag.addValue((Integer)this.rewards.get(index));
    }
}
