/*
 * Lists special topics fetched from the book-city endpoint "/v1/special_list" in a
 * BookCityMultiAdapter whose backing list is the shared dataList. loadData shows the loading view,
 * requests the data, reshapes the result with processItems and then swaps it into dataList.
 * Pull-to-refresh and the error view's retry both lead back to loadData, while load-more only ends
 * the gesture. A back-to-top button appears only after scrolling more than 1.5 screen heights down
 * and then moving back up.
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
import com.web.ibook.model.HttpManager;
import com.web.ibook.model.RxObserver;
import com.web.ibook.model.RxSchedulers;
import com.web.ibook.util.CommonUtils;
import com.web.ibook.util.ScreenUtils;
import com.web.ibook.entity.BookCityEntity;
import com.web.ibook.ui.adapter.BookCityMultiAdapter;
import com.web.ibook.widget.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class SpecailActivity extends BaseActivity {
    @BindView(R.id.book_recyclerView) RecyclerView recyclerView;
    @BindView(R.id.loading_root_layout) FrameLayout loadingRootLayout;
    @BindView(R.id.book_SmartRefreshLayout) SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.rl_net_error_view) RelativeLayout rlNetErrorView;
    @BindView(R.id.back_top) ImageView backTopImageView;
    @BindView(R.id.back) ImageView back;
    @BindView(R.id.title) TextView title;
    @BindView(R.id.search) ImageView search;
    /**
     * Running sum of every dy since the last back-to-top tap. Only onBackTopClick resets it; a
     * refresh does not.
     */
    private int scrollDistance;

    public BookCityMultiAdapter adapter;

    /**
     * The adapter keeps this list, so loadData clears and refills it in place instead of replacing
     * the reference.
     */
    public List<BookCityEntity.DataBean> dataList =
            new ArrayList<>();

    @Override public void initView() {
        title.setText("专题");
        back.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                finish();
            }
        });
        title.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Intent intent = new Intent(SpecailActivity.this, SearchActivity.class);
                startActivity(intent);
            }
        });
        search.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Intent intent = new Intent(SpecailActivity.this, SearchActivity.class);
                startActivity(intent);
            }
        });
        smartRefreshLayout.setOnRefreshListener(this::onRefresh);
        smartRefreshLayout.setOnLoadMoreListener(this::onLoadMore);
        // With the default of 1 the prefix is "female", and any other stored value gives "man", so
        // the adapter receives for example "female-精选".
        int sex = CommonUtils.getInt2(this, "sp_sex", 1);
        String prefix = sex == 1 ? "female" : "man";
        adapter = new BookCityMultiAdapter(this, dataList, prefix + "-精选");
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this));
        rlNetErrorView.findViewById(R.id.book_shelf_tv_empty)
                .setOnClickListener(this::onRetryClick);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int screenHeight = ScreenUtils.getScreenHeight(SpecailActivity.this);

            // Any downward scroll (dy > 0) hides the button. It is shown only on an upward scroll
            // while the total is above the threshold, and it is always hidden at or below the
            // threshold. With a 1920-pixel screen the threshold is 2880, so at 3000 and dy = -40
            // it appears.
            @Override public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                scrollDistance += dy;
                if (backTopImageView.getVisibility() == View.VISIBLE) {
                    if (dy > 0) {
                        backTopImageView.setVisibility(View.GONE);
                    }
                }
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
        loadData();
    }

    /**
     * autoRefresh fires the refresh listener, so a retry runs onRefresh and then loadData.
     */
    private void onRetryClick(View unused) {
        smartRefreshLayout.autoRefresh();
    }

    /**
     * scrollToPosition fires no smooth series of dy values, so the distance is reset by hand to
     * match the top.
     */
    public void onBackTopClick(View view) {
        recyclerView.scrollToPosition(0);
        scrollDistance = 0;
    }

    @Override public void initData() {
    }

    @Override public void initToolbar() {
    }

    @Override public void onResume() {
        super.onResume();
    }

    /**
     * There is no paging, so load-more is ended at once.
     */
    public void onLoadMore(RefreshLayout refreshLayout) {
        refreshLayout.finishLoadMore();
    }

    /**
     * The gesture is ended right away, before the request completes; onSuccess also calls
     * finishRefresh when the response arrives.
     */
    public void onRefresh(RefreshLayout refreshLayout) {
        loadData();
        refreshLayout.finishRefresh();
    }

    private void loadData() {
        loadingRootLayout.setVisibility(View.VISIBLE);
        rlNetErrorView.setVisibility(View.GONE);
        HttpManager.getInstance().createService(BookService.class).getBookCityInfo("/v1/special_list")
                .compose(RxSchedulers.getInstance()

                        .schedulersTransformer())
                .subscribe(new RxObserver<BookCityEntity>() {
                    // On failure dataList is left untouched, so any earlier items stay in the
                    // adapter behind the error view.
                    @Override protected void onFailure(String errorMessage) {
                        loadingRootLayout.setVisibility(View.GONE);
                        rlNetErrorView.setVisibility(View.VISIBLE);
                    }

                    @Override protected void onSuccess(BookCityEntity entity) {
                        List<BookCityEntity.DataBean> list = entity.getData();
                        // A null or empty list is treated like a failure: the error view is shown
                        // and the old items are kept.
                        if (list != null && list.size() > 0) {
                            dataList.clear();
                            // Reshaping happens before addAll, so the adapter only ever sees the
                            // processed entries.
                            processItems(list);
                            dataList.addAll(list);
                            adapter.notifyDataSetChanged();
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
                });
    }

    // Retypes type-0 entries and splits type-4 groups of ten or more books into single-book type-7 entries.
    private void processItems(List<BookCityEntity.DataBean> data) {
        // size is the count before any entries are appended, so the loop never visits the new
        // type-7 entries. Example: [A type 0, B type 4 with 12 details, C type 2]. A becomes type
        // 16. B adds 12 type-7 entries to the end, and only the first of them carries B's label. B
        // is then removed, i drops to 0 and size to 2, so C is still visited next. The result is
        // [A, C, twelve type-7 entries], so split groups move to the end of the list. A type-4
        // entry with fewer than 10 details stays where it is.
        int size = data.size();
        for (int i = 0; i < size; i++) {
            BookCityEntity.DataBean dataBean = data.get(i);
            int type = dataBean.getType();
            if (type == 0) {
                dataBean.setType(16);
            } else if (type == 4) {
                List<BookCityEntity.DataBean.DetailBean> itemList =
                        dataBean.getDetail();
                if (itemList.size() < 10) {
                    continue;
                }
                for (int j = 0; j < itemList.size(); j++) {
                    if (itemList.size() >= 10 && type == 4) {
                        BookCityEntity.DataBean newItem =
                                new BookCityEntity.DataBean();
                        if (j == 0) {
                            newItem.setLabel(dataBean.getLabel());
                        }
                        newItem.setType(7);
                        // subList returns a one-element view backed by the original detail list,
                        // not a copy.
                        newItem.setDetail(itemList.subList(j, j + 1));
                        data.add(newItem);
                    }
                }
                // Removing shifts the next entry into index i. Decrementing i makes the loop
                // revisit that index, and decrementing size keeps the bound at the last original
                // entry.
                data.remove(i);
                i--;
                size--;
            }
        }
    }

    @Override public int getLayoutId() {
        return R.layout.activity_book_list_layout;
    }
}
