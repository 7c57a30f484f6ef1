/*
 * Base delegate for list rows: createView inflates getLayoutId() into a root that is not attached
 * to the parent and keeps the parent's context. Subclasses then fetch child views with findView
 * and the context with getContext.
 */
package com.web.ibook.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseItemHolder<T> implements ItemDelegate<T> {

    private View rootView;
    private Context context;

    protected abstract int getLayoutId();

    @Override
    public View createView(ViewGroup parent) {
        rootView = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), parent, false);
        context = parent.getContext();
        return rootView;
    }

    @Override
    public void release() {
    }

    protected Context getContext() {
        return context;
    }

    /**
     * Looks up a child of the view built by createView; calling it before createView fails because
     * rootView is still null.
     */
    protected <V extends View> V findView(int id) {
        return rootView.findViewById(id);
    }
}
