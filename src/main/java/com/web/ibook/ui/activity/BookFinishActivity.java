/*
 * Shows a paged list of books fetched from BookService.bookfinishedmorelist, with pull-to-refresh,
 * load-more, two search shortcuts, a retry overlay and a back-to-top button. initData wires the
 * listeners, builds the adapter and requests page 1. onRefresh resets the page field to 1 and
 * onLoadMore raises it by one; both go through loadBookList, whose observer replaces the list for
 * page "1" and appends to it for any other page that still matches the field. The page field is
 * shared between the requests and their callbacks: a failed load-more steps it back so that the
 * same page is asked for again. scrollOffset accumulates vertical scroll and decides when the
 * back-to-top button appears.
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

public class BookFinishActivity extends BaseActivity {
    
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
     * Created in initData, but attached to recyclerView only when the first non-empty page-1 reply
     * arrives, so the list has no adapter until then.
     */
    private BookListAdapter bookAdapter;

    /**
     * One-based number of the last page requested; loadBookList reads it to choose the overlay,
     * and the reply callbacks compare it with the page the reply was requested for.
     */
    private int page;

    @Override
    public int getLayoutId() {
        return R.layout.activity_book_list_layout;
    }

    @Override
    public void initViews() {
        
    }

    @Override
    public void initData() {
        
        title.setText(R.string.finish_book);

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
                Intent searchIntent = new Intent(BookFinishActivity.this, SearchActivity.class);
                startActivity(searchIntent);
            }
        });

        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent searchIntent = new Intent(BookFinishActivity.this, SearchActivity.class);
                startActivity(searchIntent);
            }
        });

        // Both gestures end up in loadBookList; they differ only in how they set the page field
        // first.
        smartRefreshLayout.setOnRefreshListener(this::onRefresh);
        smartRefreshLayout.setOnLoadMoreListener(this::onLoadMore);

        bookAdapter = new BookListAdapter();

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this));
        bookAdapter.setItemClickListener(this::openBookDetail);

        // The retry text inside the error overlay starts a refresh through the layout, which then
        // calls onRefresh and reloads page 1.
        rlNetErrorView.findViewById(R.id.book_shelf_tv_empty).setOnClickListener(this::autoRefresh);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            // Read once, when the listener is created, so the threshold does not follow later
            // changes to the screen size.
            private int screenHeight = ScreenUtils.getScreenHeight(BookFinishActivity.this);

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Positive dy means scrolling down. For example, with a screen height of 1920 px
                // the threshold is 2880 px: at offset 3000 an upward scroll shows the button, any
                // downward scroll hides it, and below 2880 it stays hidden.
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

        // The field is set before the first request so that loadBookList sees 1 and shows the full
        // loading overlay.
        page = 1;
        loadBookList(page + "");
    }

    private void openBookDetail(View v, int position) {
        BookList.BookSummary model = bookAdapter.getItem(position);

        // Two analytics events are logged, one with a plain value and one with the book name,
        // before the detail screen opens.
        AnalyticsTracker.getInstance(this).logEventWithValue("book_city_to_book_detail", "完结");

        Map<String, String> map = new HashMap<>();
        map.put("BookName", model.getName());
        map.put("BookFrom", "完结");

        AnalyticsTracker.getInstance(this).logEventWithParams("to_book_detail", map);

        // The detail screen receives the book id and the same source label that the analytics
        // events use.
        Intent intent = new Intent(this, BookDetailActivity.class);
        intent.putExtra("book_id", model.getId());
        intent.putExtra("book_from", "完结");
        startActivity(intent);
    }

    private void autoRefresh(View v) {
        smartRefreshLayout.autoRefresh();
    }

    /**
     * Pixels scrolled down from the top, kept by the scroll listener; only this method resets it.
     */
    private int scrollOffset;
    public void onBackTopClick(View v) {
        recyclerView.scrollToPosition(0);
        // Reset together with the jump to the top so that the threshold check starts again from
        // zero.
        scrollOffset = 0;
    }

    @Override
    public void initToolbar() {

    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Requests the next page; its books are appended.
     */
    public void onLoadMore(RefreshLayout refreshLayout) {
        // The field is raised before the request; if the request fails, onFailure lowers it again.
        page++;
        loadBookList(page + "");
    }

    public void onRefresh(RefreshLayout refreshLayout) {
        page = 1;
        loadBookList(page + "");
        // The pull header is closed as soon as the request is sent; while the reply is pending,
        // the loading overlay that loadBookList shows for page 1 is what stays on screen.
        refreshLayout.finishRefresh();
    }

    /**
     * The parameter shadows the field. The request and the reply's checks use the string, while the
     * overlay check below reads the field.
     */
    private void loadBookList(String page){
        // Page 1 covers the list with the loading overlay; later pages keep the current list
        // visible and show only the load-more footer.
        if (this.page == 1) {
            loadingRootLayout.setVisibility(View.VISIBLE);
            rlNetErrorView.setVisibility(View.GONE);
        }else {
            loadingRootLayout.setVisibility(View.GONE);
            rlNetErrorView.setVisibility(View.GONE);
        }

        // The stored preference defaults to 1; any stored value other than 1 is sent as "2".
        int sex = CommonUtils.getInt2(this, "sp_sex", 1);
        String Sex;
        if(sex == 1) {
            Sex = "1";
        }else {
            Sex = "2";
        }

        //服务器获取 book
        HttpManager.getInstance().createService(BookService.class)
                .bookfinishedmorelist(Sex, page)
                .compose(RxSchedulers.getInstance().schedulersTransformer())
                .subscribe(new RxObserver<BookList>() {
                    @Override
                    protected void onFailure(String error) {
                        // The field is rolled back only when it is above 1 and still equals the
                        // page that failed. For example, if load-more raised it to 3 and request
                        // "3" fails, it goes back to 2 and the next load-more asks for 3 again; if
                        // a refresh has reset it to 1 in the meantime, it is left alone.
                        if (BookFinishActivity.this.page > 1 && (BookFinishActivity.this.page + "").equals(page)) {
                            BookFinishActivity.this.page--;
                        }
                        // The error overlay is shown for a failure on any page, including a
                        // load-more.
                        loadingRootLayout.setVisibility(View.GONE);
                        rlNetErrorView.setVisibility(View.VISIBLE);
                        if (smartRefreshLayout != null) {
                            smartRefreshLayout.finishLoadMore();
                        }
                    }

                    @Override
                    protected void onSuccess(BookList bookList) {
                        // Only code 0 is treated as success; any other code shows the error
                        // overlay, as a failed request does.
                        if (bookList.getCode() == 0) {
                            List<BookList.BookSummary> books = bookList.getData();
                            // A null or empty list leaves the adapter unchanged, but the overlays
                            // are still hidden below.
                            if (books != null && !books.isEmpty()) {
                                // 设置adapter
                                if ("1".equals(page)) {
                                    // A page-1 reply replaces the whole list and sets the adapter
                                    // on the view, which is the first attach after initData.
                                    bookAdapter.clear();
                                    bookAdapter.replaceItems(books);
                                    if (recyclerView != null) {
                                        recyclerView.setAdapter(bookAdapter);
                                    }
                                } else if ((BookFinishActivity.this.page + "").equals(page)) {
                                    // An append happens only when the reply's page still matches
                                    // the field, so a later page that arrives after a refresh has
                                    // reset the field to 1 is dropped.
                                    bookAdapter.addItems(books);
                                    bookAdapter.notifyDataSetChanged();
                                }
                            }
                            loadingRootLayout.setVisibility(View.GONE);
                            rlNetErrorView.setVisibility(View.GONE);
                        }else {
                            loadingRootLayout.setVisibility(View.GONE);
                            rlNetErrorView.setVisibility(View.VISIBLE);
                        }
                        // Runs for both success and non-zero codes, as onFailure does too.
                        if (smartRefreshLayout != null) {
                            smartRefreshLayout.finishLoadMore();
                        }
                    }
                });
    }
}
