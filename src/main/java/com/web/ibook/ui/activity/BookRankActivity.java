/*
 * Shows one ranking list from BookService.bookrankinglist, chosen by a sex code read from
 * preferences, with pull-to-refresh, search shortcuts, a retry overlay and a back-to-top button.
 * initData wires the views, sets the code and calls loadRankList; a refresh repeats that request.
 * The reply always replaces the whole list, because only one list is fetched. Load-more fetches
 * nothing and only closes its indicator.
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
import com.web.ibook.api.BookService;
import com.web.ibook.base.BaseActivity;
import com.web.ibook.entity.BookList;
import com.web.ibook.ui.adapter.BookListAdapter;
import com.web.ibook.analytics.AnalyticsTracker;
import com.web.ibook.util.CommonUtils;
import com.web.ibook.util.ScreenUtils;
import com.web.ibook.model.HttpManager;
import com.web.ibook.model.RxObserver;
import com.web.ibook.model.RxSchedulers;
import com.web.ibook.widget.DividerItemDecoration;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BookRankActivity extends BaseActivity {
    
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
     * Attached to the view only when the first non-empty reply arrives.
     */
    private BookListAdapter bookAdapter;

    /**
     * Request parameter for the ranking call; initData overwrites it before the first request.
     */
    private String sex = "1";

    @Override
    public int getLayoutId() {
        return R.layout.activity_book_list_layout;
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initData() {
        
        title.setText("排行榜");

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Tapping the title opens search in the same way as the search icon.
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent searchIntent = new Intent(BookRankActivity.this, SearchActivity.class);
                startActivity(searchIntent);
            }
        });

        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent searchIntent = new Intent(BookRankActivity.this, SearchActivity.class);
                startActivity(searchIntent);
            }
        });

        smartRefreshLayout.setOnRefreshListener(this::onRefresh);
        smartRefreshLayout.setOnLoadMoreListener(this::onLoadMore);

        bookAdapter = new BookListAdapter();

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this));
        bookAdapter.setItemClickListener(this::openBookDetail);

        rlNetErrorView.findViewById(R.id.book_shelf_tv_empty).setOnClickListener(this::autoRefresh);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            // Measured once, when the listener is created.
            private int screenHeight = ScreenUtils.getScreenHeight(BookRankActivity.this);

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Positive dy means scrolling down. For example, with a screen height of 2000 px
                // the button can appear only past 3000 px and only while scrolling up; any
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

        // The local variable hides the field, hence this.sex below. A stored 1, or no stored
        // value, gives "1"; any other value gives "2".
        int sex = CommonUtils.getInt2(this, "sp_sex", 1);
        if(sex == 1) {
            this.sex = "1";
        }else {
            this.sex = "2";
        }

        backTopImageView.setOnClickListener(this::onBackTopClick);

        // The code is set above before this first request, so the request does not rely on the
        // field's initial value.
        loadRankList();
    }

    private void openBookDetail(View v, int position) {
        BookList.BookSummary model = bookAdapter.getItem(position);

        // This screen logs the event with parameters before the event with a plain value; both use
        // the same source label that is sent to the detail screen.
        Map<String, String> map = new HashMap<>();
        map.put("BookName", model.getName());
        map.put("BookFrom", "排行榜");

        AnalyticsTracker.getInstance(this).logEventWithParams("to_book_detail", map);

        AnalyticsTracker.getInstance(this).logEventWithValue("book_city_to_book_detail", "排行榜");

        Intent intent = new Intent(this, BookDetailActivity.class);
        intent.putExtra("book_id", model.getId());
        intent.putExtra("book_from", "排行榜");
        startActivity(intent);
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
        // No further page exists here; the footer is closed at once, so a load-more leaves the
        // list unchanged.
        refreshLayout.finishLoadMore();
    }

    public void onRefresh(RefreshLayout refreshLayout) {
        loadRankList();
        // The pull header is closed as soon as the request is sent; the loading overlay that
        // loadRankList shows covers the wait.
        refreshLayout.finishRefresh();
    }

    private void loadRankList(){
        // Every load replaces the whole list, so the loading overlay is shown each time, including
        // on refresh.
        loadingRootLayout.setVisibility(View.VISIBLE);
        rlNetErrorView.setVisibility(View.GONE);

        //服务器获取 book
        HttpManager.getInstance().createService(BookService.class)
                .bookrankinglist(sex)
                .compose(RxSchedulers.getInstance().schedulersTransformer())
                .subscribe(new RxObserver<BookList>() {
                    @Override
                    protected void onFailure(String error) {
                        // A failure changes only the overlays; the current list and the refresh
                        // indicator are left as they are.
                        loadingRootLayout.setVisibility(View.GONE);
                        rlNetErrorView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    protected void onSuccess(BookList bookList) {
                        // Only code 0 is treated as success; any other code shows the error
                        // overlay.
                        if (bookList.getCode() == 0) {
                            List<BookList.BookSummary> books = bookList.getData();
                            // A null or empty list keeps the previous contents, but the overlays
                            // are still hidden.
                            if (books != null && !books.isEmpty()) {
                                // 设置adapter
                                bookAdapter.clear();
                                // The adapter is emptied and refilled, then set on the view so
                                // that the first reply attaches it.
                                bookAdapter.replaceItems(books);
                                if (recyclerView != null) {
                                    recyclerView.setAdapter(bookAdapter);
                                }
                            }
                            loadingRootLayout.setVisibility(View.GONE);
                            rlNetErrorView.setVisibility(View.GONE);
                        }else {
                            loadingRootLayout.setVisibility(View.GONE);
                            rlNetErrorView.setVisibility(View.VISIBLE);
                        }
                        if (smartRefreshLayout != null) {
                            // finishRefresh is called again here, after a success or a non-zero
                            // code, even though onRefresh already closed the header.
                            smartRefreshLayout.finishRefresh();
                        }
                    }
        });
    }
}
