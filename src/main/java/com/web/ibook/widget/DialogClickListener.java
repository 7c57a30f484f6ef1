/*
 * Callbacks a dialog makes for close-button and background taps, passing the dialog itself as the
 * argument.
 */
package com.web.ibook.widget;

public interface DialogClickListener<T> {
    void onCloseClick(T dialog);

    void onBackgroundClick(T dialog);
}
