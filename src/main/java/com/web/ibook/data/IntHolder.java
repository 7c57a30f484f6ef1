package com.web.ibook.data;

/**
 * EventBus event carrying one int: the book-city page index that BookCityAdProvider listens for.
 */
public class IntHolder {
    private final int value;

    public IntHolder(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
