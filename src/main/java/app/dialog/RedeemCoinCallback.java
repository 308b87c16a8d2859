/*
 * Called once for each coin of a redeemed reward as it lands: it plays the coin sound and adds
 * that chunk to the dialog's coin item.
 */
package app.dialog;

import cn.lorrolix.match3.ui.commons.FlyEffect;

import java.util.ArrayList;
import java.util.List;

import app.util.SoundPlayer;

public final class RedeemCoinCallback implements FlyEffect.ItemCallback {
    public final List amounts;
    public final RedeemCodeDialog dialog;

    public RedeemCoinCallback(RedeemCodeDialog redeemCodeDialog, ArrayList list) {
        this.dialog = redeemCodeDialog;
        this.amounts = list;
    }

    /**
     * mainBag is used without a null check, so the dialog must have its bag laid out before coins
     * land.
     */
    @Override
    public final void onItem(int index) {
        SoundPlayer.play("common/sound.coin");
        // The index picks an Integer amount from amounts; an index outside the list throws before
        // any coins are credited.
        this.dialog.mainBag.addValue(((Integer) this.amounts.get(index)).intValue());
    }
}
