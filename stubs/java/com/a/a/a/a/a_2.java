// Stand-in for BaseRecyclerViewAdapterHelper 2.x's BaseQuickAdapter (not served by any registry), under the
// obfuscated name the code calls. a(K, T) = convert, a(List) = setNewData, f() = getData, b(int) = getItem,
// a(int) = remove, b(View) = addHeaderView, n() = getHeaderLayout, g() = getHeaderLayoutCount, e(int) =
// openLoadAnimation, a(c.a_2) / m() = set/getMultiTypeDelegate, a(listener) sets it, p() / o() = the item click
// and long click listeners, a(K) = onViewAttachedToWindow. Fields: b = mContext, e = mData.
package com.a.a.a.a;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class a_2<T, K extends com.a.a.a.a.b_2> extends BaseQuickAdapter<T, K> {
    private static final int HEADER_VIEW = 0x00000111;

    /** OnItemClickListener. */
    public interface c_2 extends BaseQuickAdapter.OnItemClickListener {
        void onItemClick(a_2 adapter, View view, int position);

        @Override
        default void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            onItemClick((a_2) adapter, view, position);
        }
    }

    /** OnItemLongClickListener. */
    public interface d_2 {
        boolean a(a_2 adapter, View view, int position);
    }

    /** OnItemChildClickListener. */
    public interface a_3 {
        void onItemChildClick(a_2 adapter, View view, int position);
    }

    protected Context b;
    protected List<T> e;
    private final int layoutResId;
    private com.a.a.a.a.c.a_2<T> typeDelegate;
    private LinearLayout headerLayout;
    private c_2 itemClickListener;
    private d_2 itemLongClickListener;
    private a_3 childClickListener;
    private OnItemChildLongClickListener childLongClickListener;
    private int animationType;
    private int lastAnimatedPosition = -1;

    public a_2(int layoutResId, List<T> data) {
        this.e = data == null ? new ArrayList<T>() : data;
        this.layoutResId = layoutResId;
    }

    public a_2(List<T> data) {
        this(0, data);
    }

    /** Binds one item to its row. */
    protected abstract void a(K helper, T item);

    public void a(com.a.a.a.a.c.a_2<T> delegate) {
        typeDelegate = delegate;
    }

    public com.a.a.a.a.c.a_2<T> m() {
        return typeDelegate;
    }

    public void a(c_2 listener) {
        itemClickListener = listener;
    }

    public void a(d_2 listener) {
        itemLongClickListener = listener;
    }

    public void a(a_3 listener) {
        childClickListener = listener;
    }

    public void a(OnItemChildLongClickListener listener) {
        childLongClickListener = listener;
    }

    public c_2 p() {
        return itemClickListener;
    }

    public d_2 o() {
        return itemLongClickListener;
    }

    public List<T> f() {
        return e;
    }

    @Override
    public List<T> getData() {
        return f();
    }

    public void a(List<T> data) {
        e = data == null ? new ArrayList<T>() : data;
        lastAnimatedPosition = -1;
        notifyDataSetChanged();
    }

    public T b(int position) {
        return position >= 0 && position < e.size() ? e.get(position) : null;
    }

    public void a(int position) {
        e.remove(position);
        notifyItemRemoved(position + g());
        notifyItemRangeChanged(position + g(), e.size() - position);
    }

    public int g() {
        return headerLayout == null || headerLayout.getChildCount() == 0 ? 0 : 1;
    }

    public LinearLayout n() {
        return headerLayout;
    }

    public LinearLayout getHeaderLayout() {
        return n();
    }

    public int b(View header) {
        boolean first = g() == 0;
        if (headerLayout == null) {
            headerLayout = new LinearLayout(header.getContext());
            headerLayout.setOrientation(LinearLayout.VERTICAL);
            headerLayout.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        int index = headerLayout.getChildCount();
        headerLayout.addView(header, index);
        if (first) {
            notifyItemInserted(0);
        }
        return index;
    }

    public int addHeaderView(View header) {
        return b(header);
    }

    /** 1 alpha, 2 scale, 3 from the bottom, 4 from the left, 5 from the right: rows shown for the first time. */
    public void e(int type) {
        animationType = type;
    }

    @Override
    public int getItemCount() {
        return g() + e.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < g()) {
            return HEADER_VIEW;
        }
        return typeDelegate == null ? 0 : typeDelegate.getItemType(e.get(position - g()));
    }

    @SuppressWarnings("unchecked")
    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        b = parent.getContext();
        if (viewType == HEADER_VIEW) {
            if (headerLayout.getParent() instanceof ViewGroup) {
                ((ViewGroup) headerLayout.getParent()).removeView(headerLayout);
            }
            return (K) new com.a.a.a.a.b_2(headerLayout);
        }
        int layout = typeDelegate == null ? layoutResId : typeDelegate.getLayoutId(viewType);
        View view = LayoutInflater.from(b).inflate(layout, parent, false);
        final K holder = (K) new com.a.a.a.a.b_2(view);
        holder.adapter = this;
        view.setOnClickListener(v -> {
            int position = holder.getLayoutPosition() - g();
            if (itemClickListener != null && position >= 0) {
                itemClickListener.onItemClick(this, v, position);
            }
        });
        view.setOnLongClickListener(v -> {
            int position = holder.getLayoutPosition() - g();
            return itemLongClickListener != null && position >= 0 && itemLongClickListener.a(this, v, position);
        });
        return holder;
    }

    /** In a grid the header row spans the whole width, as in a list. */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (recyclerView.getLayoutManager() instanceof android.support.v7.widget.GridLayoutManager) {
            final android.support.v7.widget.GridLayoutManager grid =
                    (android.support.v7.widget.GridLayoutManager) recyclerView.getLayoutManager();
            grid.setSpanSizeLookup(new android.support.v7.widget.GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return getItemViewType(position) == HEADER_VIEW ? grid.getSpanCount() : 1;
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        if (holder.getItemViewType() != HEADER_VIEW) {
            a(holder, e.get(position - g()));
        }
    }

    @Override
    public void onViewAttachedToWindow(K holder) {
        a(holder);
    }

    /** onViewAttachedToWindow: runs the load animation on rows shown for the first time. */
    public void a(K holder) {
        super.onViewAttachedToWindow(holder);
        if (holder.getItemViewType() != HEADER_VIEW) {
            ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
            if (params instanceof android.support.v7.widget.StaggeredGridLayoutManager.LayoutParams) {
                ((android.support.v7.widget.StaggeredGridLayoutManager.LayoutParams) params).setFullSpan(false);
            }
            int position = holder.getLayoutPosition();
            if (animationType != 0 && position > lastAnimatedPosition) {
                lastAnimatedPosition = position;
                animate(holder.itemView);
            }
        }
    }

    private void animate(View view) {
        view.animate().cancel();
        switch (animationType) {
            case 1:
                view.setAlpha(0f);
                break;
            case 2:
                view.setScaleX(0.5f);
                view.setScaleY(0.5f);
                break;
            case 3:
                view.setTranslationY(view.getRootView().getHeight());
                break;
            case 4:
                view.setTranslationX(-view.getRootView().getWidth());
                break;
            default:
                view.setTranslationX(view.getRootView().getWidth());
                break;
        }
        view.animate().alpha(1f).scaleX(1f).scaleY(1f).translationX(0f).translationY(0f).setDuration(300).start();
    }

    void childClick(com.a.a.a.a.b_2 holder, View view) {
        int position = holder.getLayoutPosition() - g();
        if (childClickListener != null && position >= 0) {
            childClickListener.onItemChildClick(this, view, position);
        }
    }

    boolean childLongClick(com.a.a.a.a.b_2 holder, View view) {
        int position = holder.getLayoutPosition() - g();
        return childLongClickListener != null && position >= 0
                && childLongClickListener.a(this, view, position);
    }
}
