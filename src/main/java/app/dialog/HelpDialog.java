/*
 * A dialog whose whole layout comes from one XML file chosen by helpId; for example, helpId 3
 * loads ui/help/help_3.xml.
 */
package app.dialog;

import cn.lorrolix.frame.BaseDialog;
import app.util.UiLoader;

public final class HelpDialog extends BaseDialog {
    public static final int HELP_NONE = 0;
    public final int helpId;

    public HelpDialog(int helpId) {
        this.helpId = helpId;
    }

    @Override
    public final void bindUI() {
        UiLoader.load(this, "ui/help/help_" + helpId + ".xml");
    }
}
