/*
 * Fly-effect item callback that, for each item index, plays the coin sound and adds that entry of
 * prizes (cast to Integer) to the dialog's main bag.
 */
package app.dialog;

import cn.lorrolix.match3.ui.commons.FlyEffect;
import app.util.SoundPlayer;

import java.util.ArrayList;
import java.util.List;

public final class LotteryPrizeListener implements FlyEffect.ItemCallback {
	public final LotteryDialog dialog;
	public final List prizes;

	public LotteryPrizeListener(LotteryDialog dialog, ArrayList prizes) {
		this.dialog = dialog;
		this.prizes = prizes;
	}

	@Override
	public final void onItem(int index) {
		SoundPlayer.play("common/sound.coin");
		dialog.mainBag.addValue((Integer) this.prizes.get(index));
	}
}
