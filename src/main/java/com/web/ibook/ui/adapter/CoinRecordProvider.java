/*
 * Supplies a CoinRecordViewHolder for every row of the coin record list, whatever the view type.
 */
package com.web.ibook.ui.adapter;

import com.web.ibook.db.entity.CoinRecord;

public class CoinRecordProvider extends BaseListAdapter<CoinRecord> {
    @Override
    protected ItemDelegate<CoinRecord> createItemHolder(int type) {
        return new CoinRecordViewHolder();
    }
}
