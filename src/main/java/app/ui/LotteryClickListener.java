/*
 * Plays the shared button click sound when the lottery button is tapped and does nothing else.
 */
package app.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import app.util.SoundPlayer;

public final class LotteryClickListener extends ClickListener {
    public final Lottery lottery;

    public LotteryClickListener(Lottery lottery) {
        this.lottery = lottery;
    }

    @Override
    public final void clicked(InputEvent event, float x, float y) {

        SoundPlayer.play("common/sound.button.click");
    }
}
