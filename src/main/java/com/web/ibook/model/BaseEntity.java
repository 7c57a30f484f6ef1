package com.web.ibook.model;

/**
 * The envelope of every server reply: code 0 means success, msg says what went wrong otherwise,
 * and data holds the payload.
 */
public class BaseEntity<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
