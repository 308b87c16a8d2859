/*
 * Refreshes the head display of the given SettingDialog whenever it is run.
 */
package app.dialog;

public final class DialogRefreshRunnable implements Runnable {

    public final SettingDialog dialog;

    public DialogRefreshRunnable(SettingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.refreshHead();
    }
}
