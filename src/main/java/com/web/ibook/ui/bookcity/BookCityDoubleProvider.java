/*
 * Binds a type 5 book-city row that shows two entries side by side under a label, each with a
 * cover, a name and a one-line text. An entry flagged is_special 1 shows its trimmed subtitle;
 * other entries show their description with all whitespace removed. Both entries are reported as
 * shown on every bind. Clicks on either side go through openDetail. It logs a positional event,
 * then opens SpecialDetailActivity for special entries or BookDetailActivity for books, logging
 * different events for each, and finally reports a detail-page view.
 */
package com.web.ibook.ui.bookcity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.novel.hongdou.free.R;
import com.web.ibook.analytics.AnalyticsTracker;
import com.web.ibook.constant.AppConstants;
import com.web.ibook.entity.BookCityEntity;
import com.web.ibook.recommend.RecommendManager;
import com.web.ibook.ui.activity.BookDetailActivity;
import com.web.ibook.ui.activity.SpecialDetailActivity;
import com.web.ibook.widget.NavigationLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BookCityDoubleProvider extends BookCityBaseProvider<BookCityEntity.DataBean,BaseViewHolder>{

    /**
     * Source tag prefixed to every BookFrom value and to the book_from extra.
     */
    private String categoryFrom;
    public BookCityDoubleProvider(String categoryFrom){
        this.categoryFrom = categoryFrom;
    }

    @Override
    public int getItemType() {
        // Must equal the type checked at the top of convert.
        return 5;
    }

    @Override
    public int getLayoutId() {
        return R.layout.book_city_page_double;
    }

    @Override
    public void convert(BaseViewHolder helper, final BookCityEntity.DataBean data, final int position) {
        if(data.getType() != 5){
            return;
        }
        List<BookCityEntity.DataBean.DetailBean> detailBeanList = data.getDetail();
        int size = detailBeanList.size();
        // Exactly two entries are required; with none, one or three the method returns before
        // touching the views, so the holder keeps whatever it showed before.
        if(size != 2){
            return;
        }
        NavigationLayout navigationLayout_page_double = (NavigationLayout) helper.getView(R.id.navigationLayout_page_double);
        navigationLayout_page_double.setLeftText(data.getLabel());
        // Index 0 fills the left half and index 1 the right half.
        final BookCityEntity.DataBean.DetailBean leftDetail = detailBeanList.get(0);
        ImageView leftImageView = (ImageView) helper.getView(R.id.left_bookImage_imageView);
        Glide.with(helper.itemView.getContext())
                .load(AppConstants.imageHost + leftDetail.getCover())
                .apply(new RequestOptions().placeholder(R.mipmap.ic_h_loading))
                .into(leftImageView);

        // Special entries use their subtitle, trimmed; other entries use the description with
        // every whitespace character stripped by \\s*.
        if(leftDetail.getIs_special() == 1){
            helper.setText(R.id.left_bookName_textView, leftDetail.getName().trim())
                    .setText(R.id.left_about_textView, leftDetail.getSubtitle().trim());
        }else{
            helper.setText(R.id.left_bookName_textView, leftDetail.getName().trim())
                    .setText(R.id.left_about_textView, leftDetail.getDescription().replaceAll("\\s*",""));
        }
        // The listener sits on the cover's container layout and captures this bind's entry and row
        // position.
        helper.getView(R.id.left_bookImage_layout).setOnClickListener(v -> onLeftItemClick(helper,leftDetail,position,v));
        // Each side is reported separately, once per bind.
        RecommendManager.reportShow(leftDetail.getId());
        final BookCityEntity.DataBean.DetailBean rightDetail = detailBeanList.get(1);
        ImageView rightImageView = (ImageView) helper.getView(R.id.right_bookImage_imageView);
        Glide.with(helper.itemView.getContext())
                .load(AppConstants.imageHost + rightDetail.getCover())
                .apply(new RequestOptions().placeholder(R.mipmap.ic_h_loading))
                .into(rightImageView);

        if(rightDetail.getIs_special() == 1){
            helper.setText(R.id.right_bookName_textView,rightDetail.getName().trim())
                    .setText(R.id.right_about_textView, rightDetail.getSubtitle().trim());
        }else{
            helper.setText(R.id.right_bookName_textView,rightDetail.getName().trim())
                    .setText(R.id.right_about_textView, rightDetail.getDescription().replaceAll("\\s*",""));
        }
        helper.getView(R.id.right_bookImage_layout).setOnClickListener(v -> onRightItemClick(helper,rightDetail,position,v));
        RecommendManager.reportShow(rightDetail.getId());
    }

    /**
     * The left and right handlers behave the same way; both hand off to openDetail with their own
     * entry.
     */
    private void onLeftItemClick(BaseViewHolder helper, final BookCityEntity.DataBean.DetailBean detailBean, int position, View view) {
        openDetail(helper,detailBean,position);
    }

    private void onRightItemClick(BaseViewHolder helper, final BookCityEntity.DataBean.DetailBean detailBean, int position, View view) {
        openDetail(helper,detailBean,position);
    }

    /**
     * The positional event is logged for both kinds of entry, e.g. "X—Double-2" for row 2 with
     * categoryFrom "X". The map without the position is then sent under an event name chosen by
     * the special flag.
     */
    private void openDetail(BaseViewHolder helper, BookCityEntity.DataBean.DetailBean detailBean, int position) {
        Map<String, String> clickPositionParams_page_double = new HashMap<String, String>();
        clickPositionParams_page_double.put("BookName", detailBean.getName());
        clickPositionParams_page_double.put("BookFrom", categoryFrom + "—Double-" + position);
        AnalyticsTracker.getInstance(helper.itemView.getContext()).logEventWithParams("stat_to_book_detail_position", clickPositionParams_page_double);
        Map<String, String> clickParams_page_double = new HashMap<String, String>();
        clickParams_page_double.put("BookName", detailBean.getName());
        clickParams_page_double.put("BookFrom", categoryFrom + "—Double");
        if (detailBean.getIs_special() == 1) {
            AnalyticsTracker.getInstance(helper.itemView.getContext()).logEventWithParams("to_special_detail", clickParams_page_double);
            Intent intentTemp = new Intent(helper.itemView.getContext(), SpecialDetailActivity.class);
            // Extras are read back by exact key, so these spellings tie this screen to
            // SpecialDetailActivity; special entries carry no book_from extra.
            intentTemp.putExtra("specail_id", detailBean.getId());
            intentTemp.putExtra("specail_title", detailBean.getName());
            helper.itemView.getContext().startActivity(intentTemp);
        } else {
            AnalyticsTracker.getInstance(helper.itemView.getContext()).logEventWithParams("to_book_detail", clickParams_page_double);
            // Only book entries get the book_city_to_book_detail event.
            AnalyticsTracker.getInstance(helper.itemView.getContext()).logEventWithValue("book_city_to_book_detail", categoryFrom + "—Double");
            Intent intent = new Intent(helper.itemView.getContext(), BookDetailActivity.class);
            intent.putExtra("book_id", detailBean.getId());
            intent.putExtra("book_from", categoryFrom + "—Double-" + position);
            helper.itemView.getContext().startActivity(intent);
        }
        // Runs in both branches, so a special entry's id is also reported as a detail-page view.
        RecommendManager.reportDetailPageShow(detailBean.getId());
    }
}
