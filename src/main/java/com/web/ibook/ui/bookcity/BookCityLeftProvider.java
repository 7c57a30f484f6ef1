/*
 * Binds a three-book section row of the book city list, with one large book on the left and two
 * stacked on the right, and sends taps to a detail screen. convert checks the item type and that
 * at least three details exist, fills the header label and the first book, then hands the list to
 * fillByBookBean for the second and third. Every bound book is reported through
 * RecommendManager.reportShow. Every tap goes through openBookDetail, which logs analytics, starts
 * either the special or the book detail activity depending on is_special, and reports the detail
 * view.
 */
package com.web.ibook.ui.bookcity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.novel.hongdou.free.R;
import com.web.ibook.entity.BookCityEntity;
import com.web.ibook.ui.activity.BookDetailActivity;
import com.web.ibook.ui.activity.SpecialDetailActivity;
import com.web.ibook.analytics.AnalyticsTracker;
import com.web.ibook.constant.AppConstants;
import com.web.ibook.recommend.RecommendManager;
import com.web.ibook.widget.NavigationLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BookCityLeftProvider extends BookCityBaseProvider<BookCityEntity.DataBean, BaseViewHolder> {
    /**
     * Prefix for the analytics and book_from strings, supplied at construction and combined with
     * "—Left" and the row position.
     */
    private String fromTag;

    public BookCityLeftProvider(String tag) {
        this.fromTag = tag;
    }

    @Override
    public int getItemType() {
        // Must match both the data item's type checked in convert and the key this provider is
        // stored under in ProviderRegistry.
        return 3;
    }

    @Override
    public int getLayoutId() {
        return R.layout.book_city_page_left;
    }

    @Override
    public void convert(BaseViewHolder helper, BookCityEntity.DataBean item, int position) {
        int view_type = item.getType();
        // Items of any other section type are left unbound by this provider.
        if (view_type != 3) return;

        List<BookCityEntity.DataBean.DetailBean> detailBeans = item.getDetail();
        // Indexes 0 to 2 are read below, so fewer than three details would throw
        // IndexOutOfBoundsException; such a row is left unbound instead, and details beyond the
        // third are ignored.
        if (detailBeans.size() < 3) return;


        NavigationLayout navigationLayout = (NavigationLayout) helper.getView(R.id.navigationLayout_page_left);
        String label = item.getLabel();
        navigationLayout.setLeftText(label);


        BookCityEntity.DataBean.DetailBean bookBean = detailBeans.get(0);
        ImageView imageView = (ImageView) helper.getView(R.id.left_bookImage_imageView);
        RequestManager mgr = Glide.with(helper.itemView.getContext());
        // The cover URL is the image host prefix joined to the relative cover path, and the
        // placeholder shows until the image loads.
        mgr.load(AppConstants.imageHost + bookBean.getCover())
                .apply(new RequestOptions().placeholder(R.mipmap.ic_book_loading))
                .into(imageView);


        // Special entries show their subtitle, while ordinary books show the description with
        // every whitespace character removed, so "A  b\n c" becomes "Abc".
        if (bookBean.getIs_special() == 1) {
            helper.setText(R.id.left_bookName_textView, bookBean.getName().trim())
                    .setText(R.id.left_about_textView, bookBean.getSubtitle().trim());
        } else {
            helper.setText(R.id.left_bookName_textView, bookBean.getName().trim())
                    .setText(R.id.left_about_textView, bookBean.getDescription().replaceAll("\\s*", ""));
        }


        // Only the cover is clickable, not the whole row; the listener captures this bind's book
        // and position and is replaced on each rebind.
        imageView.setOnClickListener(v -> onFirstBookClick(helper, bookBean, position, v));
        // A display is reported on every bind, so scrolling a row back into view reports it again.
        RecommendManager.reportShow(bookBean.getId());


        fillByBookBean(helper, detailBeans, position);
    }

    /**
     * Binds the two right-hand books from detail indexes 1 and 2 the same way as the first but
     * with a different placeholder image, relying on convert's size check.
     */
    private void fillByBookBean(BaseViewHolder helper, List<BookCityEntity.DataBean.DetailBean> detailBeans, int position) {
        BookCityEntity.DataBean.DetailBean bookBean = detailBeans.get(1);
        ImageView imageView = (ImageView) helper.getView(R.id.right_bookImage_top_imageView);
        RequestManager mgr = Glide.with(helper.itemView.getContext());
        mgr.load(AppConstants.imageHost + bookBean.getCover())
                .apply(new RequestOptions().placeholder(R.mipmap.ic_h_loading))
                .into(imageView);


        if (bookBean.getIs_special() == 1) {
            helper.setText(R.id.right_bookName_top_textView, bookBean.getName().trim())
                    .setText(R.id.right_about_top_textView, bookBean.getSubtitle().trim());
        } else {
            helper.setText(R.id.right_bookName_top_textView, bookBean.getName().trim())
                    .setText(R.id.right_about_top_textView, bookBean.getDescription().replaceAll("\\s*", ""));
        }

        imageView.setOnClickListener(v -> onSecondBookClick(helper, bookBean, position, v));
        RecommendManager.reportShow(bookBean.getId());


        BookCityEntity.DataBean.DetailBean bookDownBean = detailBeans.get(2);
        ImageView imageViewDown = (ImageView) helper.getView(R.id.right_bookImage_down_imageView);
        RequestManager mgr2 = Glide.with(helper.itemView.getContext());
        mgr2.load(AppConstants.imageHost + bookDownBean.getCover())
                .apply(new RequestOptions().placeholder(R.mipmap.ic_h_loading))
                .into(imageViewDown);


        if (bookDownBean.getIs_special() == 1) {
            helper.setText(R.id.right_bookName_down_textView, bookDownBean.getName().trim())
                    .setText(R.id.right_about_down_textView, bookDownBean.getSubtitle().trim());
        } else {
            helper.setText(R.id.right_bookName_down_textView, bookDownBean.getName().trim())
                    .setText(R.id.right_about_down_textView, bookDownBean.getDescription().replaceAll("\\s*", ""));
        }

        imageViewDown.setOnClickListener(v -> onThirdBookClick(helper, bookDownBean, position, v));
        RecommendManager.reportShow(bookDownBean.getId());
    }


    private void onFirstBookClick(BaseViewHolder helper, BookCityEntity.DataBean.DetailBean bookBean, int position, View view) {
        openBookDetail(helper, bookBean, position);
    }

    private void onSecondBookClick(BaseViewHolder helper, BookCityEntity.DataBean.DetailBean bookBean, int position, View view) {
        openBookDetail(helper, bookBean, position);
    }

    private void onThirdBookClick(BaseViewHolder helper, BookCityEntity.DataBean.DetailBean bookBean, int position, View view) {
        openBookDetail(helper, bookBean, position);
    }



    /**
     * Logs a position event whose BookFrom looks like "home—Left-5" for tag "home" at position 5,
     * then a second event without the position whose name depends on is_special, and only then
     * starts the screen.
     */
    private void openBookDetail(BaseViewHolder helper, BookCityEntity.DataBean.DetailBean bookBean, int position) {
        //stat
        Map<String, String> paramsPosition = new HashMap<>();
        paramsPosition.put("BookName", bookBean.getName());
        paramsPosition.put("BookFrom", fromTag + "—Left-" + position);
        AnalyticsTracker.getInstance(helper.itemView.getContext()).logEventWithParams("stat_to_book_detail_position", paramsPosition);

        Map<String, String> params = new HashMap<>();
        params.put("BookName", bookBean.getName());
        params.put("BookFrom", fromTag + "—Left");
        if (bookBean.getIs_special() == 1) {
            //stat
            AnalyticsTracker.getInstance(helper.itemView.getContext()).logEventWithParams("to_special_detail", params);
            //push
            Intent intent = new Intent(helper.itemView.getContext(), SpecialDetailActivity.class);
            // The keys are spelled as they stand here; the special detail screen receives the id
            // and the name as its title.
            intent.putExtra("specail_id", bookBean.getId());
            intent.putExtra("specail_title", bookBean.getName());
            helper.itemView.getContext().startActivity(intent);
        } else {
            //stat
            AnalyticsTracker.getInstance(helper.itemView.getContext()).logEventWithParams("to_book_detail", params);
            // Only ordinary books also log the book_city_to_book_detail value event; special
            // entries do not.
            AnalyticsTracker.getInstance(helper.itemView.getContext()).logEventWithValue("book_city_to_book_detail", fromTag + "—Left");
            //push
            Intent intent = new Intent(helper.itemView.getContext(), BookDetailActivity.class);
            intent.putExtra("book_id", bookBean.getId());
            // Unlike the second analytics event, the book_from extra keeps the position suffix.
            intent.putExtra("book_from", fromTag + "—Left-" + position);
            helper.itemView.getContext().startActivity(intent);
        }
        // Runs after the activity start request in both branches, reporting whichever id was
        // opened.
        RecommendManager.reportDetailPageShow(bookBean.getId());
    }
}
