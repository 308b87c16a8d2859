/*
 * Builds the coin shop dialog, whose layout comes from an XML file. initUI binds the view, loads
 * the saved game state and fills a vertically scrolling table inside the view's list group with
 * one CoinProductItem per BuyCoinType, from coins1 to coins6. Each item loads its own line layout
 * and binds a BuyHeartView to it. It shows an icon, coin count, price and optional badge, and
 * attaches a BuyClickListener to its price button. That listener reaches back to this dialog
 * through getDialog.
 */
package app.dialog;

import app.billing.BillingClient;

import cn.lorrolix.match3.core.enums.BuyCoinType;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.lorrolix.common.LorroLix;

import app.progress.GameSaveStore;
import a1.PriceFormatter;
import app.service.BillingService;
import app.util.ActorUtils;
import app.util.UiLoader;
import game.ads.BuyCoinView;
import game.ads.BuyHeartView;
import widgets.GameButton;

public final class BuyCoinDialog extends BagDialog {
    public static final int DEFAULT_COUNT = 0;
    public final BuyCoinView view = new BuyCoinView(0);

    public BuyCoinDialog(boolean modal) {
        super(modal);
    }

    @Override
    public final void bindUI() {
        UiLoader.load(this, "ui/dialog/buy_coin_dialog.xml");
    }

    @Override
    public final void initUI() {
        this.view.bind(this);
        GameSaveStore.getInstance().loadGameState();
        Table table = new Table();
        ScrollPane pane = new ScrollPane(table);
        // Horizontal scrolling is off and vertical scrolling stays on, so the list only moves up
        // and down.
        pane.setScrollingDisabled(true, false);
        // The pane takes the list group's full size at its origin, so it covers the group exactly.
        pane.setSize(((Group) this.view.listGroup).getWidth(), ((Group) this.view.listGroup).getHeight());
        pane.setPosition(0.0F, 0.0F);
        ((Group) this.view.listGroup).addActor(pane);
        CoinProductItem item1 = this.new CoinProductItem(BuyCoinType.coins1);
        CoinProductItem item2 = this.new CoinProductItem(BuyCoinType.coins2);
        CoinProductItem item3 = this.new CoinProductItem(BuyCoinType.coins3);
        CoinProductItem item4 = this.new CoinProductItem(BuyCoinType.coins4);
        CoinProductItem item5 = this.new CoinProductItem(BuyCoinType.coins5);
        CoinProductItem item6 = this.new CoinProductItem(BuyCoinType.coins6);
        // Rows are added from coins6 down to coins1, so coins6 is the top line of the list.
        table.row();
        table.add(item6);
        table.row();
        table.add(item5);
        table.row();
        table.add(item4);
        table.row();
        table.add(item3);
        table.row();
        table.add(item2);
        table.row();
        table.add(item1);
        this.layoutBags(false, false, false);
        this.showTopBag();
    }

    /**
     * An inner class: each line needs an enclosing dialog, which is why initUI creates the lines
     * with this.new.
     */
    public final class CoinProductItem extends Group {
        public final String productId;
        public final int coinCount;
        public String priceText;
        public BuyHeartView view;

        public CoinProductItem(BuyCoinType buyCoinType) {
            this.productId = buyCoinType.produceId;
            String imageName = buyCoinType.imageName;
            this.coinCount = buyCoinType.count;
            // The fallback price is the type's own price formatted with a dollar sign.
            this.priceText = PriceFormatter.format("$", buyCoinType.price);
            BillingService billingService = LorroLix.billingService;
            if (billingService != null) {
                String produceId = buyCoinType.produceId;
                // A non-null price from the billing client replaces the fallback, so the store's
                // own price text is shown when it is known.
                if (((BillingClient) billingService).getPrice(produceId) != null) {
                    BillingService billingService1 = LorroLix.billingService;
                    String productIdForPrice = buyCoinType.produceId;
                    this.priceText = ((BillingClient) billingService1).getPrice(productIdForPrice);
                }
            }

            UiLoader.load(this, "buyCoinLine");
            (this.view = new BuyHeartView(0)).bind(this);
            ((Image) this.view.icon).setDrawable(ActorUtils.createDrawable(imageName));
            ((Label) this.view.countLabel).setText("" + this.coinCount);
            ((GameButton) this.view.priceButton).setText(this.priceText);
            // Popular wins over best deal when both flags are set; with neither flag, the badge
            // group stays hidden.
            if (buyCoinType.popular) {
                ((Group) this.view.leftButton).setVisible(true);
                ((Label) this.view.badgeLabel).setText(LorroLix.localization.getString("strings/label_most_popular"));
            } else if (buyCoinType.best) {
                ((Group) this.view.leftButton).setVisible(true);
                ((Label) this.view.badgeLabel).setText(LorroLix.localization.getString("strings/label_best_deal"));
            } else {
                ((Group) this.view.leftButton).setVisible(false);
            }

            ((GameButton) this.view.priceButton).addListener(new BuyClickListener(this));
        }

        // The dialog that holds this line.
        public BuyCoinDialog getDialog() {
            return BuyCoinDialog.this;
        }
    }
}
