/*
 * Binds each ReadBgTheme to an item_read_bg row: the image view gets the preview drawable, and the
 * checkmark view follows the theme's checked flag.
 */
package com.web.ibook.widget.dialog;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.novel.hongdou.free.R;

import java.util.List;

public class ReadBgAdapter extends BaseQuickAdapter<ReadBgTheme, BaseViewHolder> {

    public ReadBgAdapter(List<ReadBgTheme> data) {
        super(R.layout.item_read_bg, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, ReadBgTheme item) {
        holder.setImageResource(R.id.read_bg_view, item.getPreviewDrawable());
        // Checkmark visibility comes from isChecked, which reads state shared on the enum
        // constant.
        holder.setGone(R.id.read_bg_iv_checked, item.isChecked());
    }
}
