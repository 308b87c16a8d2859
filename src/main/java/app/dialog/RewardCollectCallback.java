/*
 * Adds one split share of a flying reward to a coin display each time a flying piece arrives, and
 * plays the coin sound.
 */
package app.dialog;

import app.item.BaseItem;
import app.item.CoinItem;
import app.util.SoundPlayer;
import cn.lorrolix.match3.ui.commons.FlyEffect;

import java.util.ArrayList;
import java.util.List;

public final class RewardCollectCallback implements FlyEffect.ItemCallback {

    private final BaseItem item;
    private final List list;

    public RewardCollectCallback(CoinItem item, ArrayList<Integer> list) {
        this.item = item;
        this.list = list;
    }

    @Override
    public final void onItem(int index) {
        SoundPlayer.play("common/sound.coin");
        // index selects the matching share and must lie inside the list.
        int value = (Integer) list.get(index);
        item.addValue(value);
    }
}
