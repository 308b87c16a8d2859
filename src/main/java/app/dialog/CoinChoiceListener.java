package app.dialog;

import cn.lorrolix.match3.ui.commons.FlyEffect;

import java.util.ArrayList;
import java.util.List;

import app.util.SoundPlayer;

public final class CoinChoiceListener implements FlyEffect.ItemCallback {
    public final List choices;
    public final RedeemCodeDialog coinShop;

    public CoinChoiceListener(RedeemCodeDialog redeemCodeDialog, ArrayList list) {
        this.coinShop = redeemCodeDialog;
        this.choices = list;
    }

    @Override
    public final void onItem(int i) {
        SoundPlayer.play("common/sound.coin");
        // The index picks an Integer amount from choices; an index outside the list throws before
        // any coins are credited.
        this.coinShop.mainBag.addValue(((Integer) this.choices.get(i)).intValue());
    }
}
