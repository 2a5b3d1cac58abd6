/*
 * Builds the exit confirmation AlertDialog from string resources and the two listeners. The
 * listeners are read when Create runs, so set them first; a later change does not reach a dialog
 * that was already built.
 */
package com.dornebex.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

import com.dornebex.util.ResourceUtil;

/*退出游戏确认*/
public class ExitDialog {
    private final Activity activity;
    private DialogInterface.OnClickListener positiveListener;
    private DialogInterface.OnClickListener negativeListener;

    public ExitDialog(Activity activity) {
        this.activity = activity;
    }

    public void setPositiveButton(DialogInterface.OnClickListener listener) {
        positiveListener = listener;
    }

    public void setnegativeButton(DialogInterface.OnClickListener listener) {
        negativeListener = listener;
    }

    /**
     * Returns the dialog without showing it. The back key can't cancel it, and a button whose
     * listener is null only closes the dialog.
     */
    public Dialog Create() {
        return new AlertDialog.Builder(activity)
                .setMessage(text("dornebex_exit_message"))
                .setPositiveButton(text("dornebex_exit_confirm"), positiveListener)
                .setNegativeButton(text("dornebex_exit_cancel"), negativeListener)
                .setCancelable(false)
                .create();
    }

    private String text(String name) {
        return activity.getString(ResourceUtil.getStringId(activity, name));
    }
}
