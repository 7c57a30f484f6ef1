/*
 * Binds the featured section of the book city: one detailed entry with cover, name, description,
 * author, word count and status tag, followed by three horizontal covers with names. convert
 * checks the item type and that at least four details exist, then binds detail index 0 to the
 * detailed entry and indexes 1 to 3 to the horizontal covers. Every click handler passes the id
 * and name to openBookDetail, which logs analytics with "—top" source strings and opens the book
 * detail activity. Every bound book is reported through RecommendManager.reportShow.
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
import com.web.ibook.recommend.RecommendConfig;
import com.web.ibook.recommend.RecommendManager;
import com.web.ibook.widget.NavigationLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BookCityTopProvider extends BookCityBaseProvider<BookCityEntity.DataBean, BaseViewHolder> {
    /**
     * Package-private word count format, reloaded from application resources at the start of every
     * convert.
     */
    String wordCountFormat;
    /**
     * Created once per provider instance from a fresh RecommendConfig when the provider is
     * constructed.
     */
    private RecommendManager statHelper = RecommendManager.create(RecommendConfig.createConfig());
    /**
     * Prefix for analytics and book_from strings, combined with "—top" and the row position.
     */
    private String fromTag;
    public BookCityTopProvider(String tag) {
        this.fromTag = tag;
    }

    @Override
    public int getItemType() {
        // Must equal the type checked in convert and the key ProviderRegistry stores this provider
        // under.
        return 2;
    }

    @Override
    public int getLayoutId() {
        return R.layout.book_city_page_top;
    }

    @Override
    public void convert(BaseViewHolder helper, BookCityEntity.DataBean item, int position) {
        int view_type = item.getType();
        if (view_type != 2) return;

        wordCountFormat = BaseApplication.getAppContext().getResources().getString(R.string.word_count_format);
        List<BookCityEntity.DataBean.DetailBean> detailBeans = item.getDetail();

        // Four details are needed here, one more than the other sections, because indexes 0 to 3
        // are read; shorter rows are left unbound and extra details are ignored.
        if (detailBeans.size() < 4) return;

        NavigationLayout navigationLayout = (NavigationLayout) helper.getView(R.id.navigationLayout_page_top);
        String label = item.getLabel();
        navigationLayout.setLeftText(label);


        BookCityEntity.DataBean.DetailBean bookBean = detailBeans.get(0);
        ImageView imageView = (ImageView) helper.getView(R.id.extract_child_main_imageView);
        RequestManager mgr = Glide.with(helper.itemView.getContext());
        mgr.load(AppConstants.imageHost + bookBean.getCover())
                .apply(new RequestOptions().placeholder(R.mipmap.ic_book_loading))
                .into(imageView);
        // The description loses every whitespace character, so "A  b\n c" becomes "Abc"; the word
        // count is divided by ten thousand as a float, so 85,000 words passes 8.5 to the format.
        helper.setText(R.id.extract_child_bookName_textView, bookBean.getName().trim())
                .setText(R.id.extract_child_about_textView, bookBean.getDescription().replaceAll("\\s*", ""))
                .setText(R.id.extract_child_author_textView, bookBean.getAuthor().trim())
                .setText(R.id.extract_child_wordCount_textView, String.format(wordCountFormat, (float) bookBean.getWord_count() / 10000));


        TextView statusTextView = (TextView) helper.getView(R.id.extract_child_stats_textView);
        setStatusTag(statusTextView, bookBean);


        // The detailed entry is clickable across its whole root layout, while the three horizontal
        // entries respond only on their cover images.
        helper.getView(R.id.list_root_layout).setOnClickListener(v -> onFirstBookClick(helper, bookBean, position, v));
        RecommendManager.reportShow(bookBean.getId());


        ImageView imageViewFirst = (ImageView) helper.getView(R.id.extract_horizontal_first_imageView);
        TextView textViewFirst = (TextView) helper.getView(R.id.extract_horizontal_first_textView);
        BookCityEntity.DataBean.DetailBean f_book = detailBeans.get(1);
        Glide.with(helper.itemView.getContext()).load(AppConstants.imageHost + f_book.getCover())
                .apply(new RequestOptions().placeholder(R.mipmap.ic_book_loading))
                .into(imageViewFirst);
        // Horizontal titles are set without trimming, unlike the detailed entry's name.
        textViewFirst.setText(f_book.getName());
        imageViewFirst.setOnClickListener(v -> onSecondBookClick(helper, f_book, position, v));
        RecommendManager.reportShow(f_book.getId());


        ImageView imageViewSecond = (ImageView) helper.getView(R.id.extract_horizontal_second_imageView);
        TextView textViewSecond = (TextView) helper.getView(R.id.extract_horizontal_second_textView);

        BookCityEntity.DataBean.DetailBean sec_book = detailBeans.get(2);
        Glide.with(helper.itemView.getContext()).load(AppConstants.imageHost + sec_book.getCover())
                .apply(new RequestOptions().placeholder(R.mipmap.ic_book_loading))
                .into(imageViewSecond);
        textViewSecond.setText(sec_book.getName());
        imageViewSecond.setOnClickListener(v -> onThirdBookClick(helper, sec_book, position, v));
        RecommendManager.reportShow(sec_book.getId());


        ImageView imageViewThird = (ImageView) helper.getView(R.id.extract_horizontal_third_imageView);
        TextView textViewThird = (TextView) helper.getView(R.id.extract_horizontal_third_textView);
        BookCityEntity.DataBean.DetailBean thr_book = detailBeans.get(3);

        Glide.with(helper.itemView.getContext()).load(AppConstants.imageHost + thr_book.getCover())
                .apply(new RequestOptions().placeholder(R.mipmap.ic_book_loading))
                .into(imageViewThird);
        textViewThird.setText(thr_book.getName());
        // Detail index 3 goes to the fourth click handler; handler numbering runs one ahead of the
        // first, second and third view names.
        imageViewThird.setOnClickListener(v -> onFourthBookClick(helper, thr_book, position, v));
        RecommendManager.reportShow(thr_book.getId());
    }

    private void onFirstBookClick(BaseViewHolder helper, BookCityEntity.DataBean.DetailBean bookBean, int position, View view) {
        openBookDetail(helper, bookBean.getId(), bookBean.getName(), position);
    }

    private void onSecondBookClick(BaseViewHolder helper, BookCityEntity.DataBean.DetailBean bookBean, int position, View view) {
        openBookDetail(helper, bookBean.getId(), bookBean.getName(), position);
    }

    private void onThirdBookClick(BaseViewHolder helper, BookCityEntity.DataBean.DetailBean bookBean, int position, View view) {
        openBookDetail(helper, bookBean.getId(), bookBean.getName(), position);
    }

    private void onFourthBookClick(BaseViewHolder helper, BookCityEntity.DataBean.DetailBean bookBean, int position, View view) {
        openBookDetail(helper, bookBean.getId(), bookBean.getName(), position);
    }


    /**
     * Takes the id and name rather than the bean, so there is no is_special branch and every tap
     * opens BookDetailActivity. For tag "home" at position 0, the position event and the book_from
     * extra carry "home—top-0" and the other two events carry "home—top".
     */
    private void openBookDetail(BaseViewHolder helper, String bookId, String bookName, int position) {
        //stat
        Map<String, String> paramsPosition = new HashMap<>();
        paramsPosition.put("BookName", bookName);
        paramsPosition.put("BookFrom", fromTag + "—top-" + position);
        AnalyticsTracker.getInstance(helper.itemView.getContext()).logEventWithParams("stat_to_book_detail_position", paramsPosition);


        Map<String, String> params = new HashMap<>();
        params.put("BookName", bookName);
        params.put("BookFrom", fromTag + "—top");
        AnalyticsTracker.getInstance(helper.itemView.getContext()).logEventWithParams("to_book_detail", params);
        AnalyticsTracker.getInstance(helper.itemView.getContext()).logEventWithValue("book_city_to_book_detail", fromTag + "—top");
        //push
        Intent intent = new Intent(helper.itemView.getContext(), BookDetailActivity.class);
        intent.putExtra("book_id", bookId);
        intent.putExtra("book_from", fromTag + "—top-" + position);
        helper.itemView.getContext().startActivity(intent);
        // Reported after the activity start request, once per tap.
        RecommendManager.reportDetailPageShow(bookId);
    }


    /**
     * Only finished == 1 shows the finished tag and any other value shows serializing; both
     * branches set text, color and background so a recycled view keeps no leftover state.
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
}
