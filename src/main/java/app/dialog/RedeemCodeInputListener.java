/*
 * Receives the text from libGDX's text input dialog, keeps only ASCII letters and digits up to 15
 * characters, and writes the result into the redeem dialog's code field.
 */
package app.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;

public final class RedeemCodeInputListener implements Input.TextInputListener {

    public final RedeemCodeDialog dialog;

    public RedeemCodeInputListener(RedeemCodeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void input(final String text) {
        // Input may arrive off the render thread, so the field is set inside a posted runnable.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                // 只保留字母和数字，最多 15 个字符
                String code = "";
                // Null or empty input clears the field. The 15-character cut is applied after
                // filtering.
                if (text != null && text.length() != 0) {
                    // Example: "ab-12 cd!" becomes "ab12cd"; letters outside A–Z, such as "é", are
                    // removed too.
                    code = text.replaceAll("[^a-zA-Z0-9]", "");
                    if (code.length() > 15) {
                        code = code.substring(0, 15);
                    }
                }
                // The field's text is replaced, not appended to.
                dialog.codeUi.codeField.setText(code);
            }
        });
    }

    /**
     * Cancelling leaves the field unchanged.
     */
    @Override
    public void canceled() {

    }
}
