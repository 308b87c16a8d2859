package app.dialog;

import cn.lorrolix.match3.ui.commons.SelectGroup;
import app.util.SoundPlayer;

import java.util.ArrayList;
import java.util.List;

public final class LotteryPrizeListener implements SelectGroup.SelectListener {
	public final LotteryDialog dialog;
	public final List prizes;

	public LotteryPrizeListener(LotteryDialog dialog, ArrayList prizes) {
		this.dialog = dialog;
		this.prizes = prizes;
	}

	@Override
	public final void onSelect(int index) {
		SoundPlayer.play("common/sound.coin");
		// index must lie within prizes. Each element is cast to Integer, so the raw list may hold
		// only Integers.
		dialog.coinTarget.spend((Integer) this.prizes.get(index));
	}
}
