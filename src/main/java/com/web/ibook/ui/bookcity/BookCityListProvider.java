/*
 * Binds a three-book vertical list section of the book city, each entry showing cover, name,
 * whitespace-stripped description, author, word count and a finished or serializing tag. convert
 * checks the item type and that at least three details exist, sets the header label, binds the
 * first entry and passes the list to fillByBookBean for the second and third. Each whole entry
 * layout is clickable and leads to openBookDetail, which logs analytics with "—List" source
 * strings and opens the book detail activity; no is_special branch exists here. Each bound book is
 * reported through RecommendManager.reportShow.
 */
package com.web.ibook.ui.bookcity;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.novel.hongdou.free.R;
import com.web.ibook.base.BaseApplication;
import com.web.ibook.entity.BookCityEntity;
import com.web.ibook.ui.activity.BookDetailActivity;
import com.web.ibook.analytics.AnalyticsTracker;
import com.web.ibook.constant.AppConstants;
import com.web.ibook.recommend.RecommendManager;
import com.web.ibook.widget.NavigationLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BookCityListProvider extends BookCityBaseProvider<BookCityEntity.DataBean, BaseViewHolder> {
    /**
     * Word count format, reloaded from application resources at the start of every convert;
     * fillByBookBean reads it, so that load must come first.
     */
    private String wordCountFormat;
    /**
     * Prefix for analytics and book_from strings, combined with "—List" and the row position.
     */
    private String fromTag;

    public BookCityListProvider(String tag) {
        this.fromTag = tag;
    }

    @Override
    public int getItemType() {
        // Must equal the type checked in convert and the key under which ProviderRegistry stores
        // this provider.
        return 4;
    }

    @Override
    public int getLayoutId() {
        return R.layout.book_city_page_list;
    }

    @Override
    public void convert(BaseViewHolder helper, BookCityEntity.DataBean item, int position) {
        int view_type = item.getType();
        if (view_type != 4) return;

        wordCountFormat = BaseApplication.getAppContext().getResources().getString(R.string.word_count_format);
        List<BookCityEntity.DataBean.DetailBean> detailBeans = item.getDetail();

        // Indexes 0 to 2 are read, so a row with fewer than three details is left unbound rather
        // than throwing IndexOutOfBoundsException; extra details are ignored.
        if (detailBeans.size() < 3) return;

        NavigationLayout navigationLayout = (NavigationLayout) helper.getView(R.id.navigationLayout_page_list);
        String label = item.getLabel();
        navigationLayout.setLeftText(label);


        BookCityEntity.DataBean.DetailBean bookBean = detailBeans.get(0);
        ImageView imageView = (ImageView) helper.getView(R.id.extract_child_main_imageView_1);
        RequestManager mgr = Glide.with(helper.itemView.getContext());
        mgr.load(AppConstants.imageHost + bookBean.getCover())
                .apply(new RequestOptions().placeholder(R.mipmap.ic_book_loading))
                .into(imageView);
        // Word count is shown in units of ten thousand: 1,234,567 words becomes 123.4567f, which
        // the resource format then renders, and the float cast keeps the fraction that integer
        // division would drop.
        helper.setText(R.id.extract_child_bookName_textView_1, bookBean.getName().trim())
                .setText(R.id.extract_child_about_textView_1, bookBean.getDescription().replaceAll("\\s*", ""))
                .setText(R.id.extract_child_author_textView_1, bookBean.getAuthor().trim())
                .setText(R.id.extract_child_wordCount_textView_1, String.format(wordCountFormat, (float) bookBean.getWord_count() / 10000));
        TextView statusTextView = (TextView) helper.getView(R.id.extract_child_stats_textView_1);
        setStatusTag(statusTextView, bookBean);


        // The listener sits on the entry's whole root layout, so a tap anywhere on it opens the
        // detail; it captures this bind's book and position.
        helper.getView(R.id.list_root_layout_1).setOnClickListener(v -> onFirstBookClick(helper, bookBean, position, v));
        // A display is reported on each bind, including rebinds when the row scrolls back into
        // view.
        RecommendManager.reportShow(bookBean.getId());


        fillByBookBean(helper, detailBeans, position);
    }

    /**
     * Binds entries two and three from detail indexes 1 and 2 into the _2 and _3 views exactly
     * like the first, depending on convert's size check and on wordCountFormat already being
     * loaded.
     */
    private void fillByBookBean(BaseViewHolder helper, List<BookCityEntity.DataBean.DetailBean> detailBeans, int position) {
        BookCityEntity.DataBean.DetailBean bookBean = detailBeans.get(1);
        ImageView imageView = (ImageView) helper.getView(R.id.extract_child_main_imageView_2);
        RequestManager mgr = Glide.with(helper.itemView.getContext());
        mgr.load(AppConstants.imageHost + bookBean.getCover())
                .apply(new RequestOptions().placeholder(R.mipmap.ic_book_loading))
                .into(imageView);
        helper.setText(R.id.extract_child_bookName_textView_2, bookBean.getName().trim())
                .setText(R.id.extract_child_about_textView_2, bookBean.getDescription().replaceAll("\\s*", ""))
                .setText(R.id.extract_child_author_textView_2, bookBean.getAuthor().trim())
                .setText(R.id.extract_child_wordCount_textView_2, String.format(wordCountFormat, (float) bookBean.getWord_count() / 10000));
        TextView statusTextView2 = (TextView) helper.getView(R.id.extract_child_stats_textView_2);
        setStatusTag(statusTextView2, bookBean);

        helper.getView(R.id.list_root_layout_2).setOnClickListener(v -> onSecondBookClick(helper, bookBean, position, v));
        RecommendManager.reportShow(bookBean.getId());


        BookCityEntity.DataBean.DetailBean bookDownBean = detailBeans.get(2);
        ImageView imageViewDown = (ImageView) helper.getView(R.id.extract_child_main_imageView_3);
        RequestManager mgr2 = Glide.with(helper.itemView.getContext());
        mgr2.load(AppConstants.imageHost + bookDownBean.getCover())
                .apply(new RequestOptions().placeholder(R.mipmap.ic_book_loading))
                .into(imageViewDown);
        helper.setText(R.id.extract_child_bookName_textView_3, bookDownBean.getName().trim())
                .setText(R.id.extract_child_about_textView_3, bookDownBean.getDescription().replaceAll("\\s*", ""))
                .setText(R.id.extract_child_author_textView_3, bookDownBean.getAuthor().trim())
                .setText(R.id.extract_child_wordCount_textView_3, String.format(wordCountFormat, (float) bookDownBean.getWord_count() / 10000));


        TextView statusTextView3 = (TextView) helper.getView(R.id.extract_child_stats_textView_3);
        setStatusTag(statusTextView3, bookDownBean);


        helper.getView(R.id.list_root_layout_3).setOnClickListener(v -> onThirdBookClick(helper, bookDownBean, position, v));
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
     * Only finished == 1 counts as finished; any other value, including 0, shows the serializing
     * tag. Text, color and background are set in both branches, so a recycled view keeps nothing
     * from the other state.
     */
    private void setStatusTag(TextView statusTextView, BookCityEntity.DataBean.DetailBean bookBean) {
        if (bookBean.getFinished() == 1) {
            //完结
            statusTextView.setText(R.string.finish);
            statusTextView.setTextColor(ContextCompat.getColor(statusTextView.getContext(), R.color.common_h2));
            statusTextView.setBackgroundResource(R.drawable.shape_tag_finish_bg);
        } else {
            //连载中
            statusTextView.setText(R.string.serialize);
            statusTextView.setTextColor(ContextCompat.getColor(statusTextView.getContext(), R.color.serial_tag_bg));
            statusTextView.setBackgroundResource(R.drawable.shape_tag_serial_bg);
        }
    }


    /**
     * Logs a position event whose BookFrom looks like "home—List-2" for tag "home" at position 2,
     * then a general event and a value event without the position, and finally opens
     * BookDetailActivity.
     */
    private void openBookDetail(BaseViewHolder helper, BookCityEntity.DataBean.DetailBean bookBean, int position) {
        String bookId = bookBean.getId();
        String bookName = bookBean.getName();
        //stat
        Map<String, String> paramsPosition = new HashMap<>();
        paramsPosition.put("BookName", bookName);
        paramsPosition.put("BookFrom", fromTag + "—List-" + position);
        AnalyticsTracker.getInstance(helper.itemView.getContext()).logEventWithParams("stat_to_book_detail_position", paramsPosition);


        Map<String, String> params = new HashMap<>();
        params.put("BookName", bookName);
        params.put("BookFrom", fromTag + "—List");
        AnalyticsTracker.getInstance(helper.itemView.getContext()).logEventWithParams("to_book_detail", params);
        AnalyticsTracker.getInstance(helper.itemView.getContext()).logEventWithValue("book_city_to_book_detail", fromTag + "—List");
        //push
        Intent intent = new Intent(helper.itemView.getContext(), BookDetailActivity.class);
        intent.putExtra("book_id", bookId);
        // The book_from extra keeps the position suffix that the general events drop.
        intent.putExtra("book_from", fromTag + "—List-" + position);
        helper.itemView.getContext().startActivity(intent);
        // Reported after the activity start request, once for every tap.
        RecommendManager.reportDetailPageShow(bookId);
    }
}
