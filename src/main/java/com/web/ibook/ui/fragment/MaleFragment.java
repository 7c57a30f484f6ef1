/*
 * Shows a book-city card list. A presenter fetches the cards, and onLoadSuccess rebuilds the
 * shared cityData list in place, puts a banner built from the first card into the adapter header,
 * and notifies the adapter. Pull-to-refresh, the error view's retry text and a
 * SettingsChangedEvent all send the same load request again, while load-more is finished at once
 * without fetching anything. A scroll listener keeps a running vertical offset in pageIndex that
 * decides when the back-to-top button shows, and scrollToTop resets that offset.
 */
package com.web.ibook.ui.fragment;

import android.content.Intent;
import android.support.v4.widget.Space;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.novel.hongdou.free.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.web.ibook.analytics.AnalyticsTracker;
import com.web.ibook.util.ScreenUtils;
import com.web.ibook.data.SettingsChangedEvent;
import com.web.ibook.entity.BookCityEntity;
import com.web.ibook.presenter.BookCityPresenter;
import com.web.ibook.ui.activity.BookDetailActivity;
import com.web.ibook.ui.adapter.BookCityMultiAdapter;
import com.web.ibook.view.BookCityView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MaleFragment extends BaseBookCityFragment implements BookCityView {


    @BindView(R.id.MaleFragment_RecyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.MaleFragment_SmartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;

    @BindView(R.id.rl_net_error_view)
    RelativeLayout errorRootLayout;

    @BindView(R.id.loading_root_layout)
    FrameLayout loadingRootLayout;

    @BindView(R.id.MaleFragment_back_top)
    ImageView backTopImageView;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_male_layout;
    }

    @Override
    protected void initView() {

        presenter = new BookCityPresenter(this,errorRootLayout,loadingRootLayout);
        // The first load passes true, while onRefresh passes false; both format cardUrlFormat with
        // the same "2" and "0" arguments.
        presenter.loadBookCity(true, String.format(cardUrlFormat, "2", "0"));
        setupRecyclerView();
    }

    private void setupRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter holds cityData itself, so later loads change this list and call
        // notifyDataSetChanged instead of replacing the adapter.
        adapter = new BookCityMultiAdapter(getActivity(), cityData, "男频");
        recyclerView.setAdapter(adapter);

        smartRefreshLayout.setOnRefreshListener(this::onRefresh);
        smartRefreshLayout.setOnLoadMoreListener(this::onLoadMore);
        // Tapping the error view's text starts the refresh animation, which fires onRefresh
        // through the listener set just above and so reloads.
        errorRootLayout.findViewById(R.id.book_shelf_tv_empty).setOnClickListener(this::onEmptyViewClick);

        int screenHeight = ScreenUtils.getScreenHeight(getActivity());
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                // pageIndex is used as the total vertical scroll distance in pixels: positive dy
                // moves further down the list and negative dy moves back up.
                pageIndex += dy;
                // Any downward scroll hides the button at once.
                if (backTopImageView.getVisibility() == View.VISIBLE && dy > 0) {
                    backTopImageView.setVisibility(View.GONE);
                }

                // 滚动超过 1.5 屏后，向上滑动时显示回到顶部按钮
                if ((screenHeight * 1.5) < pageIndex) {
                    // With a 1920 px screen the threshold is 2880 px. After 3000 px down, a 50 px
                    // scroll up leaves pageIndex at 2950 and shows the button; at 2800 px the else
                    // branch keeps it hidden.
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

        backTopImageView.setOnClickListener(this::scrollToTop);

    }

    private void onEmptyViewClick(View view) {
        smartRefreshLayout.autoRefresh();
    }

    public void scrollToTop(View view) {
        recyclerView.scrollToPosition(0);
        // scrollToPosition jumps without adding the distance back through dy, so pageIndex is
        // zeroed here to keep the offset in step with the list.
        pageIndex = 0;
    }

    @Override
    public void onLoadSuccess(List<BookCityEntity.DataBean> bookCityBeans) {

        // Ends a running pull-to-refresh spinner. The null check covers calls that arrive after
        // unbind has set this field to null.
        if (smartRefreshLayout != null && smartRefreshLayout.getState() == RefreshState.Refreshing) {
            smartRefreshLayout.finishRefresh();
        }

        // 释放空白页
        LinearLayout linearLayout = adapter.getHeaderLayout();
        // The header is emptied and given a single Space before any new banner is added, so a
        // reload does not stack a second banner on top of the old one.
        if (linearLayout != null) {
            linearLayout.removeAllViews();
            View view = new Space(getActivity());
            linearLayout.addView(view);
        }

        // Needs a non-empty list, because get(0) throws IndexOutOfBoundsException on an empty one.
        // The first card's type picks the banner, and its details feed onBannerClick by position.
        BookCityEntity.DataBean dataBean = bookCityBeans.get(0);
        banner = createBanner(dataBean.getType());
        bannerDetails = dataBean.getDetail();
        if (banner != null) {
            setupBanner();
            adapter.addHeaderView(banner);
        }

        // prepareItems edits bookCityBeans itself, so the inserted and split cards reach cityData
        // through addAll.
        cityData.clear();
        prepareItems(bookCityBeans);
        cityData.addAll(bookCityBeans);
        adapter.notifyDataSetChanged();
    }


    /**
     * Reshapes the card list in place before display. For example, [A(type 1), B(type 4, 12
     * books), C(type 2)] becomes [A, new type 8, B, C] with len 4. At i = 2, B appends 12 type 7
     * cards and is removed, then i steps back to 1 and len drops to 3. The loop checks C at i = 2
     * and stops, leaving [A, type 8, C, 12 type 7 cards].
     */
    private void prepareItems(List<BookCityEntity.DataBean> items) {
        // 在第一个item后面插入一个 type 8 的条目
        BookCityEntity.DataBean newPeople = new BookCityEntity.DataBean();
        newPeople.setType(8);
        // With a single element the type 8 card is appended at index 1.
        items.add(1, newPeople);

        // len is read after the insert and lowered on each removal, so the loop covers only the
        // original cards and never visits the type 7 cards it appends.
        int len = items.size();
        for (int i = 0; i < len; i++) {

            BookCityEntity.DataBean cityItem = items.get(i);
            int type = cityItem.getType();

            // 不少于 10 本的 type 4 条目拆分成每本一个的 type 7 条目，追加到列表末尾
            if (type == 4) {
                List<BookCityEntity.DataBean.DetailBean> detail = cityItem.getDetail();
                // Type 4 cards with fewer than ten books stay in place unchanged.
                if (detail.size() < 10) {
                    continue;
                }
                for (int j = 0; j < detail.size(); j++) {

                    if (detail.size() >= 10 && type == 4) {

                        BookCityEntity.DataBean item = new BookCityEntity.DataBean();
                        // Only the first split card copies the original card's label; the rest
                        // have no label set here.
                        if (j == 0) {
                            item.setLabel(cityItem.getLabel());
                        }
                        item.setType(7);
                        // subList gives a one-book view backed by the original detail list, not a
                        // copy.
                        item.setDetail(detail.subList(j, j + 1));
                        items.add(item);
                    }
                }
                // Removing at i and then decrementing i makes the next pass check the card that
                // slid into slot i.
                items.remove(i--);
                len--;
            }
        }
    }

    @Override
    public void onLoadStart() {
        if (smartRefreshLayout != null && smartRefreshLayout.getState() == RefreshState.Refreshing) {
            smartRefreshLayout.finishRefresh();
        }
    }


    @Override
    public void onBannerClick(int position) {
        // Logs a click event and a detail event with the book name, both tagged "男频_banner", then
        // opens the detail screen with the same source tag.
        AnalyticsTracker.getInstance(getActivity()).logEventWithValue("book_city_to_book_detail", "男频_banner");
        Map<String, String> values = new HashMap<>();
        // position indexes bannerDetails, which holds the first card's detail list as stored by
        // the latest onLoadSuccess.
        values.put("BookName", bannerDetails.get(position).getName());
        values.put("BookFrom", "男频_banner");
        AnalyticsTracker.getInstance(getActivity()).logEventWithParams("to_book_detail",values);
        Intent intent = new Intent(getActivity(), BookDetailActivity.class);
        intent.putExtra("book_id", bannerDetails.get(position).getId());
        intent.putExtra("book_from", "男频_banner");
        startActivity(intent);
    }


    /**
     * EventBus delivers this on the main thread, so the reload can touch views directly; it reuses
     * the pull-to-refresh path.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSexChangeRefreshDate(SettingsChangedEvent sex) {
        onRefresh(smartRefreshLayout);
    }

    public void onLoadMore(RefreshLayout refreshLayout) {
        // There is no paging, so the load-more spinner is closed right away.
        refreshLayout.finishLoadMore();
    }

    public void onRefresh(RefreshLayout refreshLayout) {
        presenter.loadBookCity(false, String.format(cardUrlFormat, "2", "0"));
    }

}
