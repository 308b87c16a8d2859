/*
 * Called once for each coin of a purchase as it lands: it plays the coin sound and adds that
 * chunk's amount to the dialog's coin item.
 */
package app.dialog;

import app.util.SoundPlayer;
import cn.lorrolix.match3.ui.commons.FlyEffect;

import java.util.ArrayList;
import java.util.List;

/**
 * The per-coin step for purchased coins. index must be inside the list split for this purchase,
 * and the add is skipped when there is no main bag.
 */
public final class PurchaseCoinCallback implements FlyEffect.ItemCallback {
    public final BuyCoinDialog dialog;
    public final List list;

    public PurchaseCoinCallback(BuyCoinDialog dialog, ArrayList list) {
        this.dialog = dialog;
        this.list = list;
    }

    @Override
    public void onItem(int index) {
        SoundPlayer.play("common/sound.coin");
        // The sound plays even when there is no bag, and the list must hold Integers or the cast
        // throws.
        if (dialog.mainBag != null) {
            dialog.mainBag.addValue((Integer) list.get(index));
        }
    }
}
