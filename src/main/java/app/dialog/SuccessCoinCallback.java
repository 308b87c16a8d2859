/*
 * The per-coin step of the success dialog's coin fly. For the coin at index, it plays the coin
 * sound and adds that list entry to the main bag, and it skips the add when the main bag is null.
 */
package app.dialog;

import app.util.SoundPlayer;
import cn.lorrolix.match3.ui.commons.FlyEffect;

import java.util.ArrayList;
import java.util.List;

public final class SuccessCoinCallback implements FlyEffect.ItemCallback {
    public final List list;
    public final SuccessDialog dialog;

    public SuccessCoinCallback(SuccessDialog dialog, ArrayList list) {
        this.dialog = dialog;
        this.list = list;
    }

    @Override
    public void onItem(int index) {
        SoundPlayer.play("common/sound.coin");
        if (dialog.mainBag != null) {
            dialog.mainBag.addValue((Integer) list.get(index));
        }
    }
}
