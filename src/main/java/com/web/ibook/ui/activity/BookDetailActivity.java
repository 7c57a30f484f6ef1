/*
 * Shows one book's details for the id passed in the launching intent, lets the user read it or add
 * it to the shelf, and lists recommendations that open further copies of this screen.
 * loadBookDetail requests the book info and, without waiting, the chapter list; a good info
 * response fills the header through bindBookInfo, which also sets collBook and isCollected from
 * the local shelf database and then loads recommendations. Shelf state in isCollected is changed
 * by the ChapterPresenter through the PagingView callbacks and by the reading screen's result, and
 * refreshJoinShelfText shows it. A shared activity stack in AppConstants records detail screens
 * that opened another from their recommendations, so the home button can close them all.
 */
package com.web.ibook.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.ads.sdk.AdRequest2;
import com.ads.sdk.AdType;
import com.ads.sdk.AdViewManager;
import com.d.a.listener.EmptyAdEventListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.novel.hongdou.free.R;
import com.web.ibook.ad.BookDetailAd;
import com.web.ibook.api.BookService;
import com.web.ibook.base.BaseActivity;
import com.web.ibook.base.BaseApplication;
import com.web.ibook.analytics.AnalyticsTracker;
import com.web.ibook.constant.AppConstants;
import com.web.ibook.login.ChapterCache;
import com.web.ibook.model.HttpManager;
import com.web.ibook.model.RxObserver;
import com.web.ibook.model.RxSchedulers;
import com.web.ibook.recommend.RecommendConfig;
import com.web.ibook.recommend.RecommendManager;
import com.web.ibook.util.CommonUtils;
import com.web.ibook.util.ScreenUtils;
import com.web.ibook.util.TextHelper;
import com.web.ibook.util.ToastUtils;
import com.web.ibook.config.AdFreeManager;
import com.web.ibook.db.dao.BookRecordManager;
import com.web.ibook.db.dao.CollBookManager;
import com.web.ibook.db.entity.Book2;
import com.web.ibook.db.entity.BookChapterBean;
import com.web.ibook.db.entity.BookRecordBean;
import com.web.ibook.entity.BookBatchDetailList;
import com.web.ibook.entity.BookDetailEntity;
import com.web.ibook.entity.IBookChaptersEntity;
import com.web.ibook.entity.ParadigmEntity;
import com.web.ibook.presenter.ChapterPresenter;
import com.web.ibook.ui.adapter.BookDetailAdapter2;
import com.web.ibook.ui.adapter.ListenableBaseAdapter;
import com.web.ibook.view.PagingView;
import com.web.ibook.widget.CategoryPopupWindow;
import com.web.ibook.widget.ExpandableTextView;
import com.web.ibook.widget.LanguageTextView;
import com.web.ibook.widget.ResultShareDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class BookDetailActivity extends BaseActivity implements PagingView {

    @BindView(R.id.BookDetail_cover_imageView)
    ImageView coverImageView;
    @BindView(R.id.BookDetail_bookName_textView)
    LanguageTextView nameTextView;
    @BindView(R.id.BookDetail_author_textView)
    LanguageTextView authorTextView;
    @BindView(R.id.BookDetail_bookCount_textView)
    LanguageTextView countTextView;
    @BindView(R.id.BookDetail_tag_layout)
    LinearLayout tagLayout;
    @BindView(R.id.BookDetail_about_textView)
    ExpandableTextView aboutTextView;
    @BindView(R.id.BookDetail_join_bookShelf_textView)
    LanguageTextView joinBookShelfTextView;
    @BindView(R.id.BookDetail_openBook_textView)
    LanguageTextView openBookTextView;
    @BindView(R.id.book_detail_last_chapter_textView)
    LanguageTextView lastChapterTextView;
    @BindView(R.id.BookDetail_RecyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.BookDetail_join_bookShelf_layout)
    LinearLayout bookShelfLayout;
    @BindView(R.id.BookDetail_head_imageView)
    ImageView headImageView;
    @BindView(R.id.rl_net_error_view)
    RelativeLayout errorRootLayout;
    @BindView(R.id.book_detail_copyRight)
    LanguageTextView copyRight;
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.back_home)
    ImageView mBackhome;
    @BindView(R.id.BookDetail_memories_chapter_layout)
    RelativeLayout memoriesChapterLayout;
    @BindView(R.id.BookDetail_ScrollView)
    ScrollView BookDetailScrollView;
    @BindView(R.id.parent_view)
    RelativeLayout parentView;
    @BindView(R.id.detail_ad_action)
    FrameLayout detailAdAction;
    @BindView(R.id.loading_root_layout)
    FrameLayout loadingRootLayout;
    @BindView(R.id.share)
    ImageView share;
    @BindView(R.id.book_border)
    LinearLayout bookBorder;
    @BindView(R.id.book_shelf_empty)
    LinearLayout bookShelfEmpty;
    @BindView(R.id.book_shelf_tv_empty)
    TextView bookShelfTvEmpty;
    @BindView(R.id.book_detail_refresh_recommend_text)
    TextView recommendRefreshText;
    @BindString(R.string.author)
    String author;
    @BindString(R.string.word_count)
    String wordCount;
    /**
     * Id sent to the info and chapter requests; initViews reads it from the book_id extra.
     */
    private String bookId;
    private String bookName;
    /**
     * Source label from the book_from extra, passed on to analytics; null when the extra is
     * absent.
     */
    private String bookFrom;
    /**
     * Book used for reading and shelf actions: the shelf's stored entry when already collected,
     * else the entity built from the detail response. It stays null until the first good detail
     * response, which the open-book click checks.
     */
    private Book2 collBook;
    /**
     * True when the book is on the shelf; drives the join-shelf label and is passed to the reading
     * screen.
     */
    private boolean isCollected = false;
    private ChapterPresenter bookShelfHelper;
    /**
     * Null until a chapter response with code 0 arrives; an empty list means the book has no
     * chapters and no popup is shown.
     */
    private List<BookChapterBean> chapters;
    private CategoryPopupWindow chapterPopup;
    /**
     * Starts true because the first loadBookDetail call always starts a chapter request.
     */
    private boolean chaptersLoading = true;
    private BookDetailAdapter2 recommendAdapter;
    /**
     * Fetched recommendations not yet shown; refreshRecommendList takes up to eight from the
     * front.
     */
    private ArrayList<BookBatchDetailList.Detail> recommendBooks = new ArrayList<>();
    private RecommendManager recommendHelper = RecommendManager.create(new RecommendConfig.DefaultConfig());

    @Override
    public int getLayoutId() {
        return R.layout.activity_book_detail_layout;
    }

    @Override
    public void initToolbar() {
    }


    @Override
    public void initViews() {
        // Both extras are read here; the detail requests later use bookId, so it must be set
        // before initData runs.
        bookId = getIntent().getStringExtra("book_id");
        bookFrom = getIntent().getStringExtra("book_from");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BookDetailAd.getInstance().showAd();
    }

    private void onBackClick(View view) {
        this.finish();
    }

    @Override
    public void initData() {

        BookDetailActivity.this.back.setOnClickListener(view -> BookDetailActivity.this.onBackClick(view));
        // The stack holds the detail screens that opened another from their recommendations, so
        // more than two entries means this screen sits at least three screens deep and the home
        // shortcut is offered.
        if (AppConstants.activityStack != null && AppConstants.activityStack.size() > 2) {
            this.mBackhome.setVisibility(View.VISIBLE);
        } else {
            this.mBackhome.setVisibility(View.INVISIBLE);
        }
        this.share.setOnClickListener(view -> this.onShareClick(view));
        this.mBackhome.setOnClickListener(view -> this.onBackHomeClick(view));

        // bookShelfHelper is built after the requests start; it is only used from the join-shelf
        // click.
        loadBookDetail();
        setUpRecommendList();
        bookShelfHelper = new ChapterPresenter(this);
    }

    private void onShareClick(View view) {
        AnalyticsTracker.getInstance(BookDetailActivity.this).logEventWithValue("click_share", "详情页面");
        // Before the detail response arrives collBook is null, so the dialog gets a null author.
        ResultShareDialog shareDialog = new ResultShareDialog(BookDetailActivity.this, bookName, collBook == null ? null : collBook.getAuthor(), "from_slide");
        shareDialog.show();
    }

    private void onBackHomeClick(View view) {
        // finish does not destroy a screen at once, so the stack does not shrink during the loop
        // and every index stays valid; clear then empties it for good.
        int size = AppConstants.activityStack.size();
        for (int i = 0; i < size; i++) {
            if (AppConstants.activityStack.get(i) != null) {
                AppConstants.activityStack.get(i).finish();
            }
        }
        AppConstants.activityStack.clear();
        this.finish();
    }

    private void setUpRecommendList() {
        // Recommendations are shown four per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        recommendAdapter = new BookDetailAdapter2(this, null);
        recyclerView.setAdapter(recommendAdapter);
        recommendAdapter.setOnItemChildClickListener(this::onRelatedBookClick);
        recommendAdapter.setListener(new ListenableBaseAdapter.ViewAttachListener() {
            @Override
            public void onViewAttached(com.chad.library.adapter.base.BaseViewHolder holder) {
                // Each attached row reports its book as shown, with the recommendation context if
                // the manager still holds an item for that id, else null, and logs the book name.
                int pos = holder.getAdapterPosition();
                final BookBatchDetailList.Detail item = (BookBatchDetailList.Detail) recommendAdapter.getData().get(pos);
                final String bookId = item.id;
                final String bookName = item.name;
                ParadigmEntity.RecommendItem recommendItem = recommendHelper.getRecommendItem(bookId);
                recommendHelper.reportAction(bookId, "show", (recommendItem == null ? null : recommendItem.getContext()));

                // 统计
                Map<String, String> params = new HashMap<>();
                params.put("BookName", bookName);
                AnalyticsTracker.getInstance(BookDetailActivity.this).logEventWithParams("stat_book_detail_recommend_show", params);
            }

            @Override
            public void onViewDetached(com.chad.library.adapter.base.BaseViewHolder holder) {

            }
        });
        // The retry text in the error view repeats both the detail and the chapter requests.
        this.errorRootLayout.findViewById(R.id.book_shelf_tv_empty).setOnClickListener(view -> this.onRetryClick(view));
        //如果广告是免费版本不加载
        if (!AdFreeManager.get().checkLocalIsFree()) {
            AdRequest2.Builder builder = new AdRequest2.Builder();
            builder.setTemplate(AdType.NATIVE, 1000);
            builder.setTemplate(AdType.BANNER, 1000);
            builder.setTemplate(AdType.INTERSTITIAL, 1000);
            AdRequest2 adRequest2 = builder.build();
            AdViewManager.getInstance(this).load("book_B_detail", adRequest2, new EmptyAdEventListener() {
                @Override
                public void onLoad(String ap, String nw, String rid) {
                    AdViewManager.getInstance(BookDetailActivity.this).show(ap, BookDetailActivity.this.detailAdAction);
                }
            });
        }
    }

    private void onRetryClick(View view) {
        loadBookDetail();

    }

    //加载bookId的详情
    private void loadBookDetail() {
        // On failure the error view replaces the loading view; on success with no data, name or id
        // a toast is shown and the screen closes.
        HttpManager
                .getInstance()
                .createService(BookService.class)
                .bookInfo(bookId)
                .compose(RxSchedulers.getInstance().schedulersTransformer())
                .subscribe(new RxObserver<BookDetailEntity>() {
                    @Override
                    protected void onFailure(String errorMsg) {
                        errorRootLayout.setVisibility(View.VISIBLE);
                        loadingRootLayout.setVisibility(View.GONE);
                    }

                    @Override
                    protected void onSuccess(BookDetailEntity bookDetailEntity) {
                        BookDetailEntity.DataBean dataBean = bookDetailEntity.getData();
                        if (dataBean == null || dataBean.getName() == null || dataBean.getId() == null) {
                            ToastUtils.showToast(R.string.get_detail_error);
                            BookDetailActivity.this.finish();
                            return;
                        }
                        if (dataBean != null) {
                            errorRootLayout.setVisibility(View.GONE);
                            // 将数据初始化显示
                            bindBookInfo(dataBean);
                            loadingRootLayout.setVisibility(View.GONE);
                        } else {
                            errorRootLayout.setVisibility(View.VISIBLE);
                            loadingRootLayout.setVisibility(View.GONE);
                        }
                    }
                });

        // Chapters are requested right away, not after the detail response, so the chapter list
        // can be ready before the header.
        loadChapters();
    }

    private void bindBookInfo(BookDetailEntity.DataBean dataBean) {
        // The same cover URL is loaded twice: as-is with a loading placeholder, and blurred
        // (radius 20, sampling 8) as the header background.
        Glide.with(BaseApplication.getAppContext())
                .load(AppConstants.imageHost + dataBean.getCover())
                .apply(new RequestOptions().placeholder(R.mipmap.ic_book_loading))
                .into(coverImageView);

        Glide.with(BaseApplication.getAppContext())
                .load(AppConstants.imageHost + dataBean.getCover())
                .apply(RequestOptions.bitmapTransform(new BlurTransformation(20, 8)))
                .into(headImageView);

        bookName = dataBean.getName();
        nameTextView.setText(bookName);

        authorTextView.setText(author + dataBean.getAuthor());
        // Word count in units of ten thousand as a float, e.g. 1,250,000 words gives 125.0 for the
        // word_count format.
        countTextView.setText(String.format(wordCount, dataBean.getWord_count() / 10000f));

        if (CommonUtils.isSimplifiedChinese())
            aboutTextView.setText(dataBean.getDescription());
        else {
            String traditionalStr = TextHelper.toSimplifiedText(dataBean.getDescription());
            aboutTextView.setText(traditionalStr);
        }

        recyclerView.scrollToPosition(0);

        if (dataBean.getCopyright() == 1) {
            copyRight.setVisibility(View.VISIBLE);
            String copyright_txt = getString(R.string.book_detail_copy_right);
            copyRight.setText(String.format(copyright_txt, dataBean.getProvider()));
        } else {
            copyRight.setVisibility(View.INVISIBLE);
        }

        // A finished flag of 1 shows the finished label instead of the last chapter title.
        if (dataBean.getFinished() == 1) {
            lastChapterTextView.setText(getString(R.string.finish));
        } else {
            lastChapterTextView.setText(dataBean.getLast_chapter());
        }

        // The chapter row only becomes clickable here, after collBook is set below, which the
        // chapter item listener relies on.
        memoriesChapterLayout.setOnClickListener(this::showChapterList);

        // 检测书籍是否收藏
        collBook = CollBookManager.getInstance().queryCollBook(dataBean.getId());
        if (collBook != null) {
            isCollected = true;
        } else {
            isCollected = false;
            collBook = dataBean.getCollBookBean();
        }

        refreshJoinShelfText();
        bindTags(dataBean);
        // Recommendations need collBook's id and title, so this call must come after collBook is
        // assigned above.
        loadRecommendBooks();
        // The refresh text pulls the next batch from the queue or from the recommendation manager.
        recommendRefreshText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadRecommendBooks();
            }
        });
    }

    private void showChapterList(View view) {
        // Stays true while the chapter request is running. After a failure or a non-zero code it is
        // false with no chapters, so a tap requests them again.
        if (chaptersLoading) {
            ToastUtils.showToast(R.string.wait_for_loading);
        } else if (chapters == null) {
            chaptersLoading = true;
            ToastUtils.showToast(R.string.wait_for_loading);
            loadChapters();
        } else {
            if (chapters != null && chapters.size() > 0) {
                // Popup sizing, e.g. a 1920-pixel screen with a 60-pixel status bar gives 1860 for
                // the list and a popup height of 1860 * 2 / 3 = 1240.
                final int windowHeight = ScreenUtils.getScreenHeight(this) - ScreenUtils.getStatusBarHeight();
                chapterPopup = new CategoryPopupWindow(this, chapters, windowHeight, chapterItemClickListener);
                chapterPopup.setOnDismissListener(null);
                chapterPopup.setHeight(windowHeight * 2 / 3);
                chapterPopup.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
            }
        }
    }

    /**
     * A code of 0 builds the list in bindChapters, which clears the loading flag; any other code
     * or a failure only clears the flag and leaves chapters as it was.
     */
    private void loadChapters() {
        HttpManager.getInstance().createService(BookService.class)
                .bookChapters(bookId)
                .compose(RxSchedulers.getInstance().schedulersTransformer())
                .subscribe(new RxObserver<IBookChaptersEntity>() {
                    @Override
                    protected void onSuccess(IBookChaptersEntity iBookChaptersEntity) {
                        if (iBookChaptersEntity.getCode() == 0) {
                            IBookChaptersEntity.DataBean bean = iBookChaptersEntity.getData();
                            bindChapters(bean);
                        } else {
                            chaptersLoading = false;
                        }
                    }

                    @Override
                    protected void onFailure(String reason) {
                        chaptersLoading = false;
                    }

                    @Override
                    protected void onFinish() {
                    }
                });
    }

    // 分类View
    private BaseQuickAdapter.OnItemClickListener chapterItemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            AnalyticsTracker.getInstance(BookDetailActivity.this).logEventWithValue("click_category", "详情");
            //如果是逆序
            if (chapterPopup.isDescending()) {
                position = chapters.size() - position - 1;
            }

            // An existing reading record keeps its other fields and only moves to the new chapter;
            // otherwise a new record is made for this book.
            BookRecordBean bookRecord = BookRecordManager.getInstance().queryBookRecord(collBook.getBookId());
            if (bookRecord != null) {
                bookRecord.setChapter(position);
                bookRecord.setPagePos(0);
            } else {
                bookRecord = new BookRecordBean();
                bookRecord.setBookId(collBook.getBookId());
                bookRecord.setChapter(position);
                bookRecord.setPagePos(0);
            }

            BookRecordManager.getInstance().saveBookRecord(bookRecord);

            openBookRead();
        }
    };

    /**
     * Builds a new list each call, so a repeat response replaces earlier chapters; each entry
     * takes the book id from the response, not from bookId.
     */
    private void bindChapters(IBookChaptersEntity.DataBean bean) {

        chapters = new ArrayList<>();
        chapters.clear();
        List<IBookChaptersEntity.DataBean.ChaptersBean> beanList = bean.getChapters();
        for (IBookChaptersEntity.DataBean.ChaptersBean chapter : beanList) {
            BookChapterBean bookChapter = new BookChapterBean();
            bookChapter.setBookId(bean.getBook_id());
            bookChapter.setChapterId(chapter.getId());
            bookChapter.setTitle(chapter.getName());
            chapters.add(bookChapter);
        }
        chaptersLoading = false;
    }

    /**
     * Shows the serial-status tag first, then at most two category tags, e.g. five categories give
     * three tags in all.
     */
    private void bindTags(BookDetailEntity.DataBean dataBean) {
        tagLayout.removeAllViews();
        List<BookDetailEntity.DataBean.CategoriesBean> beanList = dataBean.getCategories();
        if (dataBean.getFinished() == 1) {
            View finishView = TextHelper.createTagView(this, getString(R.string.finish), 6, 4);
            tagLayout.addView(finishView);
        } else {
            View serializView = TextHelper.createTagView(this, getString(R.string.serialize), 6, 4);
            tagLayout.addView(serializView);
        }
        for (int i = 0; i < beanList.size(); i++) {
            if (i > 1) {
                // only add two more label beside the finished label
                return;
            }
            BookDetailEntity.DataBean.CategoriesBean categoriesBean = beanList.get(i);
            View categoriesView = TextHelper.createTagView(this, categoriesBean.getName(), 6, 4);
            tagLayout.addView(categoriesView);
        }
    }

    /**
     * Join only acts when the book is not collected; the presenter reports the outcome through the
     * PagingView callbacks below. Open waits until collBook is set.
     */
    @OnClick({R.id.BookDetail_join_bookShelf_layout, R.id.BookDetail_openBook_textView})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.BookDetail_join_bookShelf_layout:
                if (!isCollected) {
                    bookShelfHelper.loadChapters(collBook);
                }
                break;
            case R.id.BookDetail_openBook_textView:
                if (collBook == null)// 加载状态
                    return;
                openBookRead();
                break;
        }
    }

    /**
     * The book goes to the reading screen through the ChapterCache singleton, not the intent;
     * request code 0 makes onActivityResult receive the shelf state it returns.
     */
    private void openBookRead() {
        AnalyticsTracker.getInstance(this).logEventWithValue("book_detail_to_readAct", bookName);
        Map<String, String> params = new HashMap<>();
        params.put("BookName", collBook.getTitle());
        params.put("BookFrom", bookFrom);
        AnalyticsTracker.getInstance(this).logEventWithParams("to_book_read", params);

        Intent intent = new Intent(BookDetailActivity.this, ReadActivity.class);
        ChapterCache.getInstance().setDatabase(collBook);

        Bundle bundle = new Bundle();
        bundle.putBoolean("extra_is_collected", isCollected);
        intent.putExtras(bundle);
        startActivityForResult(intent, 0);
    }

    /**
     * The collected label is a fixed string, while the other comes from resources.
     */
    private void refreshJoinShelfText() {
        if (isCollected) {
            joinBookShelfTextView.setText("已添加");
        } else {
            joinBookShelfTextView.setText(R.string.join_the_bookshelf);
        }
    }

    /**
     * With eight or more queued, the next page comes from the queue with no request; otherwise
     * more are fetched and appended first, e.g. three queued triggers a fetch.
     */
    private void loadRecommendBooks() {
        if (recommendBooks.size() >= 8) {
            refreshRecommendList();
        } else {

            recommendHelper.loadRecommendations(collBook.getBookId(), collBook.getTitle(), new RecommendManager.BookRetrievedCallback() {
                @Override
                public void onBookRetrieved(List<BookBatchDetailList.Detail> books) {
                    recommendBooks.addAll(books);
                    refreshRecommendList();
                }
            });
        }
    }

    /**
     * Appends up to eight queued books to the shown list, dropping the oldest whenever it passes
     * eight, e.g. eight shown and ten queued ends with the eight newest shown and two left queued.
     */
    private void refreshRecommendList() {
        ArrayList<BookBatchDetailList.Detail> accum = new ArrayList<>(recommendAdapter.getData());
        for (int i = 0; recommendBooks.size() > 0 && i < 8; i++) {
            accum.add(recommendBooks.remove(0));
            if (accum.size() > 8)
                accum.remove(0);
        }
        recommendAdapter.setNewData(accum);
        recommendAdapter.getData().size();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar home arrow closes the screen.
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void showLoading() {

    }

    /**
     * Marks the book collected and updates the label.
     */
    @Override
    public void onLoadMoreStart() {
        isCollected = true;
        refreshJoinShelfText();
    }

    @Override
    public void onRefreshFinished() {
    }

    @Override
    public void onLoadMoreFinish() {
        // Marks the book removed from the shelf, updates the label and confirms the removal with a
        // toast.
        isCollected = false;
        refreshJoinShelfText();
        ToastUtils.showToast(R.string.remove_the_bookshelf_successfully);
    }

    @Override
    public void onEmpty() {
        // Marks the book not collected without a toast.
        isCollected = false;
        refreshJoinShelfText();
    }

    @Override
    public void onError2() {
        isCollected = true;
        refreshJoinShelfText();

        Map<String, String> params = new HashMap<>();
        params.put("BookName", bookName);
        params.put("BookFrom", bookFrom);
        AnalyticsTracker.getInstance(this).logEventWithParams("stat_add_book_to_shelf", params);

        ToastUtils.showToast(R.string.join_the_bookshelf_successfully);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing this screen keeps the home-button count and the back-home loop from reaching a
        // destroyed screen.
        if (AppConstants.activityStack != null) {
            AppConstants.activityStack.remove(this);
        }
    }

    // 底部的相关推荐监听
    public void onRelatedBookClick(BaseQuickAdapter adapter, View view, int position) {
        // Opens the tapped recommendation in a new detail screen and records this screen in the
        // shared stack.
        AnalyticsTracker.getInstance(BookDetailActivity.this).logEventWithValue("book_city_to_book_detail", "相关推荐");

        List<BookBatchDetailList.Detail> lists = adapter.getData();
        bookId = lists.get(position).id;

        Map<String, String> params = new HashMap<>();
        params.put("BookName", lists.get(position).name);
        params.put("BookFrom", "相关推荐");
        AnalyticsTracker.getInstance(BookDetailActivity.this).logEventWithParams("to_book_detail", params);

        Intent intent = new Intent(BookDetailActivity.this, BookDetailActivity.class);
        intent.putExtra("book_id", bookId);
        intent.putExtra("book_from", "相关推荐");
        startActivity(intent);

        //将开启的BookDetail加入到BookDetail 作为BacktoHome的标志
        if (AppConstants.activityStack == null) {
            AppConstants.activityStack = new Stack<>();
        }
        // The contains check keeps this screen to one entry even after several recommendation
        // taps.
        if (!AppConstants.activityStack.contains(BookDetailActivity.this)) {
            AppConstants.activityStack.add(BookDetailActivity.this);
        }

        // 推荐上报
        ParadigmEntity.RecommendItem recommendItem = recommendHelper.getRecommendItem(bookId);
        recommendHelper.reportAction(bookId, "detailPageShow", (recommendItem == null ? null : recommendItem.getContext()));

        // 统计
        Map<String, String> params2 = new HashMap<>();
        // The click is logged under the name of the book shown on this screen, not the tapped one.
        params2.put("BookName", bookName);
        AnalyticsTracker.getInstance(this).logEventWithParams("stat_book_detail_recommend_click", params2);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A null intent leaves the state as it is; an intent without the extra keeps the current
        // value.
        if (intent != null) {
            boolean isResultCollected = intent.getBooleanExtra("is_result_collected", isCollected);
            isCollected = isResultCollected;
            refreshJoinShelfText();
        }
    }
}
