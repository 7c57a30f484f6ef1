/*
 * Shows the user's stored books in a three-column grid with a header above it, and keeps that
 * shelf in step with the server. The header holds a banner, a scrolling notice line and an ad
 * slot. initView wires the adapter and its listeners, builds the header, requests shelf data and
 * schedules a periodic update job. Each resume, shelf response or shelf failure rebuilds
 * shelfBooks from CollBookManager and appends a placeholder entry. A successful shelf response
 * fills the banner and notice lists, replaces stored recommended books with fresh ones, then
 * requests the latest chapter counts for the user's own remote books and flags those that grew.
 * Pull-to-refresh and settings events repeat the ad and shelf steps.
 */
package com.web.ibook.ui.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import butterknife.BindView;

import com.ads.sdk.AdType;
import com.ads.sdk.AdRequest2;
import com.ads.sdk.AdViewManager;
import com.d.a.listener.EmptyAdEventListener;
import com.novel.hongdou.free.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.web.ibook.api.BookService;
import com.web.ibook.base.BaseApplication;
import com.web.ibook.base.BaseFragment;
import com.web.ibook.config.AdFreeManager;
import com.web.ibook.data.SettingsChangedEvent;
import com.web.ibook.data.TaggedCounter;
import com.web.ibook.db.dao.CollBookManager;
import com.web.ibook.db.entity.Book2;
import com.web.ibook.entity.BookLatest;
import com.web.ibook.entity.BookShelfEntity;
import com.web.ibook.presenter.ChapterPresenter;
import com.web.ibook.ui.activity.BookDetailActivity;
import com.web.ibook.ui.activity.MainActivity;
import com.web.ibook.ui.activity.ReadActivity;
import com.web.ibook.ui.adapter.BookShelfAdapter;
import com.web.ibook.ui.adapter.ListenableBaseAdapter;
import com.web.ibook.ui.work.UpdateNotificationWork;
import com.web.ibook.analytics.AnalyticsTracker;
import com.web.ibook.login.ChapterCache;
import com.web.ibook.util.CommonUtils;
import com.web.ibook.util.Logger;
import com.web.ibook.model.HttpManager;
import com.web.ibook.model.RxObserver;
import com.web.ibook.model.RxSchedulers;
import com.web.ibook.recommend.RecommendManager;
import com.web.ibook.view.PagingView;
import com.web.ibook.widget.VerticalTextview;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements PagingView only to be driven by ChapterPresenter; all of its paging callbacks below
 * are empty.
 */
public class LibraryFragment extends BaseFragment implements PagingView {
    /**
     * This field and mSmartRefreshLayout are set by LibraryFragment_ViewBinding before initView
     * runs.
     */
    @BindView(R.id.rv_book_shelf)
    RecyclerView mRvBookShelf;

    @BindView(R.id.refresh)
    SmartRefreshLayout mSmartRefreshLayout;
    /**
     * Built over shelfBooks itself, so clearing and refilling that list and then calling
     * notifyDataSetChanged redraws the grid.
     */
    private BookShelfAdapter bookShelfAdapter;
    private ChapterPresenter presenter;
    /**
     * Stored books in display order, followed by one placeholder entry that addPlaceholderEntity
     * appends last.
     */
    private List<Book2> shelfBooks = new ArrayList<>();
    /**
     * Holds "1" or "2", set in loadBookShelf; it selects the shelf request parameter and the
     * analytics labels.
     */
    private String readerSex = "";
    /**
     * True until the first shelf response with data; while true, every recommended book in that
     * response is added to the shelf.
     */
    private boolean isFirstShelf = false;
    /**
     * Both observers are kept so that onDestroy can dispose whichever requests were started last.
     */
    private RxObserver latestRequest = null;
    private RxObserver shelfRequest = null;
    private View bannerZone;
    private FrameLayout adZone;
    private Banner headerBanner;
    private VerticalTextview noticeView;
    /**
     * These lists stay null until a shelf response supplies entries of type 1, 7 or 8
     * respectively.
     */
    private List<BookShelfEntity.DataBean.DetailBean> bannerBooks = null;
    private List<BookShelfEntity.DataBean.DetailBean> noticeBooks = null;
    private List<BookShelfEntity.DataBean.DetailBean> recommendBooks = null;
    /**
     * Working copy of stored books used while swapping recommended entries; newly saved
     * recommendations are appended to it.
     */
    private List<Book2> cachedShelfBooks = null;
    private boolean shouldRefresh = true;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_library_layout;
    }

    @Override
    protected void initView() {
        // Defaults to true when the key is absent, so the very first shelf load fills the shelf
        // with recommendations.
        isFirstShelf = CommonUtils.getBoolean2(getContext(), "is_first_shelf", true);
        presenter = new ChapterPresenter(this);
        // A pull gesture runs onRefresh, which reloads both the ad and the shelf.
        mSmartRefreshLayout.setOnRefreshListener(this::onRefresh);
        bookShelfAdapter = new BookShelfAdapter(shelfBooks);
        // Three books per row; the header added in initHeaderView occupies its own row above them.
        mRvBookShelf.setLayoutManager(new GridLayoutManager(getContext(), 3));
        bookShelfAdapter.openLoadAnimation(4);
        mRvBookShelf.setAdapter(bookShelfAdapter);
        bookShelfAdapter.setOnItemClickListener(new com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                final Book2 book = (Book2) bookShelfAdapter.getItem(position);
                // Local books do nothing on a tap apart from the report at the end of this method.
                if (!book.isLocal()) {
                    // Entries without a cover, such as the placeholder, switch the main pager
                    // instead of opening the reader.
                    if (book.getCover() != null) {
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("BookName", book.getTitle());
                        // readerSex "1" selects the first source label; any other value selects
                        // the second.
                        if (readerSex.equals("1"))
                            map.put("BookFrom", "书架-女");
                        else
                            map.put("BookFrom", "书架-男");
                        AnalyticsTracker.getInstance(LibraryFragment.this.getContext()).
                                logEventWithParams("to_book_read", map);

                        AnalyticsTracker.getInstance(LibraryFragment.this.getContext()).
                                logEventWithValue("click_book_by_shelf", book.getTitle());

                        Intent intent = new Intent(getContext(), ReadActivity.class);
                        Bundle bundle = new Bundle();
                        // The book reaches the reader through the ChapterCache singleton, not
                        // through the intent extras.
                        ChapterCache.getInstance().setDatabase(book);
                        bundle.putBoolean("extra_is_collected", true);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else {
                        // Assumes the host activity is MainActivity; the listener is registered
                        // first and then triggered, which moves the pager to page 1.
                        MainActivity activity = (MainActivity) getActivity();
                        activity.setListener(new MainActivity.ViewPagerListener() {
                            @Override
                            public void onViewPagerReady(ViewPager viewPager) {
                                viewPager.setCurrentItem(1);
                            }
                        });
                        activity.notifyViewPagerReady();
                    }
                }
                // Runs for every tapped entry, including local books and the placeholder.
                RecommendManager.reportDetailPageShow(book.getBookId());
            }
        });
        bookShelfAdapter.setOnItemLongClickListener(new com.chad.library.adapter.base.BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(final com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, final int position) {
                final Book2 book = shelfBooks.get(position);
                // Long-pressing the placeholder, which has no cover, shows no dialog but still
                // consumes the event.
                if (book.getCover() != null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setIcon(R.mipmap.ic_launcher);
                    builder.setTitle(book.getTitle());
                    builder.setView(((LayoutInflater) getContext().getSystemService(
                            Context.LAYOUT_INFLATER_SERVICE))
                            .inflate(R.layout.delete_confirm_dialog, null));

                    builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Deletes the book from storage; removing it from the adapter
                            // afterwards updates the grid without re-reading storage.
                            presenter.deleteBook(book);
                            Map<String, String> map = new HashMap<String, String>();
                            map.put("BookName", book.getTitle());
                            if (readerSex.equals("1"))
                                map.put("BookFrom", "书架-女");
                            else
                                map.put("BookFrom", "书架-男");
                            AnalyticsTracker.getInstance(LibraryFragment.this.getContext()).
                                    logEventWithParams("delete_book_by_shelf", map);
                            bookShelfAdapter.remove(position);
                            bookShelfAdapter.notifyDataSetChanged();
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
                // Returning true keeps a long press from also being handled as a click.
                return true;
            }
        });
        // Each time a book cell is attached to the window, that book is reported as shown;
        // detaching does nothing.
        bookShelfAdapter.setListener(new ListenableBaseAdapter.ViewAttachListener() {
            @Override
            public void onViewAttached(com.chad.library.adapter.base.BaseViewHolder viewHolder) {
                // The adapter position counts the single header added in initHeaderView, so it is
                // shifted to a data index. The holder may have no adapter position yet (NO_POSITION
                // is -1), so the header and out-of-range positions are skipped.
                int position = viewHolder.getAdapterPosition() - 1;
                if (position < 0 || position >= shelfBooks.size()) {
                    return;
                }
                Book2 book = (Book2) bookShelfAdapter.getItem(position);
                if (book == null) return;
                RecommendManager.reportShow(book.getBookId());
            }
            @Override
            public void onViewDetached(com.chad.library.adapter.base.BaseViewHolder viewHolder) {

            }
        });
        // Must run after the adapter is created, because the header is added to it.
        initHeaderView();
        // Starts the first shelf request; onResume fills the grid from storage in the meantime.
        loadBookShelf();
        // Initial snapshot of stored books. The shelf response reloads it before reading and
        // editing it when replacing recommended entries.
        this.cachedShelfBooks = CollBookManager.getInstance().queryAllCollBooks();
        enqueueUpdateWork();
    }
    /**
     * Schedules UpdateNotificationWork every two hours under one unique name; KEEP leaves an
     * existing schedule as it is, so running initView again does not restart the period.
     */
    private void enqueueUpdateWork() {
        String trickleUpdateJobTag = "LibraryFragment";
        PeriodicWorkRequest workRequest =
                new PeriodicWorkRequest.Builder(UpdateNotificationWork.class,
                        2, TimeUnit.HOURS)
                        .addTag(trickleUpdateJobTag)
                        .build();

        // The job is enqueued only when WorkManager returns an instance.
        WorkManager workManager = WorkManager.getInstance();
        if (workManager != null) {
            workManager.enqueueUniquePeriodicWork(
                    trickleUpdateJobTag,
                    ExistingPeriodicWorkPolicy.KEEP,
                    workRequest);
        }
    }
    /**
     * Inflates the header and keeps its views in fields for later ad and banner handling. It wires
     * the banner and notice click handlers, then applies the current ad state.
     */
    private void initHeaderView() {
        ViewGroup header = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.item_header_classify, null);
        bannerZone = header.findViewById(R.id.banner_zone);
        adZone = header.findViewById(R.id.ad_zone);
        headerBanner = (Banner)header.findViewById(R.id.book_city_banner);
        noticeView = (VerticalTextview)header.findViewById(R.id.notice_v);
        bookShelfAdapter.addHeaderView(header);
        headerBanner.setOnBannerListener(this::onBannerClick);

        noticeView.setTextStyle(12f, 5, getResources().getColor(R.color.color_notice));
        // The notice line rotates entries using these hold and animation durations, in
        // VerticalTextview's own units.
        noticeView.setTextStillTime(3000);
        noticeView.setAnimTime(300);
        noticeView.setOnItemClickListener(new VerticalTextview.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if(noticeBooks.get(position) != null) {
                    // Only notice entries with a non-empty id open the detail page.
                    if(noticeBooks.get(position).getId().length() > 0) {
                        AnalyticsTracker.getInstance(getActivity()).
                                logEventWithValue("book_city_to_book_detail", "通知");
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("BookName", noticeBooks.get(position).getName());
                        if (readerSex.equals("1"))
                            map.put("BookFrom", "通知-女");
                        else
                            map.put("BookFrom", "通知-男");
                        AnalyticsTracker.getInstance(getActivity()).
                                logEventWithParams("to_book_detail", map);
                        Intent intent = new Intent(getActivity(), BookDetailActivity.class);
                        intent.putExtra("book_id", noticeBooks.get(position).getId());
                        intent.putExtra("book_from", "通知");
                        startActivity(intent);
                    }
                }
            }
        });
        // Decides, when the header is built, whether an ad should be loaded.
        refreshAdVisibility();
    }
    /**
     * The banner zone is hidden in both branches. The ad zone is hidden only for ad-free users;
     * otherwise a load starts, and onLoad makes the zone visible.
     */
    private void refreshAdVisibility() {
        if (AdFreeManager.get().checkLocalIsFree()) {
            bannerZone.setVisibility(View.GONE);
            adZone.setVisibility(View.GONE);
        } else {
            bannerZone.setVisibility(View.GONE);
            loadAd();
        }
    }
    /**
     * Maps each element of the custom native layout to a view id, then loads the
     * "book_N_bookshelf" placement; the ad is shown only from the onLoad callback.
     */
    private void loadAd() {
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

        AdRequest2 mAdRequest = builder.build();

        AdViewManager.getInstance(BaseApplication.getAppContext()).load("book_N_bookshelf", mAdRequest, new EmptyAdEventListener() {

            @Override
            public void onLoad(String placementId, String source, String adType) {
                Logger.info("LibraryFragment", "onLoaded:" + placementId + "---source:" + source);
                // Ad-free status is checked again because the load finishes asynchronously, after
                // the request was made.
                if (!AdFreeManager.get().checkLocalIsFree()) {
                    bannerZone.setVisibility(View.GONE);
                    adZone.setVisibility(View.VISIBLE);
                    showLoadedAd();
                }
            }

            // The remaining callbacks only log.
            @Override
            public void onReward(String placementId, String source, String adType) {
                super.onReward(placementId, source, adType);
                Logger.info("LibraryFragment", "onShow:" + placementId + "---source:" + source);
            }

            @Override
            public void onClick(String placementId, String source, String adType) {
                Logger.info("LibraryFragment", "onLoading:" + placementId + "---source:" + source);
            }

            @Override
            public void onSkip(String placementId, String source, String adType) {
                Logger.info("LibraryFragment", "onError:" + placementId + "---source:" + source);
            }

            @Override
            public void onClose(String placementId, String source, String adType) {
                Logger.info("LibraryFragment", "onDismiss:" + placementId);
            }
        });
    }
    /**
     * Shows the placement only when it reports ready, clearing the zone first so that only one ad
     * view is present; any exception is printed and ignored.
     */
    private void showLoadedAd() {
        try {
            boolean isReady = AdViewManager.getInstance(BaseApplication.getAppContext())
                    .isReady("book_N_bookshelf");
            if (isReady) {
                adZone.removeAllViews();
                AdViewManager.getInstance(BaseApplication.getAppContext()).show("book_N_bookshelf", adZone);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Ignores clicks when the banner list has not arrived or the position is past its end, for
     * example position 3 with a list of three.
     */
    public void onBannerClick(int position) {
        if(bannerBooks == null || bannerBooks.size() <=position)
            return;
        if(bannerBooks.get(position) != null) {
            AnalyticsTracker.getInstance(getActivity()).
                    logEventWithValue("book_city_to_book_detail", "书架_banner");
            Map<String, String> map = new HashMap<String, String>();
            map.put("BookName", bannerBooks.get(position).getName());
            if (readerSex.equals("1"))
                map.put("BookFrom", "书架_banner-女");
            else
                map.put("BookFrom", "书架_banner-男");
            AnalyticsTracker.getInstance(getActivity()).
                    logEventWithParams("to_book_detail", map);
            Intent intent = new Intent(getActivity(), BookDetailActivity.class);
            intent.putExtra("book_id", bannerBooks.get(position).getId());
            intent.putExtra("book_from", "书架_banner");
            startActivity(intent);
        }
    }

    @Override
    public void initData() {
    }

    /**
     * Rebuilds the grid from storage on every resume, so books saved from other screens appear,
     * and keeps the placeholder last.
     */
    @Override
    public void onResume() {
        super.onResume();
        shelfBooks.clear();
        shelfBooks.addAll(CollBookManager.getInstance().queryAllCollBooks());
        addPlaceholderEntity();
        bookShelfAdapter.notifyDataSetChanged();
        // The notice line scrolls only between onResume and onPause.
        if(noticeView != null)
            noticeView.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        if(noticeView != null)
            noticeView.stop();
    }

    /**
     * Returns early when the fragment is detached, because both steps below need a context.
     */
    public void onRefresh(RefreshLayout refreshLayout) {
        if(getContext() == null) return;
        refreshAdVisibility();
        loadBookShelf();
    }

    // Trailing entry without book data; clicking it switches the main pager to page 1
    private void addPlaceholderEntity() {
        // The placeholder carries no book id, title or cover; the click handlers recognise it by
        // its missing cover.
        Book2 tempBook = new Book2();
        tempBook.setUpdate(false);
        shelfBooks.add(tempBook);
    }
    /**
     * The PagingView callbacks below have no effect in this fragment.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void onError2() {

    }

    @Override
    public void onLoadMoreStart() {

    }

    @Override
    public void onEmpty() {

    }

    @Override
    public void onRefreshFinished() {

    }

    @Override
    public void onLoadMoreFinish() {

    }

    @Override
    public void onDestroy() {
        // Disposes any pending shelf and chapter requests so that their callbacks do not run
        // against a destroyed fragment.
        super.onDestroy();
        if (latestRequest != null) latestRequest.dispose();
        if (shelfRequest != null) shelfRequest.dispose();
    }
    private void loadBookShelf() {
        // Stored value 1, or an unset value, gives "1"; any other value gives "2", which is sent
        // as the shelf request parameter.
        if( CommonUtils.getInt2(getContext(), "sp_sex", 1) == 1)
            readerSex = "1";
        else
            readerSex = "2";

        shelfRequest = new RxObserver<BookShelfEntity>() {
            @Override
            protected void onSuccess(BookShelfEntity response) {
                // Only code 0 is handled as success; any other code goes straight to the storage
                // reload below.
                if (response.getCode() == 0) {
                    List<BookShelfEntity.DataBean> datas = response.getData();
                    if(datas != null) {
                        for (BookShelfEntity.DataBean data : datas) {
                            // Entry type 1 fills the banner, type 7 fills the notice line, and
                            // type 8 carries the recommendations that are merged into the shelf.
                            if (data.getType() == 1) {
                                bannerBooks = data.getDetail();
                            } else if (data.getType() == 7) {
                                noticeBooks = data.getDetail();
                            } else if (data.getType() == 8) {
                                // Re-read from storage so that the merge works on the current
                                // shelf rather than the snapshot taken in initView.
                                cachedShelfBooks = CollBookManager.getInstance().queryAllCollBooks();
                                recommendBooks = data.getDetail();
                                // Number of recommended books to add to the shelf
                                int fillCount = 0;
                                // On the first shelf load nothing is removed, and every
                                // recommendation gets a slot.
                                if(isFirstShelf)
                                    fillCount = recommendBooks.size();
                                else {
                                    // Drop recommended books from the shelf, one refill slot each
                                    if(cachedShelfBooks != null &&
                                            cachedShelfBooks.size() > 0) {
                                        // Worked example: a shelf with 2 recommended and 5 own
                                        // books loses both recommended ones, which gives fillCount
                                        // 2.
                                        Iterator iterator = cachedShelfBooks.iterator();
                                        while (iterator.hasNext()) {
                                            Book2 book = (Book2) iterator.next();
                                            if (book != null &&
                                                    book.isRecommended()) {
                                                CollBookManager.getInstance().deleteCollBook(book);
                                                iterator.remove();
                                                fillCount += 1;
                                            }
                                        }
                                    }
                                    // Skip recommendations already on the shelf
                                    if(cachedShelfBooks != null &&
                                            cachedShelfBooks.size() > 0) {
                                        // Removes recommendations whose id matches a book still on
                                        // the shelf, so a book the user already owns is not added
                                        // twice.
                                        Iterator iterator = recommendBooks.iterator();
                                        while (iterator.hasNext()) {
                                            BookShelfEntity.DataBean.DetailBean recomBook =
                                                    (BookShelfEntity.DataBean.DetailBean) iterator.next();
                                            for(Book2 book : cachedShelfBooks) {
                                                if (recomBook.getId().equals(book.getBookId())) {
                                                    iterator.remove();
                                                }
                                            }
                                        }
                                    }
                                }
                                // Bounded by both the slot count and the list size. For example,
                                // fillCount 3 with 2 remaining recommendations adds 2. A null
                                // entry uses a slot without adding a book.
                                for(int i=0; i < fillCount && i != recommendBooks.size(); ++i) {
                                    BookShelfEntity.DataBean.DetailBean b = recommendBooks.get(i);
                                    if (b != null) {
                                        Book2 book = new Book2();
                                        book.setBookId(b.getId());
                                        book.setTitle(b.getName());
                                        book.setAuthor(b.getAuthor());
                                        book.setCover(b.getCover());
                                        // Saved as recommended, remote, updated and new; the
                                        // recommended flag lets the next response find and replace
                                        // it.
                                        book.setRecommended(true);
                                        book.setLocal(false);
                                        book.setUpdate(true);
                                        book.setNewTag(true);
                                        CollBookManager.getInstance().saveCollBook(book);
                                        cachedShelfBooks.add(book);
                                    }
                                }
                                if(cachedShelfBooks.size() > 0) {
                                    ArrayList<String> ids = new ArrayList<>();
                                    for (Book2 b : cachedShelfBooks) {
                                        // Only the user's own remote books are checked for new
                                        // chapters; local and recommended books are left out.
                                        if (!b.isLocal() &&
                                               !b.isRecommended()) {
                                            String id = b.getBookId();
                                            ids.add(id);
                                        }
                                    }
                                    // Skipped when the list is empty, because fetchLatestChapters
                                    // needs at least one id.
                                    if (ids.size() > 0)
                                        fetchLatestChapters(ids);
                                }
                            }
                        }
                        // Cleared after any successful response with data, even one without a type
                        // 8 entry, so later loads only replace recommended books.
                        CommonUtils.saveBoolean(getContext(),
                                "is_first_shelf", false);
                        isFirstShelf = false;
                    }
                }

                // Reloads from storage after the merge, so the grid shows exactly what was saved,
                // with the placeholder last.
                shelfBooks.clear();
                shelfBooks.addAll(CollBookManager.getInstance().queryAllCollBooks());
                addPlaceholderEntity();
                bookShelfAdapter.notifyDataSetChanged();
                // Ends the pull-to-refresh spinner; the failure path does the same after showing
                // the stored books.
                mSmartRefreshLayout.finishRefresh();
            }

            @Override
            protected void onFailure(String e) {
                shelfBooks.clear();
                shelfBooks.addAll(CollBookManager.getInstance().queryAllCollBooks());
                addPlaceholderEntity();
                bookShelfAdapter.notifyDataSetChanged();
                mSmartRefreshLayout.finishRefresh();
            }
        };

        // The response is delivered through the schedulers transformer before reaching
        // shelfRequest, whose callbacks update views.
        HttpManager.getInstance().createService(BookService.class)
                .getBookShelfInfo(readerSex)
                .compose(RxSchedulers.getInstance().schedulersTransformer())
                .subscribe(shelfRequest);
    }

    private void fetchLatestChapters(List<String> ids) {
        // Joins the ids with commas and drops the final comma: ["12", "34"] becomes "12,34". An
        // empty list would make substring(0, -1) throw.
        StringBuilder str = new StringBuilder();
        for (String id: ids) {
            str.append(id).append(",");
        }
        String request = str.substring(0, str.length()-1);
        latestRequest = new RxObserver<BookLatest>() {
            @Override
            protected void onSuccess(BookLatest response) {
                if (response.getCode() == 0) {
                    List<BookLatest.Latest> latests = response.getData();
                    if (latests != null && !latests.isEmpty()) {
                        List<Book2> updateBooks = new ArrayList<>();
                        for (BookLatest.Latest latest : latests) {
                            // Matches against the displayed shelfBooks entries and stops at the
                            // first book with that id. A book is flagged only when the server's
                            // chapter count is higher than the stored one.
                            for (Book2 book : shelfBooks) {
                                if (latest.getId().equals(book.getBookId())
                                        && latest.getChapter_count() > book.getChapterCount()) {
                                    book.setChapterCount(latest.getChapter_count());
                                    book.setUpdate(true);
                                    // The new tag follows the recommended flag, so the user's own
                                    // books are marked updated without the new tag.
                                    book.setNewTag(book.isRecommended());
                                    updateBooks.add(book);
                                    Logger.debug("LibraryFragment", book.getTitle() + "set update true");
                                    break;
                                }
                            }
                        }
                        if (updateBooks.size() > 0) {
                            // Persists only the changed entries; the grid redraws them because
                            // they are the same objects held in shelfBooks.
                            CollBookManager.getInstance().saveCollBooks(updateBooks);
                            bookShelfAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }

            // Failure leaves the shelf unchanged.
            @Override
            protected void onFailure(String e) {

            }
        };

        HttpManager.getInstance().createService(BookService.class)
                .latestlist(request)
                .compose(RxSchedulers.getInstance().schedulersTransformer())
                .subscribe(latestRequest);
    }

    /**
     * A settings change, delivered on the main thread, reruns the full ad and shelf refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSexChangeRefreshDate(SettingsChangedEvent event) {
        onRefresh(mSmartRefreshLayout);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroyView, so events arrive only while the view
        // exists.
        EventBus.getDefault().register(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TaggedCounter event) {
        // Only counter id 1 triggers an ad refresh; any exception from it is swallowed.
        if(event.getId() == 1) {
            try {
                refreshAdVisibility();
            }catch (Exception e) {
            }
        }
    }
}
