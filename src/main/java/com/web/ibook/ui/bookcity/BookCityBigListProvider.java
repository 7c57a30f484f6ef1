/*
 * Binds a type 7 book-city row that shows a single featured book: its cover, name, description
 * with whitespace removed, author, word count in units of ten thousand, and a finished or
 * serializing tag. Each bind reports the book as shown to RecommendManager and puts a click
 * listener on the row. A click goes through onDetailClick to openBookDetail. That method logs
 * three analytics events tagged with categoryFrom and the row position, opens BookDetailActivity
 * and reports a detail-page view.
 */
package com.web.ibook.ui.bookcity;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.novel.hongdou.free.R;
import com.web.ibook.analytics.AnalyticsTracker;
import com.web.ibook.base.BaseApplication;
import com.web.ibook.constant.AppConstants;
import com.web.ibook.entity.BookCityEntity;
import com.web.ibook.recommend.RecommendManager;
import com.web.ibook.ui.activity.BookDetailActivity;
import com.web.ibook.widget.NavigationLayout;

import java.util.HashMap;
import java.util.Map;

public class BookCityBigListProvider extends BookCityBaseProvider<BookCityEntity.DataBean, BaseViewHolder> {

    /**
     * Source tag set once at construction; it prefixes every BookFrom value and the book_from
     * extra sent on click.
     */
    private String categoryFrom;

    public BookCityBigListProvider(String categoryFrom){
        this.categoryFrom = categoryFrom;
    }

    @Override
    public int getItemType() {
        // Must match the type checked at the top of convert; rows of any other type are skipped
        // there.
        return 7;
    }

    @Override
    public int getLayoutId() {
        return R.layout.book_city_big_list_layout;
    }

    /**
     * Reloaded from resources on every bind rather than once, so it is set before the format call
     * below runs.
     */
    private String wordCountFormat;

    @Override
    public void convert(BaseViewHolder helper, final BookCityEntity.DataBean data, final int position) {
        if(data.getType() != 7){
            return;
        }
        NavigationLayout navigationLayout_big_list = (NavigationLayout) helper.getView(R.id.navigationLayout_big_list);
        LinearLayout big_list_layout = (LinearLayout) helper.getView(R.id.big_list_layout);
        // A null label hides the whole header block; any non-null label, even an empty one, shows
        // it.
        if(data.getLabel() != null){
            navigationLayout_big_list.setLeftText(data.getLabel());
            big_list_layout.setVisibility(View.VISIBLE);
        }else{
            big_list_layout.setVisibility(View.GONE);
        }
        wordCountFormat = BaseApplication.getAppContext().getResources().getString(R.string.word_count_format);
        // Only the first detail entry is shown; an empty detail list makes get(0) throw.
        final BookCityEntity.DataBean.DetailBean detailBean = data.getDetail().get(0);
        ImageView imageView = (ImageView) helper.getView(R.id.extract_child_main_imageView);
        Glide.with(helper.itemView.getContext())
                .load(AppConstants.imageHost + detailBean.getCover())
                .apply(new RequestOptions().placeholder(R.mipmap.ic_book_loading))
                .into(imageView);

        // The pattern \\s* strips every whitespace character from the description, including inner
        // spaces and line breaks. The word count is divided by 10000f, so 123456 becomes 12.3456
        // before the format string renders it.
        helper.setText(R.id.extract_child_bookName_textView, detailBean.getName().trim())
                .setText(R.id.extract_child_about_textView, detailBean.getDescription().replaceAll("\\s*", ""))
                .setText(R.id.extract_child_author_textView, detailBean.getAuthor().trim())
                .setText(R.id.extract_child_wordCount_textView, String.format(wordCountFormat, detailBean.getWord_count() / 10000f));

        TextView statusTextView = (TextView) helper.getView(R.id.extract_child_stats_textView);
        setStatusTag(statusTextView, detailBean);
        // The lambda captures this bind's detail and position, so a recycled holder gets a fresh
        // listener on each bind.
        helper.getView(R.id.list_root_layout).setOnClickListener(v -> onDetailClick(helper, detailBean, position, v));

        // Runs on every bind, so a row that scrolls back into view is reported again.
        RecommendManager.reportShow(detailBean.getId());
    }

    private void onDetailClick(BaseViewHolder helper, final BookCityEntity.DataBean.DetailBean detailBean, int position, View view) {
        openBookDetail(helper, detailBean.getId(), detailBean.getName(), position);
    }

    private void setStatusTag(TextView statusTextView, BookCityEntity.DataBean.DetailBean detailBean) {
        // Only the value 1 counts as finished; every other value, including 0, gets the
        // serializing text, colour and background.
        if (detailBean.getFinished() == 1) {
            statusTextView.setText(R.string.finish);
            statusTextView.setTextColor(ContextCompat.getColor(statusTextView.getContext(), R.color.common_h2));
            statusTextView.setBackgroundResource(R.drawable.shape_tag_finish_bg);
        } else {
            statusTextView.setText(R.string.serialize);
            statusTextView.setTextColor(ContextCompat.getColor(statusTextView.getContext(), R.color.serial_tag_bg));
            statusTextView.setBackgroundResource(R.drawable.shape_tag_serial_bg);
        }
    }
    private void openBookDetail(BaseViewHolder helper, String bookId, String bookName, int position) {
        Map<String, String> clickPositionParams = new HashMap<String, String>();
        clickPositionParams.put("BookName", bookName);
        // With categoryFrom "X" and position 3 this is "X—bigList-3"; the second event below drops
        // the position.
        clickPositionParams.put("BookFrom", categoryFrom + "—bigList-" + position);
        AnalyticsTracker.getInstance(helper.itemView.getContext()).logEventWithParams("stat_to_book_detail_position", clickPositionParams);
        Map<String, String> clickPhoneParams = new HashMap<String, String>();
        clickPhoneParams.put("BookName", bookName);
        clickPhoneParams.put("BookFrom", categoryFrom + "—bigList");
        AnalyticsTracker.getInstance(helper.itemView.getContext()).logEventWithParams("to_book_detail", clickPhoneParams);
        AnalyticsTracker.getInstance(helper.itemView.getContext()).logEventWithValue("book_city_to_book_detail", categoryFrom + "—bigList");
        Intent intent = new Intent(helper.itemView.getContext(), BookDetailActivity.class);
        intent.putExtra("book_id", bookId);
        intent.putExtra("book_from", categoryFrom + "—bigList-" + position);
        helper.itemView.getContext().startActivity(intent);
        // Reported right after the launch is requested, since startActivity does not wait for the
        // new screen to appear.
        RecommendManager.reportDetailPageShow(bookId);
    }
}
