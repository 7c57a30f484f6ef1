/*
 * Quick adapter that hands each view type to a registered provider. initProviders installs a
 * multi-type delegate that asks the subclass's getItemType, lets registerProviders fill the
 * registry, then gives every provider the shared data list and registers its layout under its
 * type. convert looks up the provider by the holder's view type and binds through it with a
 * header-adjusted position. It also wires whole-row clicks to the provider when the adapter has no
 * listener of its own for that gesture.
 */
package com.web.ibook.ui.bookcity;

import android.util.SparseArray;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public abstract class MultiProviderAdapter<T, V extends BaseViewHolder> extends BaseQuickAdapter<T, V> {

    protected ProviderRegistry registry;
    private SparseArray<BookCityBaseProvider> providers;

    public MultiProviderAdapter(List<T> data) {
        super(data);
    }

    /**
     * Must run before any row is bound, since convert reads providers, which stays null until this
     * method fills it.
     */
    public void initProviders() {
        registry = new ProviderRegistry();

        // view types are resolved through getItemType
        setMultiTypeDelegate(new com.chad.library.adapter.base.util.MultiTypeDelegate<T>() {
            @Override
            protected int getItemType(T bean) {
                return MultiProviderAdapter.this.getItemType(bean);
            }
        });
        registerProviders();

        providers = registry.getProviders();
        for (int i = 0; i < providers.size(); i++) {
            int type = providers.keyAt(i);
            BookCityBaseProvider provider = providers.get(type);
            // Each provider gets a reference to the same list object the adapter holds at this
            // moment.
            provider.data = mData;

            // register the provider's layout under its view type
            getMultiTypeDelegate().registerItemType(type, provider.getLayoutId());
        }
    }


    @Override
    protected void convert(V helper, T bean) {
        int viewType = helper.getItemViewType();
        BookCityBaseProvider provider = providers.get(viewType);
        // Context is refreshed from the row's own view on every bind, before the provider binds.
        provider.context = helper.itemView.getContext();
        // The position handed to providers is offset by getHeaderLayoutCount(), so it can differ from the layout
        // position. The analytics and book_from strings use this offset value.
        int adapterPosition = helper.getLayoutPosition() - getHeaderLayoutCount();
        provider.convert(helper, bean, adapterPosition);
        bindClickListeners(helper, bean, adapterPosition, provider);
    }


    private void bindClickListeners(final V helper, final T bean, final int adapterPosition, final BookCityBaseProvider provider) {
        BaseQuickAdapter.OnItemClickListener itemClickListener = getOnItemClickListener();
        BaseQuickAdapter.OnItemLongClickListener itemLongClickListener = getOnItemLongClickListener();
        // When both adapter-level listeners exist they own the row and the provider gets no
        // gestures; when only one exists, the other gesture still goes to the provider.
        if (itemClickListener != null && itemLongClickListener != null) {
            return;
        }

        View clickView = helper.itemView;
        if (itemClickListener == null) {
            clickView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    provider.onItemClick(helper, bean, adapterPosition);
                }
            });
        }
        if (itemLongClickListener == null) {
            clickView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return provider.onItemLongClick(helper, bean, adapterPosition);
                }
            });
        }
    }


    protected abstract int getItemType(T bean);

    public abstract void registerProviders();
}
