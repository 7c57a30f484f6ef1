package com.web.ibook.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

/**
 * Contract for one list row: create its view, look up its child views, fill them for a given item
 * and position, then release what it holds.
 */
public interface ItemDelegate<T> {
    View createView(ViewGroup parent);

    void initViews();

    void bind(T data, int pos);

    void release();
}
