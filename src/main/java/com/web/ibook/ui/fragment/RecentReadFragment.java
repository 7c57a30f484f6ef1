/*
 * Shows the reading-history records stored by BookRecordManager in a RecyclerView, with
 * pull-to-refresh, long-press deletion, a back-to-top button and an empty view that switches
 * MainActivity to its second tab. Both reportPageStart and the pull-to-refresh handler go through
 * refreshList, which re-queries every record into bookList and hands that list to recordAdapter.
 * Click and long-click handlers look up bookList by adapter position, so bookList and the adapter
 * must hold the same records in the same order. refreshList relies on recordAdapter, which is only
 * created in initView.
 */
package com.web.ibook.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.novel.hongdou.free.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.web.ibook.base.BaseFragment;
import com.web.ibook.db.entity.BookRecordBean;
import com.web.ibook.db.dao.BookRecordManager;
import com.web.ibook.ui.activity.BookDetailActivity;
import com.web.ibook.ui.activity.MainActivity;
import com.web.ibook.ui.adapter.BaseListAdapter;
import com.web.ibook.ui.adapter.ReadingRecordProvider;
import com.web.ibook.analytics.AnalyticsTracker;
import com.web.ibook.util.ScreenUtils;
import com.web.ibook.recommend.RecommendManager;
import com.web.ibook.widget.DividerItemDecoration;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 最近阅读的书籍
 *
 */
public class RecentReadFragment extends BaseFragment {
    /**
     * Created in initView; each refreshList clears it and refills it from bookList.
     */
    private ReadingRecordProvider recordAdapter = null;
    @BindView(R.id.ReadingRecord_SmartRefreshLayout)
    SmartRefreshLayout bookSmartRefreshLayout;
    @BindView(R.id.ReadingRecord_RecyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.rl_empty_data_view)
    RelativeLayout emptyRootLayout;
    @BindView(R.id.back_top)
    ImageView backTopImageView;
    /**
     * Running sum of vertical scroll deltas since the last back-to-top tap; only the scroll
     * listener and onBackTopClick change it.
     */
    private int scrollY;
    /**
     * Last result of queryAllBookRecords; item click handlers index into it with adapter
     * positions.
     */
    private List<BookRecordBean> bookList;

    @Override
    protected void initView() {
        bookSmartRefreshLayout.setOnRefreshListener(this::onRefresh);
        bookSmartRefreshLayout.setOnLoadMoreListener(this::onLoadMore);
        emptyRootLayout.findViewById(R.id.tv_empty_data).setOnClickListener(view -> onEmptyButtonClick(view));
        recordAdapter = new ReadingRecordProvider();
        // Layout manager
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Item Decoration
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext()));
        // Event listeners
        recordAdapter.setItemClickListener((view, position) -> onItemClick(view, position));
        recordAdapter.setItemLongClickListener((view, position) -> onItemLongClick(view, position));
        // Hides the button while scrolling down and shows it only on an upward scroll once scrollY
        // passes 1.5 screen heights. Below that threshold it is always hidden. For example, with a
        // 1920 px screen the threshold is 2880, so scrollY 3000 plus dy -20 gives 2980 and the
        // button appears.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Read once when the listener is created, so later screen-size changes do not move the
            // threshold.
            private int screenHeight = ScreenUtils.getScreenHeight(getActivity());

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                scrollY += dy;
                if (backTopImageView.getVisibility() == View.VISIBLE && dy > 0) {
                    backTopImageView.setVisibility(View.GONE);
                }
                if ((screenHeight * 1.5) < scrollY) {
                    if (backTopImageView.getVisibility() == View.GONE && dy < 0) {
                        backTopImageView.setVisibility(View.VISIBLE);
                    }
                } else if (backTopImageView.getVisibility() == View.VISIBLE) {
                    backTopImageView.setVisibility(View.GONE);
                }
            }
        });

        // Reports each record to RecommendManager as it becomes visible; detaching reports
        // nothing.
        recordAdapter.setAttachListener(new BaseListAdapter.ViewAttachListener() {
            @Override
            public void onViewAttached(RecyclerView.ViewHolder viewHolder) {
                int position = viewHolder.getAdapterPosition();
                // getAdapterPosition returns -1 for a holder that is not bound to a current
                // position, so out-of-range positions are skipped instead of throwing.
                if (position < 0 || position >= recordAdapter.getItemCount()) {
                    return;
                }
                BookRecordBean recordBean = recordAdapter.getItem(position);
                if (recordBean == null) {
                    return;
                }
                RecommendManager.reportShow(recordBean.getBookId());
            }

            @Override
            public void onViewDetached(RecyclerView.ViewHolder viewHolder) {

            }
        });
        backTopImageView.setOnClickListener(this::onBackTopClick);
    }

    private void onEmptyButtonClick(View view) {
        openBookCityTab();
    }

    /**
     * Logs two analytics events with the book name, opens BookDetailActivity with the book id and
     * "历史记录" as its source, then reports the detail-page view for recommendations.
     */
    private void onItemClick(View view, int position) {
        AnalyticsTracker.getInstance(getContext()).logEventWithValue("book_city_to_book_detail", "书架-历史记录");
        BookRecordBean bean = bookList.get(position);
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("BookName", bean.getBookName());
        paramsMap.put("BookFrom", "书架-历史记录");
        AnalyticsTracker.getInstance(getContext()).logEventWithParams("to_book_detail", paramsMap);
        String _id = bean.getBookId();
        Intent intent = new Intent(getContext(), BookDetailActivity.class);
        intent.putExtra("book_id", _id);
        intent.putExtra("book_from", "历史记录");
        startActivity(intent);
        RecommendManager.reportDetailPageShow(bean.getBookId());
    }

    /**
     * Asks for confirmation before deleting a record. Returns true whether or not a dialog was
     * shown.
     */
    private boolean onItemLongClick(View view, int position) {
        BookRecordBean record = bookList.get(position);
        if (record != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this.getContext());
            builder.setIcon(R.mipmap.ic_launcher);
            builder.setTitle(record.getBookName());
            builder.setMessage(R.string.delete_book);
            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Re-reads the record at the position captured from the long press, removes it
                    // from bookList and deletes its stored record by book id.
                    BookRecordBean recordBean = bookList.get(position);
                    bookList.remove(recordBean);
                    BookRecordManager.getInstance().deleteBookRecord(recordBean.getBookId());
                    // When the last record is removed, the view switches to empty without
                    // re-querying; otherwise refreshList reloads from storage and rebinds the
                    // adapter.
                    if (bookList != null && bookList.size() == 0) {
                        emptyRootLayout.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    } else {
                        refreshList();
                    }
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            builder.show();
        }
        return true;
    }

    /**
     * Resets scrollY together with the jump so the 1.5-screen threshold is measured from the top
     * again.
     */
    public void onBackTopClick(View view) {
        recyclerView.scrollToPosition(0);
        scrollY = 0;
    }


    /**
     * History has no paging, so load-more ends immediately.
     */
    public void onLoadMore(RefreshLayout refresh) {
        refresh.finishLoadMore();
    }

    /**
     * The reload is synchronous, so the refresh indicator is closed straight after it.
     */
    public void onRefresh(RefreshLayout refresh) {
        refreshList();
        refresh.finishRefresh();
    }

    /**
     * The host must be a MainActivity or the cast throws. The listener that selects page 1 is
     * registered before notifyViewPagerReady, which is the call expected to deliver the ViewPager
     * to it.
     */
    private void openBookCityTab() {
        MainActivity activity = (MainActivity) getActivity();
        activity.setListener(new MainActivity.ViewPagerListener() {
            @Override
            public void onViewPagerReady(ViewPager viewPager) {
                viewPager.setCurrentItem(1);
            }
        });
        activity.notifyViewPagerReady();
    }

    @Override
    public int getLayoutId() {

        return R.layout.fragment_recent_read_layout;
    }

    /**
     * A null or empty query shows the empty view and leaves the adapter untouched. Otherwise the
     * adapter contents are replaced, the adapter is set on the RecyclerView again, and any
     * load-more state is finished.
     */
    private void refreshList() {
        bookList = BookRecordManager.getInstance().queryAllBookRecords();
        if (bookList == null || bookList.size() == 0) {
            emptyRootLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            emptyRootLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            recordAdapter.clear();
            recordAdapter.replaceItems(bookList);
            if (recyclerView != null) {
                recyclerView.setAdapter(recordAdapter);
            }
            if (bookSmartRefreshLayout != null) {
                bookSmartRefreshLayout.finishLoadMore();
            }
        }
    }

    /**
     * Each call reloads the history from storage, so records read elsewhere appear here.
     */
    @Override
    public void reportPageStart() {
        refreshList();
    }
}
