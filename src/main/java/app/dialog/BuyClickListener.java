/*
 * Starts a store purchase when a coin line's price button is clicked. It plays the click sound,
 * greys and disables that button, shows the dialog's loading image and turns off touch on the
 * dialog. Then it hands the line's product id and a BuyResultCallback for the line to the billing
 * client.
 */
package app.dialog;

import app.billing.BillingClient;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.lorrolix.common.LorroLix;

import app.service.BillingService;
import app.util.SoundPlayer;
import widgets.GameButton;

public final class BuyClickListener extends ClickListener {
    public final BuyCoinDialog.CoinProductItem item;

    public BuyClickListener(BuyCoinDialog.CoinProductItem item) {
        this.item = item;
    }

    @Override
    public final void clicked(InputEvent event, float x, float y) {
        SoundPlayer.play("common/sound.button.click");
        BuyCoinDialog.CoinProductItem item = this.item;
        // The callback is built from the same line as the button and dialog that are changed
        // below.
        BuyResultCallback buyResultCallback = new BuyResultCallback(item);
        ((GameButton) item.view.priceButton).background.setColor(Color.LIGHT_GRAY);
        ((GameButton) item.view.priceButton).setTouchable(Touchable.disabled);
        BuyCoinDialog dialog = item.getDialog();
        ((Image) dialog.view.loadingImage).setVisible(true);
        dialog.setCanTouch(false);
        BillingService billingService = LorroLix.billingService;
        // Without a registered billing service no purchase is sent, but the UI changes above still
        // apply.
        if (billingService != null) {
            String productId = item.productId;
            ((BillingClient) billingService).purchase(productId, buyResultCallback);
        }

    }
}
