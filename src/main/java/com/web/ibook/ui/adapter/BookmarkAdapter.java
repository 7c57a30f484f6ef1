package com.web.ibook.ui.adapter;

import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.a.a.a.a.b_2;
import com.novel.hongdou.free.R;
import com.web.ibook.db.entity.BookMarkBean;
import com.web.ibook.widget.dialog.ReadBgTheme;
import com.web.ibook.widget.recyclerviewfastscroll.SectionNameProvider;

import java.util.List;

public class BookmarkAdapter extends com.a.a.a.a.a_2
        <BookMarkBean, b_2>
        implements SectionNameProvider {

    private boolean nightMode;

    public BookmarkAdapter(List<BookMarkBean> data) {
        super(R.layout.item_mark,data);
    }

    @Override
    protected void a(b_2 helper, BookMarkBean item) {
        TextView tvChapter = (TextView) helper.c(R.id.mark_tv_chapter);
        TextView tvContent = (TextView) helper.c(R.id.mark_tv_content);
        tvChapter.setText(item.getTitle());
        tvContent.setText(item.getContent());
        // A selected bookmark colours both chapter and content with the select colour.
        if (item.isSelected()) {
            // Night uses ReadBgTheme constant 0 and day uses constant 1, as in CategoryAdapter2.
            if (nightMode) {
                tvChapter.setTextColor(
                        ContextCompat.getColor(b,ReadBgTheme.values()[0].getSelectColor()));

                tvContent.setTextColor(
                        ContextCompat.getColor(b,ReadBgTheme.values()[0].getSelectColor()));

                helper.b(R.id.divider,
                        ContextCompat.getColor(b,R.color.divider_night));
            }else {
                tvChapter.setTextColor(
                        ContextCompat.getColor(b,ReadBgTheme.values()[1].getSelectColor()));

                tvContent.setTextColor(
                        ContextCompat.getColor(b,ReadBgTheme.values()[1].getSelectColor()));

                helper.b(R.id.divider,
                        ContextCompat.getColor(b,R.color.divider_day));
            }

        } else {
            if (nightMode) {
                tvChapter.setTextColor(
                        ContextCompat.getColor(b,ReadBgTheme.values()[0].getUnselectColor()));
                tvContent.setTextColor(
                        ContextCompat.getColor(b,ReadBgTheme.values()[0].getUnselectColor()));

                helper.b(R.id.divider,
                        ContextCompat.getColor(b,R.color.divider_night));
            } else {
                tvChapter.setTextColor(
                        ContextCompat.getColor(b,ReadBgTheme.values()[1].getUnselectColor()));

                tvContent.setTextColor(
                        ContextCompat.getColor(b,ReadBgTheme.values()[1].getUnselectColor()));

                helper.b(R.id.divider,
                        ContextCompat.getColor(b,R.color.divider_day));
            }
        }
    }

    @Override
    public String getSectionName(int position) {
        // The section label is the position as a decimal string.
        return position+"";
    }
}
