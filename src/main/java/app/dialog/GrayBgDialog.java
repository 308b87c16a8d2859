/*
 * Abstract dialog base that sets showGrayBg to false when constructed.
 */
package app.dialog;

import cn.lorrolix.frame.BaseDialog;

public abstract class GrayBgDialog extends BaseDialog {
    public GrayBgDialog() {
        this.showGrayBg = false;
    }
}
