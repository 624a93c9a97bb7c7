/*
 * Stand-in for LovelyDialog's com.yarolegovich.lovelydialog.LovelyDialogCompat (stubs/):
 * LovelyDialog is not served by a registry here.
 */
package com.yarolegovich.lovelydialog;

import android.content.DialogInterface;
import android.view.View;

public class LovelyDialogCompat {

    /** Lets a DialogInterface listener stand where LovelyStandardDialog's buttons take a View one. */
    public static View.OnClickListener wrap(DialogInterface.OnClickListener listener) {
        return new DialogListener(listener);
    }

    /** LovelyStandardDialog calls the wrapped listener with the shown dialog and the button's which. */
    static class DialogListener implements View.OnClickListener {
        final DialogInterface.OnClickListener listener;

        DialogListener(DialogInterface.OnClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(View v) {
            // LovelyStandardDialog hands the click on to the wrapped listener with its dialog.
        }
    }
}
