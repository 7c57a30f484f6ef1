/*
 * Shows the user's reading history from BookRecordManager in a swipeable list, with an empty-state
 * view that leads to MainActivity and, unless the app is locally ad-free, a native ad. initData
 * loads the records once, chooses between the empty view and the list, and wires the adapter
 * callbacks. The records list is shared by the adapter and the callbacks, so a delete removes the
 * record from that list and from the database, then refreshes or switches to the empty view.
 * Tapping an item logs analytics and opens BookDetailActivity, and a long press asks for
 * confirmation before deleting.
 */
package com.web.ibook.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.ads.sdk.AdType;
import com.ads.sdk.AdRequest2;
import com.ads.sdk.AdViewManager;
import com.d.a.listener.EmptyAdEventListener;
import com.novel.hongdou.free.R;
import com.web.ibook.base.BaseActivity;
import com.web.ibook.base.BaseApplication;
import com.web.ibook.config.AdFreeManager;
import com.web.ibook.db.entity.BookRecordBean;
import com.web.ibook.db.dao.BookRecordManager;
import com.web.ibook.ui.adapter.ListenableBaseAdapter;
import com.web.ibook.ui.adapter.ReadingRecordAdapter;
import com.web.ibook.analytics.AnalyticsTracker;
import com.web.ibook.util.Logger;
import com.web.ibook.recommend.RecommendManager;
import com.web.ibook.widget.DividerItemDecoration;
import com.web.ibook.widget.SlideRecyclerView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReadingRecordActivity extends BaseActivity implements com.chad.library.adapter.base.BaseQuickAdapter.OnItemChildClickListener, com.chad.library.adapter.base.BaseQuickAdapter.OnItemChildLongClickListener {


    @BindView(R.id.ReadingRecord_RecyclerView)
    SlideRecyclerView recyclerView;

    @BindView(R.id.rl_empty_data_view)
    RelativeLayout emptyRootLayout;

    @BindView(R.id.ad_container)
    FrameLayout adContainer;

    /**
     * Filled once in initData from the database; the adapter is built on this same list instance,
     * so removals here change what it displays after notifyDataSetChanged.
     */
    private List<BookRecordBean> records;
    /**
     * Stays null when there were no records at load time, since only the non-empty branch creates
     * it.
     */
    private ReadingRecordAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_reading_record_layout;
    }

    @Override
    public void initToolbar() {
        mToolbar.setNavigationIcon(R.mipmap.ic_back);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the toolbar navigation icon set in initToolbar, so tapping it
        // finishes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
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
        records = BookRecordManager.getInstance().queryAllBookRecords();

        // Set before the emptiness check so the empty view is clickable whether it is shown at
        // start or after the last record is deleted.
        emptyRootLayout.findViewById(R.id.tv_empty_data).setOnClickListener(this::onEmptyDataClick);

        // A null result and an empty list are both treated as no history; the list setup is
        // skipped entirely.
        if (records == null || records.size() == 0) {
            emptyRootLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            emptyRootLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);

            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            adapter = new ReadingRecordAdapter(this, R.layout.item_reading_record_layout, records);
            adapter.openLoadAnimation(3);
            recyclerView.setAdapter(adapter);
            recyclerView.addItemDecoration(new DividerItemDecoration(this));
            adapter.setOnItemChildClickListener(this);
            adapter.setOnItemChildLongClickListener(this);
            // A negative position is ignored. Otherwise the record is removed from the shared list
            // and by book id from the database, the adapter is refreshed and any swiped-open row
            // is closed; for example with 3 records, deleting position 2 leaves the first two
            // shown, and deleting the only record hides the list and shows the empty view.
            adapter.setListener(new ReadingRecordAdapter.OnDeleteClickListener() {
                @Override
                public void onDeleteClick(View view, int position) {
                    if (position >= 0) {
                        BookRecordBean record = records.get(position);
                        records.remove(record);
                        BookRecordManager.getInstance().deleteBookRecord(record.getBookId());
                        adapter.notifyDataSetChanged();
                        recyclerView.closeOpenedItem();
                        if (records.size() == 0) {
                            emptyRootLayout.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }
                    }
                }
            });

            //设置书籍曝光回调
            adapter.setListener(new ListenableBaseAdapter.ViewAttachListener() {
                @Override
                public void onViewAttached(com.chad.library.adapter.base.BaseViewHolder holder) {
                    // Each attached row counts as a shown book. The adapter position can be -1
                    // when the holder has none, so the range check keeps getItem within 0 to
                    // itemCount-1 before the book id is reported to RecommendManager.
                    int position = holder.getAdapterPosition();
                    if (position < 0 || position >= adapter.getItemCount()) {
                        return;
                    }
                    BookRecordBean book = (BookRecordBean) adapter.getItem(position);
                    if (book == null) {
                        return;
                    }

                    RecommendManager.reportShow(book.getBookId());
                }

                // Nothing is reported when a row leaves the screen; only showing is tracked.
                @Override
                public void onViewDetached(com.chad.library.adapter.base.BaseViewHolder holder) {

                }
            });
        }

        // Checked again in onLoad, so an ad appears only if the app is not ad-free both when
        // requesting and when the ad arrives.
        if (!AdFreeManager.get().checkLocalIsFree()) {
            loadNativeAd();
        }
    }

    private void onEmptyDataClick(View view) {
        openBookCity();
    }

    /**
     * Opens MainActivity with a showTab extra of 1.
     */
    private void openBookCity() {
        Intent intent = new Intent(ReadingRecordActivity.this, MainActivity.class);
        intent.putExtra("showTab", 1);
        startActivity(intent);
    }

    @Override
    public void onItemChildClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
        // The position indexes records directly, which relies on the adapter rows matching the
        // list order. Two analytics events carry the history source label, and the same label goes
        // to the detail screen along with the book id, before the detail-page exposure is
        // reported.
        AnalyticsTracker.getInstance(this).logEventWithValue("book_city_to_book_detail",
                "历史记录");
        BookRecordBean recordBean=records.get(position);
        Map<String, String> eventParamsMap = new HashMap<>();
        eventParamsMap.put("BookName", recordBean.getBookName());
        eventParamsMap.put("BookFrom", "历史记录");
        AnalyticsTracker.getInstance(this).logEventWithParams("to_book_detail", eventParamsMap);
        String book_id = recordBean.getBookId();
        Intent intent = new Intent(this,
                BookDetailActivity.class);
        intent.putExtra("book_id", book_id);
        intent.putExtra("book_from", "历史记录");
        startActivity(intent);
        //书籍详情页曝光打点
        RecommendManager.reportDetailPageShow(recordBean.getBookId());
    }

    @Override
    public boolean onItemChildLongClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
        // The dialog is shown only for a non-null record; the long click is consumed either way.
        BookRecordBean currentBook = records.get(position);
        if (currentBook != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setIcon(R.mipmap.ic_launcher);
            builder.setTitle(currentBook.getBookName());
            builder.setMessage(R.string.delete_book);
            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // 删除书籍
                    BookRecordBean currentBook = records.get(position);
                    records.remove(currentBook);
                    BookRecordManager.getInstance().deleteBookRecord(currentBook.getBookId());
                    // 删除后如果没有历史记录则显示空提示页面
                    if (records != null && records.size() == 0) {
                        emptyRootLayout.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    } else {
                        // 更新列表
                        adapter.notifyDataSetChanged();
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
     * Builds a request for the ad template with the listed type and number, plus a custom layout
     * whose title, subtitle, icon, action button, image, choices and media view ids tell the ad
     * SDK where to put each part. It then loads it for the book_N_recent placement, and the
     * listener shows it once loaded.
     */
    private void loadNativeAd() {
        AdRequest2.Builder builder = new AdRequest2.Builder();
        builder.setTemplate(AdType.INTERSTITIAL, 1004);
        builder.setLayoutId(AdType.CUSTOM, R.layout.ad_common_native_card_medium4);
        builder.setTitleId(AdType.CUSTOM, R.id.common_title);
        builder.setSubTitleId(AdType.CUSTOM, R.id.common_sub_title);
        builder.setIconId(AdType.CUSTOM, R.id.common_icon);
        builder.setActionButtonId(AdType.CUSTOM, R.id.common_action_btn);
        builder.setImageCoverId(AdType.CUSTOM, R.id.common_image_cover);
        builder.setAdChoicesContainerId(AdType.CUSTOM, R.id.common_ad_choices_container);
        builder.setMediaCoverId(AdType.CUSTOM, R.id.common_media_cover);
        AdRequest2 request = builder.build();
        AdViewManager adViewManager = AdViewManager.getInstance(BaseApplication.getAppContext());

        // This placement key must match the one in showAdView, because isReady and show look up
        // the loaded ad by it.
        adViewManager.load("book_N_recent", request, new EmptyAdEventListener() {
            @Override
            public void onLoad(String placement, String source, String localId) {
                Logger.info("ReadingRecordActivity", "onLoaded:" + placement + "---source:" + source);

                // The ad-free status may change while the request is in flight; the container
                // becomes visible only if it is still not free.
                if (!AdFreeManager.get().checkLocalIsFree()) {
                    adContainer.setVisibility(View.VISIBLE);
                    showAdView();
                }
            }

            @Override
            public void onReward(String placement, String source, String localId) {
                super.onReward(placement, source, localId);
                Logger.info("ReadingRecordActivity", "onShow:" + placement + "---source:" + source);
            }

            @Override
            public void onClick(String placement, String source, String localId) {
                Logger.info("ReadingRecordActivity", "onLoading:" + placement + "---source:" + source);
            }

            @Override
            public void onSkip(String placement, String source, String localId) {
                Logger.info("ReadingRecordActivity", "onError:" + placement + "---source:" + source);
            }

            @Override
            public void onClose(String placement, String source, String localId) {
                Logger.info("ReadingRecordActivity", "onDismiss:" + placement);
            }
        });

    }

    //显示广告view
    private void showAdView() {
        // Any exception from the ad SDK is caught and printed, so a failed show leaves the screen
        // without an ad instead of ending the activity.
        try {
            AdViewManager adViewManager = AdViewManager.getInstance(BaseApplication.getAppContext());
            // Only a ready ad is placed; the container is emptied first so the new ad view is its
            // only child.
            if (adViewManager.isReady("book_N_recent")) {
                adContainer.removeAllViews();//填充广告前先确保adview父容器没有其他view
                adViewManager.show("book_N_recent", adContainer);//将广告view填充到adContainer组件中
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
