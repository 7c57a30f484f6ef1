/*
 * Featured book-city page that loads cards through a BookCityPresenter and shows them in a
 * BookCityMultiAdapter over the inherited cityData list. initView reads the sp_sex preference,
 * sets up the list, click targets and scroll behaviour, then starts the first load. The presenter
 * reports back through onLoadStart and onLoadSuccess. onLoadSuccess rebuilds the header from the
 * first card and replaces cityData with a reshaped copy of the card list. Pull-to-refresh, the
 * error view's retry and a SettingsChangedEvent all reload with the current sp_sex value.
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
import com.web.ibook.data.SettingsChangedEvent;
import com.web.ibook.entity.BookCityEntity;
import com.web.ibook.presenter.BookCityPresenter;
import com.web.ibook.ui.activity.BookDetailActivity;
import com.web.ibook.ui.activity.ClassifyActivity;
import com.web.ibook.ui.activity.SearchActivity;
import com.web.ibook.ui.adapter.BookCityMultiAdapter;
import com.web.ibook.analytics.AnalyticsTracker;
import com.web.ibook.util.CommonUtils;
import com.web.ibook.util.ScreenUtils;
import com.web.ibook.view.BookCityView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 精选
 *
 */
public class SelectFragment extends BaseBookCityFragment implements BookCityView {

    @BindView(R.id.ChoicenessFragment_RecyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.ChoicenessFragment_SmartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;

    @BindView(R.id.rl_net_error_view)
    RelativeLayout errorRootLayout;
    @BindView(R.id.loading_root_layout)
    FrameLayout loadingRootLayout;
    @BindView(R.id.ChoicenessFragment_back_top)
    ImageView backTopImageView;
    @BindView(R.id.classify)
    LinearLayout mClassify;
    @BindView(R.id.search)
    ImageView search;
    /**
     * Used only in the adapter's source label, giving for example "female-精选".
     */
    private String sexType = "man";

    @Override
    protected void initView() {
        // sp_sex defaults to 1, which maps to "female"; every other value maps to "man".
        if(CommonUtils.getInt2(getActivity(), "sp_sex",1) == 1){
            sexType = "female";
        }else{
            sexType = "man";
        }
        initRecyclerView();
        bindClickListeners();
        presenter = new BookCityPresenter(this, errorRootLayout, loadingRootLayout);
        // The URL takes the raw sp_sex value as text and the string "1". The first load passes
        // true, while onRefresh passes false.
        presenter.loadBookCity(true, String.format(cardUrlFormat, CommonUtils.getInt2(getActivity(), "sp_sex",1)+"", "1"));
    }

    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter wraps cityData itself, so later clear and addAll calls on that list followed
        // by notifyDataSetChanged update the view.
        adapter = new BookCityMultiAdapter(getActivity(), this.cityData, sexType+"-精选");
        recyclerView.setAdapter(adapter);
        smartRefreshLayout.setOnRefreshListener(this::onRefresh);
        smartRefreshLayout.setOnLoadMoreListener(this::onLoadMore);
        errorRootLayout.findViewById(R.id.book_shelf_tv_empty).setOnClickListener(view -> onEmptyRetryClick(view));
        // Uses the inherited pageIndex as the accumulated scroll offset. The button hides on
        // downward scrolls and appears only on an upward scroll beyond 1.5 screen heights.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int screenHeight = ScreenUtils.getScreenHeight(getActivity());

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                pageIndex += dy;
                if (backTopImageView.getVisibility() == View.VISIBLE && dy > 0) {
                    backTopImageView.setVisibility(View.GONE);
                }
                if ((screenHeight * 1.5) < pageIndex) {
                    if (backTopImageView.getVisibility() == View.GONE && dy < 0) {
                        backTopImageView.setVisibility(View.VISIBLE);
                    }
                } else if (backTopImageView.getVisibility() == View.VISIBLE) {
                    backTopImageView.setVisibility(View.GONE);
                }
            }
        });
        backTopImageView.setOnClickListener(this::onBackTopClick);
    }

    /**
     * autoRefresh triggers the refresh listener, so a retry goes through onRefresh and reloads the
     * cards.
     */
    private void onEmptyRetryClick(View view) {
        smartRefreshLayout.autoRefresh();
    }

    private void bindClickListeners() {
        mClassify.setOnClickListener(view -> onClassifyClick(view));
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), SearchActivity.class);
                startActivity(intent);
            }
        });
    }

    private void onClassifyClick(View view) {
        AnalyticsTracker.getInstance(getActivity()).logEventWithValue("click_classify_by_choiceness", "标题");
        startActivity(new Intent(getContext(), ClassifyActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragmnet_chocicenss_layout;
    }

    /**
     * Closes a running refresh, then rebuilds the header on every load. Without this, banners
     * would pile up across reloads.
     */
    @Override
    public void onLoadSuccess(List<BookCityEntity.DataBean> cardsBeanList) {
        if (smartRefreshLayout != null && smartRefreshLayout.getState() == RefreshState.Refreshing) {
            smartRefreshLayout.finishRefresh();
        }
        // Clear the header layout before the headers are added again
        LinearLayout header = adapter.getHeaderLayout();
        // Leaves a single Space in the header before the banner and header view are added again.
        if (null != header) {
            header.removeAllViews();
            header.addView(new Space(getActivity()));
        }
        // The first card supplies the banner type and details. It is read before
        // splitRecommendItems inserts at index 1, so it stays first in cityData as well.
        BookCityEntity.DataBean bean = cardsBeanList.get(0);
        banner = createBanner(bean.getType());
        bannerDetails = bean.getDetail();
        if (null != banner) {
            setupBanner();
            adapter.addHeaderView(banner);
        }

        adapter.addHeaderView(createHeaderView());

        cityData.clear();
        splitRecommendItems(cardsBeanList);
        cityData.addAll(cardsBeanList);
        adapter.notifyDataSetChanged();

    }

    /**
     * Inserts an empty type-8 card at index 1, which needs a non-empty list. Each type-4 card with
     * at least 10 details is then replaced by one type-7 card per detail, appended at the end of
     * the list. Only the first of these keeps the label. count covers just the cards present
     * before splitting, so appended cards are never rescanned, and i-- revisits the slot the
     * removal shifted. For example, [A, B(type 4, 12 details)] becomes [A, T8, B], then [A, T8]
     * followed by 12 type-7 cards.
     */
    private void splitRecommendItems(List<BookCityEntity.DataBean> cardsBeanList) {
        BookCityEntity.DataBean bean = new BookCityEntity.DataBean();
        bean.setType(8);
        cardsBeanList.add(1, bean);

        int count = cardsBeanList.size();
        // Split type-4 groups with at least 10 entries into single type-7 items
        for(int i=0; i<count; i++) {
            BookCityEntity.DataBean item = cardsBeanList.get(i);
            int type = item.getType();
            if(type == 4) {
                List<BookCityEntity.DataBean.DetailBean> subItems = item.getDetail();
                if(subItems.size() >= 10) {
                    for(int j = 0; j < subItems.size(); j ++) {
                        if(subItems.size() >= 10 && type == 4) {
                            BookCityEntity.DataBean sb = new BookCityEntity.DataBean();
                            if(j == 0) {
                                sb.setLabel(item.getLabel());
                            }
                            sb.setType(7);
                            // subList returns a one-element view backed by the original details
                            // list, not a copy.
                            List<BookCityEntity.DataBean.DetailBean> details = subItems.subList(j, j + 1);
                            sb.setDetail(details);
                            cardsBeanList.add(sb);
                        }
                    }
                    cardsBeanList.remove(i);
                    i--;
                    count--;
                }
            }
        }
    }

    /**
     * Closes a refresh indicator that is still running when a load begins.
     */
    @Override
    public void onLoadStart() {
        if (smartRefreshLayout != null && smartRefreshLayout.getState() == RefreshState.Refreshing) {
            smartRefreshLayout.finishRefresh();
        }
    }

    /**
     * position indexes bannerDetails from the most recent onLoadSuccess. The banner's name and id
     * feed analytics and the BookDetailActivity extras.
     */
    @Override
    public void onBannerClick(int position) {
        AnalyticsTracker.getInstance(getActivity()).logEventWithValue("book_city_to_book_detail", "精选_banner");
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("BookName", bannerDetails.get(position).getName());
        paramsMap.put("BookFrom", "精选_banner");
        AnalyticsTracker.getInstance(getActivity()).logEventWithParams("to_book_detail", paramsMap);
        Intent intent = new Intent(getActivity(), BookDetailActivity.class);
        intent.putExtra("book_id", bannerDetails.get(position).getId());
        intent.putExtra("book_from", "精选_banner");
        startActivity(intent);
    }


    /**
     * The featured page has no paging, so load-more ends immediately.
     */
    public void onLoadMore(RefreshLayout refresh) {
        refresh.finishLoadMore();
    }

    /**
     * Reads sp_sex again, so a changed preference changes the URL. sexType and the adapter label
     * keep the value from initView.
     */
    public void onRefresh(RefreshLayout refresh) {
        presenter.loadBookCity(false, String.format(cardUrlFormat, CommonUtils.getInt2(getActivity(), "sp_sex",1)+"", "1"));
    }

    /**
     * Resets pageIndex with the jump so the back-to-top threshold starts from zero again.
     */
    public void onBackTopClick(View view) {
        recyclerView.scrollToPosition(0);
        pageIndex = 0;
    }

    /**
     * Runs on the main thread and reloads through the same path as pull-to-refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSexChangeRefreshDate(SettingsChangedEvent event) {
        onRefresh(smartRefreshLayout);
    }
}
