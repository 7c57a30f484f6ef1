/*
 * Chapter list adapter: each row shows a chapter title, and the fast-scroll indicator gets the row
 * position as its section name. setListener and setData route taps and replace the chapter list
 * through BaseQuickAdapter.
 */
package com.web.ibook.ui.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.library.adapter.base.core.BaseListAdapter.ItemListener;
import com.novel.hongdou.free.R;
import com.web.ibook.db.entity.BookChapterBean;
import com.web.ibook.widget.recyclerviewfastscroll.SectionNameProvider;

import java.util.List;

public class CategoryAdapter extends BaseQuickAdapter<BookChapterBean, BaseViewHolder>
        implements SectionNameProvider {


    public CategoryAdapter(List<BookChapterBean> chapterList) {
        // Every row uses the item_category layout, and the given list becomes the adapter's data.
        super(R.layout.item_category, chapterList);
    }
    @Override
    protected void convert(BaseViewHolder baseViewHolder, BookChapterBean bookChapterBean) {
        TextView tvChapter = baseViewHolder.getView(R.id.category_tv_chapter);
        tvChapter.setText(bookChapterBean.getTitle());
    }

    @Override
    public String getSectionName(final int position) {
        // The indicator shows position as plain decimal text. For example, 42 gives "42".
        return position + "";
    }

    /** Each row tap goes to the listener with this adapter and the row's position. */
    public void setListener(ItemListener listener) {
        setOnItemClickListener((adapter, view, position) -> listener.onItemClick(adapter, view, position));
    }

    public void setData(List<BookChapterBean> chapters) {
        // Replaces the whole list and refreshes every row at once through
        // BaseQuickAdapter.setNewData.
        setNewData(chapters);
    }
}
