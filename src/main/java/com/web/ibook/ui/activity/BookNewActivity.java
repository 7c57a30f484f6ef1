/*
 * Shows a list of books supplied by a RecommendManager, with pull-to-refresh, load-more, a search
 * shortcut, a retry overlay and a back-to-top button. initData wires the views, attaches the
 * adapter and starts the first load as a refresh. loadBooks sets the overlays and asks the manager
 * for books; the manager's callback passes them to showBooks, together with the refresh flag that
 * was captured. showBooks clears the adapter on refresh, appends the books, shows the error
 * overlay when the list is empty and closes whichever indicator started the load. No page number
 * is kept here, so load-more simply asks the manager again.
 */
package com.web.ibook.ui.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.novel.hongdou.free.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.web.ibook.base.BaseActivity;
import com.web.ibook.ui.adapter.BaseListAdapter;
import com.web.ibook.ui.adapter.BookRankAdapter;
import com.web.ibook.util.ScreenUtils;
import com.web.ibook.recommend.RecommendConfig;
import com.web.ibook.recommend.RecommendManager;
import com.web.ibook.widget.DividerItemDecoration;

import java.util.List;

public class BookNewActivity extends BaseActivity {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.search)
    ImageView search;
    @BindView(R.id.book_recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.book_SmartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.rl_net_error_view)
    RelativeLayout rlNetErrorView;
    @BindView(R.id.loading_root_layout)
    FrameLayout loadingRootLayout;
    @BindView(R.id.back_top)
    ImageView backTopImageView;

    /**
     * Attached to the view in initData, so later clear and addItems calls change the visible list
     * directly.
     */
    private BookRankAdapter bookAdapter;
    private RecommendManager recommendManager;

    public BookNewActivity() {
        // The manager is built in the constructor, before any views are bound, from the config
        // returned by RecommendConfig.createConfig.
        recommendManager = RecommendManager.create(RecommendConfig.createConfig());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_book_list_layout;
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initData() {

        title.setText(R.string.specail_book);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent searchIntent = new Intent(BookNewActivity.this, SearchActivity.class);
                startActivity(searchIntent);
            }
        });

        smartRefreshLayout.setOnRefreshListener(this::onRefresh);
        smartRefreshLayout.setOnLoadMoreListener(this::onLoadMore);

        bookAdapter = new BookRankAdapter();

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this));
        recyclerView.setAdapter(bookAdapter);

        // Both attach callbacks are empty, so attaching and detaching item views triggers nothing
        // here.
        bookAdapter.setAttachListener(new BaseListAdapter.ViewAttachListener() {
            @Override
            public void onViewAttached(RecyclerView.ViewHolder holder) {
            }

            @Override
            public void onViewDetached(RecyclerView.ViewHolder holder) {
            }
        });

        bookAdapter.setItemClickListener(this::onItemClick);

        // The retry text in the error overlay triggers a refresh through the layout, which calls
        // onRefresh and from there loadBooks(true).
        rlNetErrorView.findViewById(R.id.book_shelf_tv_empty).setOnClickListener(this::autoRefresh);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            private int screenHeight = ScreenUtils.getScreenHeight(BookNewActivity.this);

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Positive dy means scrolling down. For example, with a screen height of 1600 px
                // the button can appear only past 2400 px and only while scrolling up; any
                // downward scroll hides it.
                scrollOffset += dy;
                if (backTopImageView.getVisibility() == View.VISIBLE && dy > 0) {
                    backTopImageView.setVisibility(View.GONE);
                }
                // the back-to-top button only shows when scrolling up past one and a half screens
                if (screenHeight * 1.5 < scrollOffset) {
                    if (backTopImageView.getVisibility() == View.GONE && dy < 0) {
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
        // The first load is a refresh, so the loading overlay covers the list until books arrive.
        loadBooks(true);
    }

    private void autoRefresh(View v) {
        smartRefreshLayout.autoRefresh();
    }

    /**
     * Pixels scrolled since the top or since the last back-to-top tap; the scroll listener adds to
     * it and onBackTopClick sets it to zero.
     */
    private int scrollOffset;

    public void onBackTopClick(View v) {
        recyclerView.scrollToPosition(0);
        scrollOffset = 0;
    }

    @Override
    public void initToolbar() {

    }


    @Override
    public void onResume() {
        super.onResume();
    }

    public void onLoadMore(RefreshLayout refreshLayout) {
        loadBooks(false);
    }

    public void onRefresh(RefreshLayout refreshLayout) {
        loadBooks(true);
    }

    private void loadBooks(boolean refresh){

        // A refresh covers the list with the loading overlay; a load-more keeps the list visible.
        if (refresh) {
            loadingRootLayout.setVisibility(View.VISIBLE);
            rlNetErrorView.setVisibility(View.GONE);
        }else {
            loadingRootLayout.setVisibility(View.GONE);
            rlNetErrorView.setVisibility(View.GONE);
        }

        // The refresh flag is captured by the lambda, so showBooks clears the list and closes the
        // indicator that matches the load that was started.
        recommendManager.loadRecommendations(books -> showBooks(refresh,books));
    }

    private void showBooks(boolean refresh, List recommendations) {
            // 新书
            loadingRootLayout.setVisibility(View.GONE);

            if (refresh) {
                // Only a refresh empties the adapter; a load-more appends to what is already
                // there.
                bookAdapter.clear();
            }

            bookAdapter.addItems(recommendations);

            // The error overlay depends only on the total count after the add. A load-more that
            // returns nothing keeps the existing list, while a refresh that returns nothing leaves
            // the list empty and shows the overlay.
            if(bookAdapter.getItemCount() == 0){
                rlNetErrorView.setVisibility(View.VISIBLE);
            }
            if (refresh) {
                smartRefreshLayout.finishRefresh();
            } else {
                smartRefreshLayout.finishLoadMore();
            }
    }


    private void onItemClick(View v, int position){
        Intent intent = new Intent(this, BookDetailActivity.class);
        // The book id is read from the item's id field and sent with the source label for this
        // screen.
        intent.putExtra("book_id", bookAdapter.getItem(position).id);
        intent.putExtra("book_from", "新书");
        startActivity(intent);
    }
}
