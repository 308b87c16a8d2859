/*
 * A dialog where the player enters a numeric redeem code and submits it. Tapping the input group
 * opens the platform text input prefilled with the current field text. Submit parses the field,
 * hides the submit button and starts a lookup answered by RedeemCodeCallback2, or it posts
 * RedeemErrorRunnable when the result is not positive. The lookup callbacks use resetInput to
 * bring the hidden button back when a request fails.
 */
package app.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.lorrolix.common.LorroLix;
import game.ads.DayViews;
import app.service.ServiceRegistry;
import app.util.SoundPlayer;
import app.util.TextUtils;
import app.util.UiLoader;
import widgets.GameButton;

import java.text.SimpleDateFormat;

public final class RedeemCodeDialog extends BagDialog {

    public final DayViews codeUi = new DayViews(1);
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * NO_CODE is 0, so an empty field falls into the same rejected branch as a parse result that
     * is not positive.
     */
    public static final int NO_CODE = 0;

    public RedeemCodeDialog() {
        super(true);
    }

    /**
     * Posts, through postRunnable, a task that shows the submit button again, which was hidden
     * during a lookup, and the failure notice.
     */
    public static void resetInput(RedeemCodeDialog dialog) {
        Gdx.app.postRunnable(new ShowOperFailedTask(dialog));
    }

    @Override
    public final void bindListeners() {
        DayViews codeUi = this.codeUi;
        ((Group) codeUi.inputGroup).addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                RedeemCodeInputListener inputListener = new RedeemCodeInputListener(RedeemCodeDialog.this);
                String title = LorroLix.localization.getString("strings/title_redeem_code");
                String text = codeUi.codeField.getText().toString();
                // The arguments are listener, title, initial text and hint, so the hint is left
                // empty while the field's current text is offered for editing.
                Gdx.input.getTextInput(inputListener, title, text, "");

                super.clicked(event, x, y);
            }
        });
        ((GameButton) codeUi.submitButton).addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                SoundPlayer.play("common/sound.button.click");
                String code = codeUi.codeField.getText().toString();
                int code2;
                // For example, an empty field gives NO_CODE, and " 123 " is trimmed and parsed to
                // 123; only a result above 0 is sent to the service.
                if (code == null || code.length() == 0) {
                    code2 = NO_CODE;
                } else {
                    code2 = TextUtils.parseIntSafe(code.trim());
                }
                // Hiding the submit button prevents a second submit while the lookup is pending;
                // resetInput shows it again if the lookup fails.
                if (code2 > 0) {
                    // 锁定按钮
                    ((GameButton) codeUi.submitButton).setVisible(false);
                    ServiceRegistry.redeemCodeService.findRedeemCode(code2, new RedeemCodeCallback2(RedeemCodeDialog.this, code2));
                } else {
                    // Non-positive input never reaches the service and is reported through
                    // RedeemErrorRunnable on the render thread.
                    Gdx.app.postRunnable(new RedeemErrorRunnable(RedeemCodeDialog.this));
                }

                super.clicked(event, x, y);
            }
        });
    }

    @Override
    public final void bindUI() {
        UiLoader.load(this, "ui/dialog/redeem_code_dialog.xml");
    }

    @Override
    public final void initUI() {
        // The code views are bound to actors from the loaded layout before the bags are laid out
        // and the top bag is shown.
        codeUi.bind(this);

        layoutBags(false, false, false);
        showTopBag();
    }
}
