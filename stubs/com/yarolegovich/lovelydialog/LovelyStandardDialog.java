/*
 * Stand-in for LovelyDialog's com.yarolegovich.lovelydialog.LovelyStandardDialog (stubs/):
 * LovelyDialog is not served by a registry here, so this shows an android.app.AlertDialog with
 * the icon and title on a band of the top colour, the message, and buttons in the buttons colour.
 */
package com.yarolegovich.lovelydialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class LovelyStandardDialog {

    private final Context context;
    private final AlertDialog.Builder builder;
    private int topColor = Color.DKGRAY;
    private int buttonsColor = Color.BLACK;
    private int iconRes;
    private int titleRes;

    public LovelyStandardDialog(Context context, int theme) {
        this.context = context;
        this.builder = new AlertDialog.Builder(context, theme);
    }

    public LovelyStandardDialog setTopColorRes(int colorRes) {
        topColor = context.getResources().getColor(colorRes);
        return this;
    }

    public LovelyStandardDialog setButtonsColorRes(int colorRes) {
        buttonsColor = context.getResources().getColor(colorRes);
        return this;
    }

    public LovelyStandardDialog setCancelable(boolean cancelable) {
        builder.setCancelable(cancelable);
        return this;
    }

    public LovelyStandardDialog setIcon(int iconRes) {
        this.iconRes = iconRes;
        return this;
    }

    public LovelyStandardDialog setTitle(int titleRes) {
        this.titleRes = titleRes;
        return this;
    }

    public LovelyStandardDialog setMessage(int messageRes) {
        builder.setMessage(messageRes);
        return this;
    }

    /**
     * The id and handler are ignored here, unlike LovelyDialog, whose handler keeps the dialog's
     * state so the dialog can be shown again when its activity is recreated.
     */
    public LovelyStandardDialog setInstanceStateHandler(int id, LovelySaveStateHandler handler) {
        return this;
    }

    /**
     * The saved state is ignored here, unlike LovelyDialog, which uses it to show the dialog again
     * if it was open before.
     */
    public LovelyStandardDialog setSavedInstanceState(Bundle savedInstanceState) {
        return this;
    }

    public LovelyStandardDialog setPositiveButton(int textRes, View.OnClickListener listener) {
        builder.setPositiveButton(textRes, forward(listener));
        return this;
    }

    public LovelyStandardDialog setNegativeButton(int textRes, View.OnClickListener listener) {
        builder.setNegativeButton(textRes, forward(listener));
        return this;
    }

    public AlertDialog show() {
        TextView top = new TextView(context);
        if (titleRes != 0) {
            top.setText(titleRes);
        }
        top.setTextColor(Color.WHITE);
        top.setTextSize(18);
        top.setBackgroundColor(topColor);
        top.setPadding(32, 32, 32, 32);
        top.setCompoundDrawablePadding(24);
        top.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
        AlertDialog dialog = builder.setCustomTitle(top).show();
        for (int which : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
            if (dialog.getButton(which) != null) {
                dialog.getButton(which).setTextColor(buttonsColor);
            }
        }
        return dialog;
    }

    private static DialogInterface.OnClickListener forward(final View.OnClickListener listener) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener instanceof LovelyDialogCompat.DialogListener) {
                    ((LovelyDialogCompat.DialogListener) listener).listener.onClick(dialog, which);
                } else if (listener != null) {
                    listener.onClick(((AlertDialog) dialog).getButton(which));
                }
            }
        };
    }
}
