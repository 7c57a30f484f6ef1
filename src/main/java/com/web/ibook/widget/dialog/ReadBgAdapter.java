package com.web.ibook.widget.dialog;

import com.a.a.a.a.a_2;
import com.a.a.a.a.b_2;
import com.novel.hongdou.free.R;

import java.util.List;

public class ReadBgAdapter extends a_2<ReadBgTheme, b_2> {

    public ReadBgAdapter(List<ReadBgTheme> data) {
        super(R.layout.item_read_bg, data);
    }

    @Override
    protected void a(b_2 holder, ReadBgTheme item) {
        holder.a(R.id.read_bg_view, item.getPreviewDrawable());
        // The checked flag is read from the shared enum field, so a change to it appears in every
        // list that shows the theme.
        holder.a(R.id.read_bg_iv_checked, item.isChecked());
    }
}
