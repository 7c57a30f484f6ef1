/*
 * Binds each Book2 on the shelf to a grid cell with its cover, an update or new badge, a title and
 * a reading-progress line. A local book shows a fixed icon, a network book loads its cover through
 * Glide, and a book with no cover turns the cell into an "add" slot by hiding the border. Every
 * view state is set on each bind, because cells are reused for other books.
 */
package com.web.ibook.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.novel.hongdou.free.R;
import com.web.ibook.constant.AppConstants;
import com.web.ibook.db.entity.Book2;

import java.util.List;

public class BookShelfAdapter extends ListenableBaseAdapter<Book2, BaseViewHolder> {
    public BookShelfAdapter(List<Book2> data) {
        super(R.layout.item_book_shelf,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Book2 item) {
        // Default cover state, reset on every bind because a reused cell may still be in the "add"
        // state; only the null-cover branch below switches it back.
        helper.getView(R.id.img_book_border).setVisibility(View.VISIBLE);
        helper.getView(R.id.img_book_add).setVisibility(View.GONE);
        // Local books never load from the network, whatever their cover value.
        if(item.isLocal()){
            helper.setImageResource(R.id.img_book_cover, R.mipmap.ic_base_local_book);
        }else if(null != item.getCover()) {
            //加载网络图片
            if(item.getCover().contains("http://") || item.getCover().contains("https://")) {
                Glide.with(mContext)
                        .load(item.getCover())
                        .apply(new RequestOptions().placeholder(R.mipmap.ic_book_loading))
                        .into((ImageView) helper.getView(R.id.img_book_cover));
            }else{
                Glide.with(mContext)
                        .load(AppConstants.imageHost+item.getCover())
                        .apply(new RequestOptions().placeholder(R.mipmap.ic_book_loading))
                        .into((ImageView) helper.getView(R.id.img_book_cover));
            }
        }else{
            // With no cover and not local, the cell becomes the add-book slot: the border is
            // hidden and the add icon is shown.
            helper.getView(R.id.img_book_border).setVisibility(View.GONE);
            helper.getView(R.id.img_book_add).setVisibility(View.VISIBLE);
        }
        // In this helper, setGone(id, true) makes the badge visible and false hides it. A new-tag
        // book shows the recommend icon and any other updated book shows the update icon.
        if (item.isUpdate()){
            helper.setGone(R.id.img_book_update,true);
            ImageView img_update = (ImageView) helper.getView(R.id.img_book_update);
            if(item.isNewTag())
                img_update.setImageResource(R.mipmap.ic_recommend);
            else
                img_update.setImageResource(R.mipmap.ic_update);
        }else{
            helper.setGone(R.id.img_book_update,false);
        }
        //标题
        if(null!=item.getTitle())
            helper.setText(R.id.book_title, item.getTitle());
        else
            helper.setText(R.id.book_title, "");
        //加载阅读进度
        if(item.getLastChapter() > 0)
            helper.setText(R.id.book_chapter, mContext.getString(R.string.book_chapter, item.getLastChapter()+1));
        else
            helper.setText(R.id.book_chapter, "");

    }
}
