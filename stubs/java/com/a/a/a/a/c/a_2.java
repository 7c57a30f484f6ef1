// Stand-in for BaseRecyclerViewAdapterHelper 2.x's MultiTypeDelegate (not served by any registry), under the
// obfuscated name the code calls: a(T) = getItemType, a(int, int) = registerItemType.
package com.a.a.a.a.c;

import android.util.SparseIntArray;

public abstract class a_2<T> {
    private final SparseIntArray layouts = new SparseIntArray();

    /** The view type of one item. */
    protected abstract int a(T item);

    /** Registers the layout of a view type. */
    public a_2<T> a(int type, int layoutResId) {
        layouts.put(type, layoutResId);
        return this;
    }

    public final int getItemType(T item) {
        return a(item);
    }

    public final int getLayoutId(int type) {
        return layouts.get(type);
    }
}
