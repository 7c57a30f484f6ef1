/*
 * Builds and shows a new AlertDialog on each showDialog call, and wires in whichever listeners are
 * set at that moment. The positive button gets its own click handler after show(), which replaces
 * the builder's default so a tap does not dismiss the dialog; the listener receives the dialog and
 * decides whether to close it. The negative button keeps the default behaviour and dismisses.
 */
package com.web.ibook.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.novel.hongdou.free.R;
import com.web.ibook.listener.DialogListener;

/**
 * The daily sign-in reminder: its button hands the dialog to the DialogListener, and every close
 * reaches the dismiss listener.
 */
public class SignRemindDialog {
    private final Context context;
    private DialogInterface.OnDismissListener dismissListener;
    private DialogListener dialogListener;

    public SignRemindDialog(Context context) {
        this.context = context;
    }

    public void setDismissListener(DialogInterface.OnDismissListener listener) {
        this.dismissListener = listener;
    }

    public void setDialogListener(DialogListener listener) {
        this.dialogListener = listener;
    }

    public void showDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(R.string.sign_remind_title)
                .setMessage(R.string.sign_remind_message)
                .setPositiveButton(R.string.sign_remind_go, null)
                .setNegativeButton(R.string.sign_remind_close, null)
                .create();
        // The listener is read when the dialog is shown, so a dismiss listener set later does not
        // reach a dialog already on screen.
        dialog.setOnDismissListener(dismissListener);
        dialog.show();
        // getButton only returns the button once show() has created the views, so this step must
        // follow show().
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> {
            if (dialogListener != null) {
                dialogListener.onDialogResult(dialog);
            }
        });
    }
}
