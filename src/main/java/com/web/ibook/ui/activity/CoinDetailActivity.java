/*
 * Lists the user's coin records from GoldRecordManager in pages of 50, with pull-to-refresh,
 * load-more and a back-to-top button. initData loads page 0 and shows either the list or an empty
 * view whose action opens the sign-in page. onRefresh and onLoadMore change pageIndex before
 * querying. showCoinRecords then uses that index to choose between replacing and appending items.
 * A scroll listener totals scroll distance in scrollOffset to decide when the back-to-top button
 * shows.
 */
package com.web.ibook.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.novel.hongdou.free.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.web.ibook.analytics.AnalyticsTracker;
import com.web.ibook.base.BaseActivity;
import com.web.ibook.db.entity.CoinRecord;
import com.web.ibook.db.dao.GoldRecordManager;
import com.web.ibook.ui.adapter.CoinRecordProvider;
import com.web.ibook.util.ScreenUtils;
import com.web.ibook.widget.DividerItemDecoration;

import java.util.List;

public class CoinDetailActivity extends BaseActivity {

    @BindView(R.id.coin_recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.rl_empty_data_view)
    RelativeLayout emptyRootLayout;

    @BindView(R.id.back_top)
    ImageView backTopImageView;

    @BindView(R.id.coin_SmartRefreshLayout)
    SmartRefreshLayout coinSmartRefreshLayout;
    private CoinRecordProvider coinAdapter = new CoinRecordProvider();


    /**
     * Records asked for per query; every query in this class uses it.
     */
    private static int pageSize = 50;
    /**
     * Last page loaded; 0 means the list is replaced rather than extended.
     */
    private int pageIndex = 0;
    /**
     * Sum of vertical scroll deltas in pixels since the last jump to the top.
     */
    private int scrollOffset;


    @Override
    public void initToolbar() {
        //展示返回按钮
        toolbar.setNavigationIcon(R.mipmap.ic_back);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The navigation icon set in initToolbar reports as android.R.id.home, so tapping it
        // closes the page.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_coin_detail_layout;
    }

    @Override
    public void initViews() {

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initData() {
        coinSmartRefreshLayout.setOnRefreshListener(this::onRefresh);
        coinSmartRefreshLayout.setOnLoadMoreListener(this::onLoadMore);

        // Reset so that showCoinRecords takes the replace branch for the first page.
        pageIndex = 0;
        List<CoinRecord> coinRecords = GoldRecordManager.getInstance().queryGoldRecords(pageIndex, pageSize);


        TextView emptyTitle = emptyRootLayout.findViewById(R.id.tv_empty_title);
        TextView emptyText = emptyRootLayout.findViewById(R.id.tv_empty_go);
        TextView emptyAction = emptyRootLayout.findViewById(R.id.tv_empty_data);
        emptyTitle.setText(R.string.no_coin_title);
        emptyText.setText(R.string.no_record_tip);
        emptyAction.setText(R.string.go_city);
        emptyAction.setOnClickListener(this::onEmptyActionClick);

        // A null or empty first page shows the empty view and hides the list.
        if ((coinRecords == null) || (coinRecords.size() == 0)) {
            emptyRootLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            emptyRootLayout.setVisibility(View.GONE);
            // The adapter is made anew, and the layout manager set, only when the first page has records.
            coinAdapter = new CoinRecordProvider();
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.addItemDecoration(new DividerItemDecoration(CoinDetailActivity.this));
            showCoinRecords(coinRecords);
        }

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int screenHeight = ScreenUtils.getScreenHeight(CoinDetailActivity.this);
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                scrollOffset += dy;
                // Any downward scroll hides the button at once.
                if ((backTopImageView.getVisibility() == View.VISIBLE) && (dy > 0)) {
                    backTopImageView.setVisibility(View.GONE);
                }
                // Example: on a 1920px-tall screen the threshold is 2880px. Scrolling up while the
                // offset is past that shows the button, and once the offset falls to 2880 or less
                // the button is hidden whatever the direction.
                if ((screenHeight * 1.5) < scrollOffset) {
                    if ((backTopImageView.getVisibility() == View.GONE) && (dy < 0)) {
                        backTopImageView.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (backTopImageView.getVisibility() == View.VISIBLE) {
                        backTopImageView.setVisibility(View.GONE);
                    }
                }
            }
        });

        backTopImageView.setOnClickListener(this::onBackTopClick);
    }

    private void onEmptyActionClick(View view) {
        openSignPage();
    }
    public void onBackTopClick(View v) {
        recyclerView.scrollToPosition(0);
        // Reset so that the next threshold check counts from the top again.
        scrollOffset = 0;
    }
    public void onLoadMore(RefreshLayout refreshlayout) {
        // Incremented before querying, so the first load-more asks for page 1 and takes the append
        // branch.
        pageIndex++;
        List<CoinRecord> coinRecords = GoldRecordManager.getInstance().queryGoldRecords(pageIndex, pageSize);
        showCoinRecords(coinRecords);
    }

    public void onRefresh(RefreshLayout refreshlayout) {
        // Going back to page 0 makes showCoinRecords replace the whole list instead of appending.
        pageIndex = 0;
        List<CoinRecord> coinRecords = GoldRecordManager.getInstance().queryGoldRecords(pageIndex, pageSize);
        showCoinRecords(coinRecords);
        refreshlayout.finishRefresh();
    }

    // Opens the sign-in page from the empty view
    private void openSignPage() {
        AnalyticsTracker.getInstance(this).logEventWithValue("enter_sign", "金币");
        Intent intent = new Intent(this, SignActivity.class);
        startActivity(intent);
    }

    private void showCoinRecords(List<CoinRecord> coinRecords) {
        // Page 0 replaces the items and reattaches the adapter, while later pages append and
        // notify. finishLoadMore runs on both paths to end any pending load-more indicator.
        if (pageIndex == 0) {
            coinAdapter.clear();
            coinAdapter.replaceItems(coinRecords);
            if (recyclerView != null) {
                recyclerView.setAdapter(coinAdapter);
            }
        } else {
            coinAdapter.addItems(coinRecords);
            coinAdapter.notifyDataSetChanged();
        }
        if (coinSmartRefreshLayout != null) {
            coinSmartRefreshLayout.finishLoadMore();
        }
    }
}
