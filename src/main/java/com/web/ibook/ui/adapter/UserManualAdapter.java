/*
 * Multi-type adapter for user-manual entries: each entry's own type is used as its view type. The
 * title, manual-item and divider providers are registered, each built with the stored context.
 */
package com.web.ibook.ui.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseViewHolder;
import com.web.ibook.entity.E_USER_MANUAL;
import com.web.ibook.ui.bookcity.MultiProviderAdapter;
import com.web.ibook.ui.cityitem.manual.DividerItemProvider;
import com.web.ibook.ui.cityitem.manual.ManualItemProvider;
import com.web.ibook.ui.cityitem.manual.TitleItemProvider;

import java.util.List;

public class UserManualAdapter extends MultiProviderAdapter<E_USER_MANUAL, BaseViewHolder> {

    private Context context;

    public UserManualAdapter(Context context, List<E_USER_MANUAL> data){
        super(data);
        // Set before initProviders, since registerProviders passes it to every provider.
        this.context = context;
        initProviders();
    }

    @Override
    protected int getItemType(E_USER_MANUAL entity) {
        // The entity's type is returned as is, with no fallback value.
        return entity.getType();
    }

    @Override
    public void registerProviders() {
        registry.addProvider(new TitleItemProvider(context));
        registry.addProvider(new ManualItemProvider(context));
        registry.addProvider(new DividerItemProvider(context));
    }
}
