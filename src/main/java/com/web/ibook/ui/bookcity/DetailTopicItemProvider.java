/*
 * Renders a type-9 book-city row from the first element of the item's detail list: a title in a
 * NavigationLayout, a centre-cropped Glide banner, and a divider hidden on the first row. Tapping
 * the banner goes through navigate, which logs analytics events tagged with sourcePrefix and the
 * row position. It then opens a special-topic page or a book detail page, depending on that
 * detail's is_special flag.
 */
package com.web.ibook.ui.bookcity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.novel.hongdou.free.R;
import com.web.ibook.constant.AppConstants;
import com.web.ibook.analytics.AnalyticsTracker;
import com.web.ibook.entity.BookCityEntity;
import com.web.ibook.ui.activity.BookDetailActivity;
import com.web.ibook.ui.activity.SpecialDetailActivity;
import com.web.ibook.widget.NavigationLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * Detail中的Topic
 */
public class DetailTopicItemProvider extends BookCityBaseProvider<BookCityEntity.DataBean, BaseViewHolder> {

    /**
     * Leads every BookFrom analytics value and the book_from extra built in navigate.
     */
    private String sourcePrefix;

    public DetailTopicItemProvider(String sourcePrefix) {
        this.sourcePrefix = sourcePrefix;
    }

    @Override
    public void convert(final BaseViewHolder helper, final BookCityEntity.DataBean item, final int position) {
        // Only type 9, matching getItemType, is bound; any other type returns before touching the
        // views.
        if (item.getType() != 9) {
            return;
        }
        View topic_line = helper.getView(R.id.topic_line);
        // The first row shows no top divider line; every later row does.
        if (position == 0) {
            topic_line.setVisibility(View.GONE);
        } else {
            topic_line.setVisibility(View.VISIBLE);
        }

        NavigationLayout navigationLayout = (NavigationLayout) helper.getView(R.id.navigationLayout_page_topic);
        // Requires getDetail() to hold at least one element; only element 0 is read, here and in
        // navigate.
        navigationLayout.setLeftText(item.getDetail().get(0).getName());
        ImageView topic_imageView = (ImageView) helper.getView(R.id.topic_imageView);

        // The URL is imageHost followed by the banner path, and the placeholder shows until
        // loading finishes.
        Glide.with(helper.itemView.getContext()).load(AppConstants.imageHost + item.getDetail().get(0).getBanner())
                .apply(new RequestOptions().placeholder(R.mipmap.ic_book_loading).centerCrop()).into(topic_imageView);
        // The lambda captures the position from this bind, so navigation reports the position the
        // row had when last bound.
        topic_imageView.setOnClickListener(v -> onTopicClick(helper, item, position, v));
    }

    private void onTopicClick(BaseViewHolder helper, BookCityEntity.DataBean item, int position, View v) {
        navigate(helper, item, position);
    }

    @Override
    public int getLayoutId() {
        return R.layout.book_city_page_topic;
    }

    @Override
    public int getItemType() {
        return 9;
    }

    /**
     * Logs a position-tagged event first, then an event without the position whose name depends on
     * the special flag, then starts the chosen activity from the item view's context.
     */
    private void navigate(BaseViewHolder helper, BookCityEntity.DataBean item, int position) {
        //bookName和position
        Map<String, String> value = new HashMap<>();
        value.put("BookName", item.getDetail().get(0).getName());
        // Example: prefix "home" at position 3 gives "home—topic-3".
        value.put("BookFrom", sourcePrefix + "—topic-" + position);
        AnalyticsTracker.getInstance(helper.itemView.getContext()).logEventWithParams("stat_to_book_detail_position", value);

        Map<String, String> value1 = new HashMap<>();
        value1.put("BookName", item.getDetail().get(0).getName());
        value1.put("BookFrom", sourcePrefix + "—topic");
        // A value of 1 opens SpecialDetailActivity with the detail's id and name; any other value
        // opens BookDetailActivity.
        if (item.getDetail().get(0).getIs_special() == 1) {
            AnalyticsTracker.getInstance(helper.itemView.getContext()).logEventWithParams("to_special_detail", value1);
            Intent intent = new Intent(helper.itemView.getContext(), SpecialDetailActivity.class);
            intent.putExtra("specail_id", item.getDetail().get(0).getId());
            intent.putExtra("specail_title", item.getDetail().get(0).getName());
            helper.itemView.getContext().startActivity(intent);
        } else {
            AnalyticsTracker.getInstance(helper.itemView.getContext()).logEventWithParams("to_book_detail", value1);
            // The book path logs one more event whose value is only the prefix plus "—topic".
            AnalyticsTracker.getInstance(helper.itemView.getContext()).logEventWithValue("book_city_to_book_detail", sourcePrefix + "—topic");
            Intent intent = new Intent(helper.itemView.getContext(), BookDetailActivity.class);
            intent.putExtra("book_id", item.getDetail().get(0).getId());
            // Carries the same position-tagged string that was logged first.
            intent.putExtra("book_from", sourcePrefix + "—topic-" + position);
            helper.itemView.getContext().startActivity(intent);
        }
    }
}
