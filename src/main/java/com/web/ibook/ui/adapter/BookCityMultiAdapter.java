/*
 * Multi-type adapter for book-city sections: getItemType turns each entry's type into a view type,
 * and registerProviders adds one provider per layout, most of them built with sourceTag. The ad
 * provider is also kept in a field so refreshHeader can reach it later.
 */
package com.web.ibook.ui.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseViewHolder;
import com.web.ibook.entity.BookCityEntity;
import com.web.ibook.ui.bookcity.BookCityAdProvider;
import com.web.ibook.ui.bookcity.BookCityBigListProvider;
import com.web.ibook.ui.bookcity.BookCityDoubleProvider;
import com.web.ibook.ui.bookcity.BookCityEmptyProvider;
import com.web.ibook.ui.bookcity.BookCityGridProvider;
import com.web.ibook.ui.bookcity.BookCityLeftProvider;
import com.web.ibook.ui.bookcity.BookCityListProvider;
import com.web.ibook.ui.bookcity.BookCityTopProvider;
import com.web.ibook.ui.bookcity.DetailTopicItemProvider;
import com.web.ibook.ui.bookcity.MultiProviderAdapter;
import com.web.ibook.ui.bookcity.TopicItemProvider;

import java.util.List;

public class BookCityMultiAdapter extends MultiProviderAdapter<BookCityEntity.DataBean, BaseViewHolder> {

    private Context context;
    private String sourceTag;
    private BookCityAdProvider headerProvider;

    public BookCityMultiAdapter(Context context, List<BookCityEntity.DataBean> data, String sourceTag){
        super(data);
        // context and sourceTag are set before initProviders, since registerProviders reads both
        // when it builds providers.
        this.context = context;
        this.sourceTag = sourceTag;
        initProviders();
    }

    @Override
    protected int getItemType(BookCityEntity.DataBean entity) {
        // Types 2 through 9 and 16 pass through unchanged; any other value, such as 0 or 10, falls
        // back to 1.
        int itemType = entity.getType();
        if (itemType == 2){
            return itemType;
        } else if (itemType == 3){
            return itemType;
        } else if (itemType == 4){
            return itemType;
        } else if (itemType == 5){
            return itemType;
        } else if (itemType == 6){
            return itemType;
        } else if (itemType == 7){
            return itemType;
        } else if (itemType == 8){
            return itemType;
        } else if (itemType == 9){
            return itemType;
        } else if (itemType == 16){
            return itemType;
        }
        return 1;
    }

    @Override
    public void registerProviders() {
        registry.addProvider(new BookCityTopProvider(sourceTag));
        registry.addProvider(new BookCityGridProvider(sourceTag));
        registry.addProvider(new BookCityListProvider(sourceTag));
        registry.addProvider(new BookCityDoubleProvider(sourceTag));
        registry.addProvider(new BookCityLeftProvider(sourceTag));
        registry.addProvider(new BookCityBigListProvider(sourceTag));
        // Kept in headerProvider so refreshHeader can unregister it; until this line runs the
        // field is null and refreshHeader would throw a NullPointerException.
        headerProvider = new BookCityAdProvider(context, sourceTag);
        registry.addProvider(headerProvider);
        registry.addProvider(new BookCityEmptyProvider());
        registry.addProvider(new DetailTopicItemProvider(sourceTag));
        registry.addProvider(new TopicItemProvider(sourceTag));

    }

    public void refreshHeader(){
        headerProvider.unregister();
    }
}
