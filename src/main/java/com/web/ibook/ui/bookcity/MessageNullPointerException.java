/*
 * Unchecked NullPointerException subtype whose constructor hands a caller-supplied message to its
 * superclass.
 */
package com.web.ibook.ui.bookcity;

public class MessageNullPointerException extends NullPointerException {
    public MessageNullPointerException(String s) {
        super(s);
    }
}
