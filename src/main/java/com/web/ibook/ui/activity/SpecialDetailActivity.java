/*
 * Shows one special topic: a header with banner, description and a divider line, followed by that
 * topic's book list. initData reads the topic id and title from the intent, initView wires the
 * list and header, and loadData fetches specailInfo for the id. The response fills detailList,
 * which backs the SpecialAdapter, and it also styles the header. Only one request is followed at a
 * time: requestCallback is disposed before each new load and in onDestroy. Tapping a book logs two
 * analytics events and opens BookDetailActivity with the book id.
 */
package com.web.ibook.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.novel.hongdou.free.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.web.ibook.api.BookService;
import com.web.ibook.base.BaseActivity;
import com.web.ibook.analytics.AnalyticsTracker;
import com.web.ibook.constant.AppConstants;
import com.web.ibook.model.HttpManager;
import com.web.ibook.model.RxObserver;
import com.web.ibook.model.RxSchedulers;
import com.web.ibook.util.CommonUtils;
import com.web.ibook.util.ScreenUtils;
import com.web.ibook.entity.SpecialEntity;
import com.web.ibook.ui.adapter.SpecialAdapter;
import com.web.ibook.widget.DividerItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpecialDetailActivity extends BaseActivity {
    @BindView(R.id.special_recyclerView) RecyclerView recyclerView;
    @BindView(R.id.loading_root_layout) FrameLayout loadingRootLayout;
    @BindView(R.id.special_smartRefreshLayout) SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.rl_net_error_view) RelativeLayout rlNetErrorView;
    @BindView(R.id.back_top) ImageView backTopImageView;
    private int scrollDistance;
    /**
     * Read from the "specail_id" extra and passed unchanged to specailInfo.
     */
    private String specialId;
    /**
     * Starts as an empty string. initData overwrites it, and getStringExtra gives null when the
     * "specail_title" extra is absent.
     */
    private String specialTitle = "";
    /**
     * The three header views are looked up in addHeaderView and filled from the response in
     * onSuccess.
     */
    private ImageView bannerImageView;
    private TextView briefTextView;
    private View briefLineView;

    /**
     * Holds the observer of the request in flight so that it can be disposed.
     */
    private RxObserver<SpecialEntity> requestCallback;
    private SpecialAdapter adapter;

    /**
     * Backing list of the adapter. It is emptied at the start of every loadData and filled only in
     * onSuccess.
     */
    private List<SpecialEntity.DataBean.DetailBean> detailList =
        new ArrayList<>();

    private void onRetryClick(View unused) {
        smartRefreshLayout.autoRefresh();
    }

    @Override public void initToolbar() {
        // toolbar comes from the superclass, and the title shown is whatever specialTitle holds
        // when this runs.
        toolbar.setTitle(specialTitle);
        toolbar.setNavigationIcon(R.mipmap.ic_back);
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The navigation icon set in initToolbar arrives as android.R.id.home and closes the
            // screen.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override public void initView() {
        smartRefreshLayout.setOnRefreshListener(this::onRefresh);
        smartRefreshLayout.setOnLoadMoreListener(this::onLoadMore);
        adapter = new SpecialAdapter(detailList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The list uses a transparent divider 8 dp high, which gives spacing between rows without
        // a visible line.
        recyclerView.addItemDecoration(
            new DividerItemDecoration(this, android.support.v4.content.ContextCompat.getDrawable(this,
                R.drawable.line_divider_transparent),
                CommonUtils.dpToPx(8.0F)));
        adapter.setOnItemClickListener(new com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                SpecialEntity.DataBean.DetailBean bookItem = SpecialDetailActivity.this.adapter
                    .getItem(position);
                Map<String, String>
                    map = new HashMap<>();
                // The event map carries the book name and the fixed source "专题". The same source
                // string goes into the intent as "book_from".
                map.put("BookName", bookItem.getName());
                map.put("BookFrom", "专题");
                AnalyticsTracker.getInstance(SpecialDetailActivity.this)
                    .logEventWithParams("to_book_detail", map);
                AnalyticsTracker.getInstance(SpecialDetailActivity.this)
                    .logEventWithValue("book_city_to_book_detail", "专题");
                Intent intent = new Intent(SpecialDetailActivity.this, BookDetailActivity.class);
                intent.putExtra("book_id", bookItem.getId());
                intent.putExtra("book_from", "专题");
                startActivity(intent);
            }
        });
        rlNetErrorView.findViewById(R.id.book_shelf_tv_empty)
            .setOnClickListener(this::onRetryClick);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int screenHeight = ScreenUtils.getScreenHeight(SpecialDetailActivity.this);

            @Override public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                scrollDistance += dy;
                if (backTopImageView.getVisibility() == View.VISIBLE) {
                    if (dy > 0) {
                        backTopImageView.setVisibility(View.GONE);
                    }
                }
                // Same visibility rule as the topic list: the threshold is 1.5 screen heights, and
                // the button is shown only while scrolling up above it.
                if (scrollDistance > (double) screenHeight * 1.5) {
                    if (backTopImageView.getVisibility() == View.GONE) {
                        if (dy < 0) {
                            backTopImageView.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    if (backTopImageView.getVisibility() == View.VISIBLE) {
                        backTopImageView.setVisibility(View.GONE);
                    }
                }
            }
        });
        backTopImageView.setOnClickListener(this::onBackTopClick);
        addHeaderView();
        loadData();
    }

    /**
     * The header is inflated without a parent and added once, from initView. Reloads reuse it and
     * only change its contents.
     */
    private void addHeaderView() {
        @SuppressLint("InflateParams") ViewGroup headerView =
            (ViewGroup) LayoutInflater.from(this)
            .inflate(R.layout.item_header_special, null);
        bannerImageView = headerView.findViewById(R.id.special_banner);
        briefTextView = headerView.findViewById(R.id.special_brief);
        briefLineView = headerView.findViewById(R.id.special_brief_line);
        adapter.addHeaderView(headerView);
    }

    public void onBackTopClick(View view) {
        recyclerView.scrollToPosition(0);
        scrollDistance = 0;
    }

    @Override public void initData() {
        specialId = getIntent().getStringExtra("specail_id");
        specialTitle = getIntent().getStringExtra("specail_title");
    }

    @Override public void onResume() {
        super.onResume();
    }

    @Override public int getLayoutId() {
        return R.layout.activity_special_detail_layout;
    }

    public void onLoadMore(RefreshLayout refreshLayout) {
        refreshLayout.finishLoadMore();
    }

    public void onRefresh(RefreshLayout refreshLayout) {
        // The gesture is ended at once, and onSuccess calls finishRefresh again when the response
        // arrives.
        loadData();
        refreshLayout.finishRefresh();
    }

    private void loadData() {
        // Disposing the previous observer stops a late response from an earlier load from adding
        // its books to the freshly cleared list.
        if (requestCallback != null) {
            requestCallback.dispose();
        }
        // The list is emptied and the adapter told before the request, so the old books disappear
        // while loading.
        detailList.clear();
        adapter.notifyDataSetChanged();
        loadingRootLayout.setVisibility(View.VISIBLE);
        rlNetErrorView.setVisibility(View.GONE);
        requestCallback = new RxObserver<SpecialEntity>() {
            @Override protected void onFailure(String errorMessage) {
                loadingRootLayout.setVisibility(View.GONE);
                rlNetErrorView.setVisibility(View.VISIBLE);
            }

            @Override protected void onSuccess(SpecialEntity entity) {
                // Only code 0 counts as success; any other code shows the error view with an empty
                // list.
                if (entity.getCode() == 0) {
                    SpecialEntity.DataBean dataBean = entity.getData();
                    // If data is null, both the loading and error views are hidden and the list
                    // stays empty.
                    if (dataBean != null) {
                        detailList.addAll(dataBean.getBook_list());
                        if (recyclerView != null) {
                            // The adapter is attached to the RecyclerView only here, on the first
                            // successful response, and every later success sets the same adapter
                            // again.
                            recyclerView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        }
                        RequestOptions options = new RequestOptions();
                        options.placeholder(R.mipmap.ic_h_loading);
                        options.error(R.mipmap.ic_load_error);
                        // The banner URL is AppConstants.imageHost followed by the banner path; a
                        // placeholder shows while it loads and an error image if it fails.
                        Glide.with(SpecialDetailActivity.this)
                            .load(AppConstants.imageHost + dataBean.getBanner())
                            .apply(
                                options)
                            .into(bannerImageView);
                        if (dataBean.getDescription() != null) {
                            briefTextView.setText(dataBean.getDescription());
                        }
                        // bgcolor must be a string that Color.parseColor accepts, such as
                        // "#RRGGBB", or parseColor throws IllegalArgumentException. The same color
                        // is used for the page background and the header line.
                        if (dataBean.getBgcolor() != null) {
                            smartRefreshLayout
                                .setBackgroundColor(Color.parseColor(dataBean.getBgcolor()));
                            briefLineView.setBackgroundColor(Color.parseColor(dataBean.getBgcolor()));
                        }
                    }
                    loadingRootLayout.setVisibility(View.GONE);
                    rlNetErrorView.setVisibility(View.GONE);
                } else {
                    loadingRootLayout.setVisibility(View.GONE);
                    rlNetErrorView.setVisibility(View.VISIBLE);
                }
                if (smartRefreshLayout != null) {
                    smartRefreshLayout.finishRefresh();
                }
            }
        };
        HttpManager.getInstance().createService(BookService.class)
            .specailInfo(specialId)
            .compose(RxSchedulers.getInstance().schedulersTransformer())
            .subscribe(requestCallback);
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // Disposing here keeps a response that arrives after destruction from touching the views.
        if (requestCallback != null) {
            requestCallback.dispose();
        }
    }
}
