package com.web.ibook.ui.adapter;

import android.widget.TextView;

import com.a.a.a.a.a_2;
import com.a.a.a.a.b_2;
import com.library.adapter.base.core.BaseListAdapter.ItemListener;
import com.novel.hongdou.free.R;
import com.web.ibook.db.entity.BookChapterBean;
import com.web.ibook.widget.recyclerviewfastscroll.SectionNameProvider;

import java.util.List;

/**
 * Shows one chapter title per row and also supplies the fast-scroll indicator text.
 */
public class CategoryAdapter extends a_2<BookChapterBean, b_2>
        implements SectionNameProvider {


    public CategoryAdapter(List<BookChapterBean> chapterList) {
        super(R.layout.item_category, chapterList);
    }
    @Override
    protected void a(b_2 baseViewHolder, BookChapterBean bookChapterBean) {
        TextView tvChapter = baseViewHolder.c(R.id.category_tv_chapter);
        tvChapter.setText(bookChapterBean.getTitle());
    }

    @Override
    public String getSectionName(final int pother) {
        // The indicator shows pother as plain decimal text. For example, 42 gives "42".
        return pother + "";
    }

    /** Each row tap goes to the listener with this adapter and the row's position. */
    public void setListener(ItemListener listener) {
        a((a_2.c_2) (adapter, view, position) -> listener.onItemClick(adapter, view, position));
    }

    public void setData(List<BookChapterBean> chapters) {
        a(chapters);
    }
}
