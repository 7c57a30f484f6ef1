/*
 * Renders a type-16 book-city row straight from the item's own name and banner: a title in a
 * NavigationLayout, a Glide banner over a placeholder, and a divider hidden on the first row.
 * Tapping the banner goes through navigate, which logs analytics tagged with sourcePrefix and
 * "—topic-tab". It then opens a special-topic page or a book detail page, depending on the item's
 * is_special flag.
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

public class TopicItemProvider extends BookCityBaseProvider<BookCityEntity.DataBean, BaseViewHolder> {

    /**
     * Leads every BookFrom value and the book_from extra built in navigate.
     */
    private String sourcePrefix;

    public TopicItemProvider(String sourcePrefix) {
        this.sourcePrefix = sourcePrefix;
    }

    @Override
    public void convert(final BaseViewHolder helper, final BookCityEntity.DataBean item, final int position) {
        // Only type 16, matching getItemType, is bound; any other type returns before touching the
        // views.
        if (item.getType()!=16){
            return;
        }
        View topic_line = helper.getView(R.id.topic_line);
        // The first row hides its top divider line; every later row shows it.
        if (position == 0) {
            topic_line.setVisibility(View.GONE);
        } else {
            topic_line.setVisibility(View.VISIBLE);
        }
        NavigationLayout navigationLayout = (NavigationLayout) helper.getView(R.id.navigationLayout_page_topic);
        navigationLayout.setLeftText(item.getName());
        ImageView topic_imageView = (ImageView) helper.getView(R.id.topic_imageView);
        // Unlike the type-9 provider, fields come from the item itself, not its detail list, and
        // the image is not centre-cropped.
        Glide.with(helper.itemView.getContext()).load(AppConstants.imageHost + item.getBanner())
                .apply(new RequestOptions().placeholder(R.mipmap.ic_book_loading)).into(topic_imageView);
        // The lambda captures the position from this bind, and that value is reported on click.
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
        return 16;
    }

    /**
     * Logs a position-tagged event, then a flag-dependent event without the position, then starts
     * the matching activity from the item view's context.
     */
    private void navigate(BaseViewHolder helper, BookCityEntity.DataBean item, int position) {
        //bookName和position

        Map<String, String> value = new HashMap<>();
        value.put("BookName", item.getName());
        // Example: prefix "home" at position 4 gives "home—topic-tab-4".
        value.put("BookFrom", sourcePrefix + "—topic-tab-" + position);
        AnalyticsTracker.getInstance(helper.itemView.getContext()).logEventWithParams("stat_to_book_detail_position", value);

        Map<String, String> value1 = new HashMap<>();
        value1.put("BookName", item.getName());
        value1.put("BookFrom", sourcePrefix + "—topic-tab");
        // A value of 1 opens SpecialDetailActivity; any other value opens BookDetailActivity.
        if (item.getIs_special() == 1) {
            AnalyticsTracker.getInstance(helper.itemView.getContext()).logEventWithParams("to_special_detail", value1);
            Intent intent = new Intent(helper.itemView.getContext(), SpecialDetailActivity.class);
            intent.putExtra("specail_id", item.getId());
            // The title extra is a fixed string here, not the item's name as in the type-9
            // provider.
            intent.putExtra("specail_title", "专题详情");
            helper.itemView.getContext().startActivity(intent);
        } else {
            AnalyticsTracker.getInstance(helper.itemView.getContext()).logEventWithParams("to_book_detail", value1);
            AnalyticsTracker.getInstance(helper.itemView.getContext()).logEventWithValue("book_city_to_book_detail", sourcePrefix + "—topic-tab");
            Intent intent = new Intent(helper.itemView.getContext(), BookDetailActivity.class);
            intent.putExtra("book_id", item.getId());
            // Carries the same position-tagged string logged first.
            intent.putExtra("book_from", sourcePrefix + "—topic-tab-" + position);
            helper.itemView.getContext().startActivity(intent);
        }
    }
}
