package app.dialog;

import cn.lorrolix.match3.ui.commons.SelectionPanel;

import java.util.ArrayList;
import java.util.List;

import app.util.SoundPlayer;

public final class CoinChoiceListener implements SelectionPanel.OnSelectListener {
    public final List choices;
    public final RedeemCodeDialog coinShop;

    public CoinChoiceListener(RedeemCodeDialog redeemCodeDialog, ArrayList list) {
        this.coinShop = redeemCodeDialog;
        this.choices = list;
    }

    @Override
    public final void onSelect(int i) {
        SoundPlayer.play("common/sound.coin");
        // The index picks an Integer amount from choices; an index outside the list throws before
        // any coins are spent.
        this.coinShop.shop.spend(((Integer) this.choices.get(i)).intValue());
    }
}
