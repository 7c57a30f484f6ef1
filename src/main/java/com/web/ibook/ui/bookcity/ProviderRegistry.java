/*
 * Collects item providers keyed by their item type for the multi-provider adapter.
 */
package com.web.ibook.ui.bookcity;

import android.util.SparseArray;

public class ProviderRegistry {

    private SparseArray<BookCityBaseProvider> providers = new SparseArray<>();

    public void addProvider(BookCityBaseProvider provider) {
        if (provider == null) {
            throw new MessageNullPointerException("ItemProvider can not be null");
        } else {
            int viewType = provider.getItemType();
            // The first provider registered for a type wins, and later ones with the same type are
            // silently ignored.
            if (providers.get(viewType) == null) {
                providers.put(viewType, provider);
            }
        }

    }

    public SparseArray<BookCityBaseProvider> getProviders() {
        return providers;
    }
}
