/*
 * Shows a four-column grid of books recommended after the reader finishes a book. The user can
 * page through more picks, open a book's detail page, go back, or open the main screen with tab 1
 * requested. Recommendations are loaded through RecommendManager using the book id and name from
 * the launching intent, buffered in pendingDetails, and moved into the adapter at most eight at a
 * time. Each shown or clicked item is reported to the recommender with its recommendation context
 * and logged to analytics with the book name.
 */
package com.web.ibook.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.novel.hongdou.free.R;
import com.web.ibook.base.BaseActivity;
import com.web.ibook.analytics.AnalyticsTracker;
import com.web.ibook.recommend.RecommendConfig;
import com.web.ibook.recommend.RecommendManager;
import com.web.ibook.util.ToastUtils;
import com.web.ibook.entity.BookBatchDetailList;
import com.web.ibook.entity.ParadigmEntity;
import com.web.ibook.ui.adapter.BookDetailAdapter2;
import com.web.ibook.ui.adapter.ListenableBaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReadEndActivity extends BaseActivity {

    private RecommendManager recommender =
            RecommendManager.create(new RecommendConfig.DefaultConfig());
    /**
     * Holds loaded books not yet shown; fillRecommendList takes them from the front, so books
     * appear in the order the loader returned them.
     */
    private ArrayList<BookBatchDetailList.Detail> pendingDetails = new ArrayList<>();
    private String bookId = "";
    private String bookName = "";

    private BookDetailAdapter2 adapter;

    @BindView(R.id.read_end_personal_recommend_layout)
    LinearLayout mPersonalRecommendLayout;
    @BindView(R.id.read_end_personal_recommend_recycler_view)
    RecyclerView mPersonalRecommendRecyclerView;
    @BindView(R.id.read_end_personal_recommend_refresh_tv)
    TextView mPersonalRecommendRefreshTextView;


    @Override
    public int getLayoutId() {
        return R.layout.activity_read_end_layout;
    }

    @Override
    public void initToolbar() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initViews() {
        // getStringExtra returns null when the extra is absent, replacing the empty-string
        // default. Both values go to the loader, so this must run before refreshRecommendations in
        // initData.
        bookId = getIntent().getStringExtra("BookId");
        bookName = getIntent().getStringExtra("BookName");
    }

    @Override
    public void initData() {
        mPersonalRecommendRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        adapter = new BookDetailAdapter2(this, null);
        mPersonalRecommendRecyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(this::onRecommendItemClick);
        adapter.setListener(new ListenableBaseAdapter.ViewAttachListener() {
            @Override
            public void onViewAttached(com.chad.library.adapter.base.BaseViewHolder holder) {
                int position = holder.getAdapterPosition();
                BookBatchDetailList.Detail currentData = (BookBatchDetailList.Detail) adapter.getData().get(position);
                // getRecommendItem may give null for a book; the show action is then still
                // reported, with a null context.
                ParadigmEntity.RecommendItem item = recommender.getRecommendItem(currentData.id);
                recommender.reportAction(currentData.id, "show", item == null ? null : item.getContext());
                Map<String, String> params = new HashMap<>();
                params.put("BookName", currentData.name);
                AnalyticsTracker.getInstance(ReadEndActivity.this).logEventWithParams("stat_read_end_recommend_show", params);
            }

            @Override
            public void onViewDetached(com.chad.library.adapter.base.BaseViewHolder holder) {
            }
        });
        refreshRecommendations();
    }

    @OnClick(R.id.read_end_back)
    void onToolBarBackAction() {
        finish();
    }

    @OnClick(R.id.read_end_personal_recommend_refresh_tv)
    void onPersonalRecommendRefreshAction() {
        refreshRecommendations();
    }

    @OnClick(R.id.read_end_guide_to_book_city_btn)
    void onGuideToBookCityAction() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("showTab", 1);
        startActivity(intent);
    }

    private void refreshRecommendations() {
        // Disabled while a refresh runs so repeated taps cannot start parallel loads. It is
        // re-enabled only after a fill, which on the load path means only once the callback
        // arrives.
        mPersonalRecommendRefreshTextView.setEnabled(false);
        // With eight or more buffered, a full grid can be replaced without loading. For example,
        // 12 pending shows 8 now and leaves 4; the next tap then loads, because 4 is below 8.
        if (pendingDetails.size() >= 8) {
            fillRecommendList();
            mPersonalRecommendRefreshTextView.setEnabled(true);
        } else {
            recommender.loadRecommendations(bookId, bookName, new RecommendManager.BookRetrievedCallback() {
                @Override
                public void onBookRetrieved(List<BookBatchDetailList.Detail> books) {
                    // Appended after any leftovers, so with 3 left and 10 loaded the fill shows
                    // the 3 leftovers plus 5 new ones and keeps 5 buffered.
                    pendingDetails.addAll(books);
                    fillRecommendList();
                    mPersonalRecommendRefreshTextView.setEnabled(true);
                }
            });
        }
    }

    private void fillRecommendList() {
        int count = 0;
        ArrayList<BookBatchDetailList.Detail> oldList = new ArrayList<BookBatchDetailList.Detail>(adapter.getData());
        boolean isUpdated = false;
        // Move up to 8 pending books in, keeping only the newest 8 on screen
        while (pendingDetails.size() > 0 && count < 8) {
            count++;
            oldList.add(pendingDetails.remove(0));
            // With 8 shown and 5 pending, each of the 5 adds pushes out the oldest book, ending
            // with 3 old and 5 new.
            if (oldList.size() > 8) {
                oldList.remove(0);
            }
            isUpdated = true;
        }

        adapter.setNewData(oldList);
        // The section becomes visible once at least one book is in place; nothing here hides it
        // again.
        if (adapter.getData().size() > 0) {
            mPersonalRecommendLayout.setVisibility(View.VISIBLE);
        }
        // The toast shows only when nothing was moved because the buffer was empty, such as after
        // a load returning no books. setNewData still ran with a copy of the current list, so the
        // grid keeps its books.
        if (!isUpdated) {
            ToastUtils.showToast(R.string.recommend_no_data);
        }
    }

    private void onRecommendItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
        BookBatchDetailList.Detail detail = (BookBatchDetailList.Detail) adapter.getData().get(position);
        Intent detailIntent = new Intent(this, BookDetailActivity.class);
        detailIntent.putExtra("book_id", detail.id);
        detailIntent.putExtra("book_from", "读完推荐");
        startActivity(detailIntent);
        ParadigmEntity.RecommendItem item = recommender.getRecommendItem(detail.id);
        recommender.reportAction(detail.id, "detailPageShow", item == null ? null : item.getContext());
        Map<String, String> params = new HashMap<>();
        params.put("BookName", detail.name);
        AnalyticsTracker.getInstance(this).logEventWithParams("stat_read_end_recommend_click", params);
    }
}
