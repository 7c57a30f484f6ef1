/*
 * Binds a type 6 book-city row laid out as a grid of up to six books in two rows of three, each
 * cell showing a cover and a name. With fewer than three entries nothing is bound, and with three
 * to five only the first row is shown. With six or more, the first six fill both rows and the rest
 * are ignored. Each bound cell is reported as shown and gets a click listener on its cover image.
 * All six click handlers lead to openBookDetail, which logs three analytics events, opens
 * BookDetailActivity and reports a detail-page view.
 */
package com.web.ibook.ui.bookcity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.novel.hongdou.free.R;
import com.web.ibook.analytics.AnalyticsTracker;
import com.web.ibook.constant.AppConstants;
import com.web.ibook.entity.BookCityEntity;
import com.web.ibook.recommend.RecommendManager;
import com.web.ibook.ui.activity.BookDetailActivity;
import com.web.ibook.widget.NavigationLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BookCityGridProvider extends BookCityBaseProvider<BookCityEntity.DataBean,BaseViewHolder>{

    /**
     * Source tag used in every BookFrom value and in the book_from extra.
     */
    private String categoryFrom;
    public BookCityGridProvider(String categoryFrom){
        this.categoryFrom = categoryFrom;
    }

    @Override
    public int getItemType() {
        // Must equal the type checked at the top of convert.
        return 6;
    }

    @Override
    public int getLayoutId() {
        return R.layout.book_city_page_grid;
    }

    @Override
    public void convert(BaseViewHolder helper, final BookCityEntity.DataBean data, final int position) {
        // Rows of another type are left unbound.
        if(data.getType() != 6){
            return;
        }
        List<BookCityEntity.DataBean.DetailBean> detailBeens = data.getDetail();
        int detailsSize = detailBeens.size();
        // Below three entries the method returns before any view is touched, so a recycled holder
        // keeps its previous content and listeners.
        if(detailsSize < 3){
            return;
        }
        NavigationLayout navigationLayout_page_grid = (NavigationLayout) helper.getView(R.id.navigationLayout_page_grid);
        navigationLayout_page_grid.setLeftText(data.getLabel());
        // This first visibility decision is provisional: more than three entries shows row two
        // here, but the check further down hides it again unless there are at least six. With four
        // entries, for instance, row two is set visible here and then set to gone before the
        // method returns.
        if(detailsSize > 3){
            helper.getView(R.id.extract_horizontal_root_layout_2).setVisibility(View.VISIBLE);
        }else{
            helper.getView(R.id.extract_horizontal_root_layout_2).setVisibility(View.GONE);
        }
        // Entries 0 to 2 fill the first row from left to right, each with a cover, a name, a
        // listener and a show report.
        final BookCityEntity.DataBean.DetailBean page_grid_details_1 = detailBeens.get(0);
        ImageView itemOneImageView = (ImageView) helper.getView(R.id.extract_horizontal_first_imageView_1);
        TextView extract_horizontal_first_textView_1 = (TextView) helper.getView(R.id.extract_horizontal_first_textView_1);
        // The cover URL is imageHost followed by the entry's cover path, with a loading
        // placeholder until Glide finishes.
        Glide.with(helper.itemView.getContext())
                .load(AppConstants.imageHost + page_grid_details_1.getCover())
                .apply(new RequestOptions().placeholder(R.mipmap.ic_book_loading))
                .into(itemOneImageView);
        extract_horizontal_first_textView_1.setText(page_grid_details_1.getName());
        // Only the cover image is clickable; the name below it has no listener. The lambda
        // captures this entry and the row position, not the cell index.
        itemOneImageView.setOnClickListener(v -> onGridItem1Click(helper, page_grid_details_1,position,v));
        // Reported on every bind, so scrolling the row back into view reports the entry again.
        RecommendManager.reportShow(page_grid_details_1.getId());

        final BookCityEntity.DataBean.DetailBean page_grid_details_2 = detailBeens.get(1);
        ImageView itemTwoImageView = (ImageView) helper.getView(R.id.extract_horizontal_second_imageView_1);
        TextView extract_horizontal_second_textView_1 = (TextView) helper.getView(R.id.extract_horizontal_second_textView_1);
        Glide.with(helper.itemView.getContext())
                .load(AppConstants.imageHost + page_grid_details_2.getCover())
                .apply(new RequestOptions().placeholder(R.mipmap.ic_book_loading))
                .into(itemTwoImageView);
        extract_horizontal_second_textView_1.setText(page_grid_details_2.getName());
        itemTwoImageView.setOnClickListener(v -> onGridItem2Click(helper, page_grid_details_2,position,v));
        RecommendManager.reportShow(page_grid_details_2.getId());

        // Index 2 is the last entry that the size check at the top guarantees.
        final BookCityEntity.DataBean.DetailBean page_grid_details_3 = detailBeens.get(2);
        ImageView itemThreeImageView = (ImageView) helper.getView(R.id.extract_horizontal_third_imageView_1);
        TextView extract_horizontal_third_textView_1 = (TextView) helper.getView(R.id.extract_horizontal_third_textView_1);
        Glide.with(helper.itemView.getContext())
                .load(AppConstants.imageHost + page_grid_details_3.getCover())
                .apply(new RequestOptions().placeholder(R.mipmap.ic_book_loading))
                .into(itemThreeImageView);
        extract_horizontal_third_textView_1.setText(page_grid_details_3.getName());
        itemThreeImageView.setOnClickListener(v -> onGridItem3Click(helper, page_grid_details_3,position,v));
        RecommendManager.reportShow(page_grid_details_3.getId());

        // Four or five entries end here with row two hidden, overriding the visible state set
        // above; entries 3 and 4 are then never shown or reported.
        if(detailsSize < 6){
            helper.getView(R.id.extract_horizontal_root_layout_2).setVisibility(View.GONE);
            return;
        }
        // Entries 3 to 5 fill row two in the same order; anything from index 6 on is ignored.
        final BookCityEntity.DataBean.DetailBean page_grid_details_4 = detailBeens.get(3);
        ImageView itemFourImageView = (ImageView) helper.getView(R.id.extract_horizontal_first_imageView_2);
        TextView extract_horizontal_first_textView_2 = (TextView) helper.getView(R.id.extract_horizontal_first_textView_2);
        Glide.with(helper.itemView.getContext())
                .load(AppConstants.imageHost + page_grid_details_4.getCover())
                .apply(new RequestOptions().placeholder(R.mipmap.ic_book_loading))
                .into(itemFourImageView);
        extract_horizontal_first_textView_2.setText(page_grid_details_4.getName());
        itemFourImageView.setOnClickListener(v -> onGridItem4Click(helper, page_grid_details_4,position,v));
        RecommendManager.reportShow(page_grid_details_4.getId());

        final BookCityEntity.DataBean.DetailBean page_grid_details_5 = detailBeens.get(4);
        ImageView itemFiveImageView = (ImageView) helper.getView(R.id.extract_horizontal_second_imageView_2);
        TextView extract_horizontal_second_textView_2 = (TextView) helper.getView(R.id.extract_horizontal_second_textView_2);
        Glide.with(helper.itemView.getContext())
                .load(AppConstants.imageHost + page_grid_details_5.getCover())
                .apply(new RequestOptions().placeholder(R.mipmap.ic_book_loading))
                .into(itemFiveImageView);
        extract_horizontal_second_textView_2.setText(page_grid_details_5.getName());
        itemFiveImageView.setOnClickListener(v -> onGridItem5Click(helper, page_grid_details_5,position,v));
        RecommendManager.reportShow(page_grid_details_5.getId());

        // get(5) cannot go out of range here because the check above requires at least six
        // entries.
        final BookCityEntity.DataBean.DetailBean page_grid_details_6 = detailBeens.get(5);
        ImageView itemSixImageView = (ImageView) helper.getView(R.id.extract_horizontal_third_imageView_2);
        TextView extract_horizontal_third_textView_2 = (TextView) helper.getView(R.id.extract_horizontal_third_textView_2);
        Glide.with(helper.itemView.getContext())
                .load(AppConstants.imageHost + page_grid_details_6.getCover())
                .apply(new RequestOptions().placeholder(R.mipmap.ic_book_loading))
                .into(itemSixImageView);
        extract_horizontal_third_textView_2.setText(page_grid_details_6.getName());

        itemSixImageView.setOnClickListener(v -> onGridItem6Click(helper, page_grid_details_6,position,v));
        RecommendManager.reportShow(page_grid_details_6.getId());
    }

    /**
     * All six handlers do the same thing, forwarding the captured entry's id and name with the row
     * position.
     */
    private void onGridItem1Click(BaseViewHolder helper, final BookCityEntity.DataBean.DetailBean detailBean, int position, View view) {
        openBookDetail(helper, detailBean.getId(), detailBean.getName(), position);
    }
    private void onGridItem2Click(BaseViewHolder helper, final BookCityEntity.DataBean.DetailBean detailBean, int position, View view) {
        openBookDetail(helper, detailBean.getId(), detailBean.getName(), position);
    }
    private void onGridItem3Click(BaseViewHolder helper, final BookCityEntity.DataBean.DetailBean detailBean, int position, View view) {
        openBookDetail(helper, detailBean.getId(), detailBean.getName(), position);
    }
    private void onGridItem4Click(BaseViewHolder helper, final BookCityEntity.DataBean.DetailBean detailBean, int position, View view) {
        openBookDetail(helper, detailBean.getId(), detailBean.getName(), position);
    }
    private void onGridItem5Click(BaseViewHolder helper, final BookCityEntity.DataBean.DetailBean detailBean, int position, View view) {
        openBookDetail(helper, detailBean.getId(), detailBean.getName(), position);
    }
    private void onGridItem6Click(BaseViewHolder helper, final BookCityEntity.DataBean.DetailBean detailBean, int position, View view) {
        openBookDetail(helper, detailBean.getId(), detailBean.getName(), position);
    }
    /**
     * Logs the positional event first, e.g. BookFrom "X—Grid-4" for row 4 with categoryFrom "X".
     * It then logs the same name with "X—Grid", then an event carrying only a value, before
     * launching the detail screen.
     */
    private void openBookDetail(BaseViewHolder helper, String bookId, String bookName, int position) {
        Map<String, String> clickPositionParams = new HashMap<String, String>();
        clickPositionParams.put("BookName", bookName);
        clickPositionParams.put("BookFrom", categoryFrom + "—Grid-" + position);
        AnalyticsTracker.getInstance(helper.itemView.getContext()).logEventWithParams("stat_to_book_detail_position", clickPositionParams);
        Map<String, String> clickPhoneParams = new HashMap<String, String>();
        clickPhoneParams.put("BookName", bookName);
        clickPhoneParams.put("BookFrom", categoryFrom + "—Grid");
        AnalyticsTracker.getInstance(helper.itemView.getContext()).logEventWithParams("to_book_detail", clickPhoneParams);
        AnalyticsTracker.getInstance(helper.itemView.getContext()).logEventWithValue("book_city_to_book_detail", categoryFrom + "—Grid");
        Intent intent = new Intent(helper.itemView.getContext(), BookDetailActivity.class);
        intent.putExtra("book_id", bookId);
        // book_from repeats the positional string from the first event; it holds the row position,
        // not which of the six cells was tapped.
        intent.putExtra("book_from", categoryFrom + "—Grid-" + position);
        helper.itemView.getContext().startActivity(intent);
        // Reported right after the launch is requested.
        RecommendManager.reportDetailPageShow(bookId);
    }

}
