/*
 * A lottery button loaded from the "lottery" layout. Its button pulses between 90% and full size,
 * one second each way, while a glow behind it repeatedly doubles in size and fades. act shows the
 * group only while ActionFactory reports it enabled. Taps go to LotteryClickListener.
 */
package app.ui;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.utils.Align;

import app.action.ActionFactory;
import app.util.UiLoader;

public final class Lottery extends Group {

    public Lottery() {
       UiLoader.load(this, "lottery");
       Image bg=(Image)findActor("bg");
       ImageButton nomal=(ImageButton)findActor("nomal");
       // The glow grows round the button and takes no taps (grown, it covers the Rooms button).
       bg.setOrigin(Align.center);
       bg.setTouchable(Touchable.disabled);

       // The origin is the group's center, taken from the size the layout has just set.
       setOrigin(getWidth() / 2, getHeight() / 2);
       nomal.addAction(Actions.forever(Actions.sequence(
               Actions.scaleTo(0.9f, 0.9f, 1),
               Actions.scaleTo(1, 1, 1)
       )));

       // Each cycle scales the glow from 1 to 2 while fading it out over one second, then resets
       // both at once.
       bg.addAction(Actions.forever(Actions.sequence(
    		   Actions.parallel(Actions.scaleTo(2, 2, 1), Actions.alpha(0, 1)),
    		   Actions.parallel(Actions.scaleTo(1, 1, 0), Actions.alpha(1, 0))
       )));
       addListener(new LotteryClickListener(this));
    }

    @Override
    public final void act(float delta) {
        super.act(delta);
        if (!ActionFactory.isEnabled()) {
            setVisible(false);
            return;
        }
        setVisible(true);
    }
}
