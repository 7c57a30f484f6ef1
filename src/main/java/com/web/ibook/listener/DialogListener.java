/*
 * Callback through which a dialog hands itself back to its caller when it has a result.
 */
package com.web.ibook.listener;

public interface DialogListener {
    public void onDialogResult(android.support.v7.app.AlertDialog dialog);
}
