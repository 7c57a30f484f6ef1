/*
 * Runs the reading screen for the book that ChapterCache hands over, and finishes at once when
 * there is none. The chapter list comes from the local chapter table or from BookService. The
 * chapter bodies are then fetched in order, written through FileSaver and paginated by the
 * PageController that draws into mPvReadPage. Page-controller and scroll callbacks act on each
 * page's type (First, Normall, AD). They slide the native-ad overlay leftView in or out, show the
 * reward zone over locked chapters, and fill leftover space at a chapter's end with a native or
 * banner ad. A chapter counts as locked when its locked flag is set and ChapterVipManager has no
 * record for it; a rewarded video, or the online failure path, writes such records. pageList and
 * bookmarks are shared with the drawer adapters, and the static StatKeys counters are reset on
 * resume and reported on pause.
 */
package com.web.ibook.ui.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ads.sdk.AdType;
import com.ads.sdk.AdViewManager;
import com.ads.sdk.AdRequest2;
import com.d.a.listener.AdEventListener;
import com.d.a.listener.EmptyAdEventListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.novel.hongdou.free.R;
import com.wajahatkarim3.easyflipview.EasyFlipView;
import com.web.ibook.ad.AdItem;
import com.web.ibook.ad.BannerAdPool;
import com.web.ibook.ad.NativeAdModel;
import com.web.ibook.ad.ReadAdPool;
import com.web.ibook.ad.SingleRewardAd;
import com.web.ibook.api.BookService;
import com.web.ibook.base.BaseActivity;
import com.web.ibook.base.BaseApplication;
import com.web.ibook.config.AdFreeManager;
import com.web.ibook.config.OneDayTimesManager;
import com.web.ibook.config.ReadConfig;
import com.web.ibook.config.parse.ConfigParser;
import com.web.ibook.db.entity.BookChapterBean;
import com.web.ibook.db.entity.BookMarkBean;
import com.web.ibook.db.entity.ChapterVipBean;
import com.web.ibook.db.entity.CoinRecord;
import com.web.ibook.db.entity.Book2;
import com.web.ibook.db.dao.BookMarkManager;
import com.web.ibook.db.dao.ChapterManager;
import com.web.ibook.db.dao.ChapterVipManager;
import com.web.ibook.db.dao.CollBookManager;
import com.web.ibook.db.dao.GoldRecordManager;
import com.web.ibook.entity.IBookChaptersEntity;
import com.web.ibook.event.PageEvent;
import com.web.ibook.data.TaggedCounter;
import com.web.ibook.presenter.ChapterPresenter;
import com.web.ibook.presenter.ReadTimeTask;
import com.web.ibook.ui.adapter.BookmarkAdapter;
import com.web.ibook.ui.adapter.CategoryAdapter2;
import com.web.ibook.constant.AppConstants;
import com.web.ibook.constant.StatKeys;
import com.web.ibook.util.BrightnessUtil;
import com.web.ibook.util.CommonUtils;
import com.web.ibook.util.FileSaver;
import com.web.ibook.util.Logger;
import com.web.ibook.util.NetworkUtils;
import com.web.ibook.util.ScreenUtils;
import com.web.ibook.util.StatusBarUtil;
import com.web.ibook.util.TextHelper;
import com.web.ibook.util.ToastUtils;
import com.web.ibook.util.ViewBitmapUtil;
import com.web.ibook.login.ChapterCache;
import com.web.ibook.login.ReadPreferences;
import com.web.ibook.login.S2tConfig;
import com.web.ibook.login.UnlockConfig;
import com.web.ibook.model.HttpManager;
import com.web.ibook.model.RxObserver;
import com.web.ibook.model.RxSchedulers;
import com.web.ibook.analytics.AnalyticsTracker;
import com.web.ibook.analytics.FirebaseLogger;
import com.web.ibook.analytics.UmengAnalytics;
import com.web.ibook.view.PagingView;
import com.web.ibook.view.ReadTimeView;
import com.web.ibook.widget.CircleProgressBar;
import com.web.ibook.widget.CommonDialog;
import com.web.ibook.widget.GoldDialog;
import com.web.ibook.widget.LanguageTextView;
import com.web.ibook.widget.ResultShareDialog;
import com.web.ibook.widget.anim.PageScroller;
import com.web.ibook.widget.dialog.ReadBgTheme;
import com.web.ibook.widget.dialog.ReadSettingDialog;
import com.web.ibook.widget.page.PageController;
import com.web.ibook.widget.page.PageView;
import com.web.ibook.widget.page.TxtChapter;
import com.web.ibook.widget.page.TxtPage;
import com.web.ibook.widget.popup.CustomPopupWindow;
import com.web.ibook.widget.recyclerviewfastscroll.FastScroller;
import com.web.ibook.widget.recyclerviewfastscroll.viewprovider.BubbleProvider;
import com.web.ibook.widget.recyclerviewfastscroll.viewprovider.ThemedBubbleProvider;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Reading screen. It hosts the paging view, the top and bottom menus, the chapter and bookmark
 * drawer, ads at several points in a chapter, reward-video chapter unlocks and the draggable coin
 * float view. As the PagingView it also receives the shelf presenter's callbacks
 * (onError2 on success, onEmpty on failure, onRefreshFinished).
 */
public class ReadActivity extends BaseActivity implements PagingView {
    /**
     * Start time for the timing logs. fetchChapters sets it before the request, and it is reset
     * after the response and after the list is built, so each "TesterTime" line measures one step
     * in whole seconds (2500 ms logs as 2).
     */
    public static long lastRequestTime;
    /**
     * Created in initView with this activity as its PagingView; exitReader uses it to add the book
     * to the shelf, and the outcome returns through onError2 or onEmpty.
     */
    private ChapterPresenter shelfManager;
    /**
     * The same list object is filled from the bookmark query, passed to pageController, backs
     * markAdapter and is edited by the mark button, so the drawer and the pages see the same
     * entries.
     */
    private List<BookMarkBean> bookmarks = new ArrayList<>();
    /**
     * Obtained from mPvReadPage in initView; most callbacks below dereference it without a null
     * check, so they depend on initView having run.
     */
    private PageController pageController;
    /**
     * Created in initView; brightnessObserver, hideMenusIfShown and onBackPressed call isShowing
     * on it, so it must exist before any of them fire.
     */
    private ReadSettingDialog settingDialog;
    /**
     * Taken from ChapterCache in initData and cleared there again in onDestroy; its chapter list
     * is what isChapterAdLocked and both unlock loops index by chapter position.
     */
    private Book2 currentBook;

    @BindView(R.id.read_dl_slide)
    DrawerLayout mReadDlSlide;
    @BindView(R.id.read_abl_top_menu)
    LinearLayout mReadAblTopMenu;
    @BindView(R.id.read_ll_bottom_menu)
    LinearLayout mReadLlBottomMenu;

    //跳转页面
    @BindView(R.id.read_tv_page_tip)
    TextView mReadTvPageTip;

    //进度
    @BindView(R.id.read_sb_chapter_progress)
    SeekBar mReadSbChapterProgress;

    @BindView(R.id.brightness_category)
    LinearLayout brightnessCategory;
    @BindView(R.id.read_tv_category)
    LinearLayout mReadTvCategory;
    @BindView(R.id.read_tv_night_mode)
    LinearLayout mReadTvNightMode;
    @BindView(R.id.read_tv_setting)
    LinearLayout mReadTvSetting;

    @BindView(R.id.read_tv_pre_chapter)
    TextView mReadTvPreChapter;
    @BindView(R.id.read_tv_next_chapter)
    TextView mReadTvNextChapter;


    @BindView(R.id.pv_read_page)
    PageView mPvReadPage;
    @BindView(R.id.rv_read_category)
    RecyclerView mRvReadCategory;

    @BindView(R.id.cover_zone)
    ConstraintLayout coverZone;
    @BindView(R.id.cover_img)
    ImageView coverImg;
    @BindView(R.id.cover_frame)
    ImageView coverFrame;
    @BindView(R.id.cover_name)
    TextView coverName;
    @BindView(R.id.author)
    TextView author;
    @BindView(R.id.tv_toolbar_title)
    TextView mTvToolbarTitle;
    @BindView(R.id.ll_read_category)
    LinearLayout llReadCategory;
    @BindView(R.id.txt_category)
    TextView txtCategory;
    @BindView(R.id.txt_mark)
    TextView txtMark;
    @BindView(R.id.txt_revers)
    TextView txtRevers;
    //bookmark
    @BindView(R.id.mark_btn)
    ImageView markBtn;
    @BindView(R.id.rl_read_mark)
    RelativeLayout rlReadMark;
    @BindView(R.id.rv_read_mark)
    RecyclerView rvMarkCategory;
    @BindView(R.id.revers_zone)
    LinearLayout reversZone;
    @BindView(R.id.more_menu)
    ImageView moreMenu;
    @BindView(R.id.rl_read_category)
    RelativeLayout rlReadCategory;
    @BindView(R.id.revers_btn)
    ImageView reversBtn;
    @BindView(R.id.category_container)
    LinearLayout categoryContainer;
    @BindView(R.id.banner_container)
    FrameLayout bannerContainer;
    @BindView(R.id.page_container)
    FrameLayout pageContainer;

    // 小人
    @BindView(R.id.floatView)
    FrameLayout floatView;
    @BindView(R.id.flipview)
    EasyFlipView flipview;
    @BindView(R.id.circle_img)
    ImageView circleImg;
    @BindView(R.id.circle_img2)
    ImageView circleImg2;
    @BindView(R.id.circleProgressbar)
    CircleProgressBar circleProgressbar;

    /**
     * Raw screen coordinates of the float view's press and release; onTouch compares them with
     * touchSlop to tell a tap from a drag.
     */
    private float touchDownRawX, touchDownRawY, touchUpRawX, touchUpRawY;
    /**
     * Scaled platform touch slop in pixels; movement within it on both axes counts as a tap on the
     * float view.
     */
    private int touchSlop;
    private float bottomInset;
    /**
     * screenHeight is the lower bound used when dragging the float view.
     */
    private float screenHeight, displayHeight;
    /**
     * Upper bound for the float view's y position while dragging, so the view cannot slide under
     * the status bar.
     */
    private float statusBarHeight;

    @BindView(R.id.text1)
    TextView text1;
    @BindView(R.id.text2)
    TextView text2;
    @BindView(R.id.reward_btn)
    TextView rewardBtn;
    @BindView(R.id.reward_lock_img)
    ImageView rewardLockImg;
    @BindView(R.id.ad_container)
    FrameLayout adContainer;
    @BindView(R.id.reward_zone)
    FrameLayout rewardZone;
    @BindView(R.id.reward_zone_bg)
    FrameLayout rewardZoneBg;

    /**
     * The three settings URIs the brightness observer is registered for; onChange compares the
     * delivered URI against each to decide whether to reapply brightness.
     */
    private final Uri brightnessModeUri = Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS_MODE);
    private final Uri brightnessUri = Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS);
    private final Uri autoBrightnessUri = Settings.System.getUriFor(Settings.System.SCREEN_AUTO_BRIGHTNESS_ADJ);

    /**
     * True between registerBrightnessObserver and unregisterBrightnessObserver, so calls from
     * onStart and onStop pair up and a second registration is skipped.
     */
    private boolean brightnessObserving = false;

    /**
     * Menu slide animations, loaded once by loadAnimations on the first toggleMenu call.
     */
    private Animation topInAnim;
    private Animation topOutAnim;
    private Animation bottomInAnim;
    private Animation bottomOutAnim;

    @BindView(R.id.read_guide)
    ImageView readGuide;

    //夜间模式
    @BindView(R.id.night_mode_img)
    ImageView nightModeImg;
    @BindView(R.id.night_mode_txt)
    TextView nightModeTxt;
    @BindView(R.id.fab_menu)
    FloatingActionMenu fabMenu;
    @BindView(R.id.fab_share)
    FloatingActionButton fabShare;
    @BindView(R.id.fab_2detail)
    FloatingActionButton fab2detail;
    @BindView(R.id.eye_view)
    ImageView eyeView;
    @BindView(R.id.fastscroll_category)
    FastScroller fastscroll;
    @BindView(R.id.fastscroll_mark)
    FastScroller fastscrollMark;

    /**
     * Starts from the "extra_is_collected" extra. exitReader offers the add-to-shelf dialog only
     * while it is false, onError2 sets it to true, and finishWithResult returns it as
     * "is_result_collected".
     */
    private boolean isCollected = false;
    private String bookId;
    CategoryAdapter2 categoryAdapter;
    private BookmarkAdapter markAdapter;

    private CommonDialog.Builder addShelfDialog;

    private boolean nightMode = false;
    private boolean hasNavBar = false;
    private boolean eyeProtectOn = false;
    /**
     * Chapter entries for the category drawer. This exact list is given to CategoryAdapter2, so
     * onPageListReady refills it in place and the reverse button reverses it in place instead of
     * swapping in a new list.
     */
    List<TxtChapter> pageList = new ArrayList<>();
    /**
     * BookChapterBean list from cache or network; checkPageState uses its emptiness to choose
     * between resuming chapter loading and fetching the list again.
     */
    List<BookChapterBean> chapterList = new ArrayList<>(); //章节列表
    /**
     * True while pageList is in reverse order; selectChapter, onCategoryItemClick and the category
     * scroll then map an index i to size - i - 1.
     */
    private boolean reversed = false;

    //监听触摸范围
    @BindView(R.id.touch_left)
    View touchLeft;
    @BindView(R.id.touch_center)
    View touchCenter;
    @BindView(R.id.touch_right)
    View touchRight;

    @BindView(R.id.chapter_z_ad_container)
    FrameLayout chapterZAdContainer;
    @BindView(R.id.chapter_z_title)
    LanguageTextView chapterZTitle;
    @BindView(R.id.chapter_z_next_chapter)
    LanguageTextView chapterZNextChapter;
    @BindView(R.id.chapter_z_ad_go)
    LanguageTextView chapterZAdGo;
    @BindView(R.id.chapter_z_ad_last_txt)
    LanguageTextView chapterZAdLastTxt;
    @BindView(R.id.chapter_z_copyright_zone)
    LinearLayout chapterZCopyrightZone;
    @BindView(R.id.ad_chapter_begin_zone)
    ConstraintLayout adChapterBeginZone;

    //电池信息
    private BroadcastReceiver batteryTimeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) {
                // A missing "level" extra gives 0, which is passed on to the page controller
                // unchanged.
                int level = intent.getIntExtra("level", 0);
                pageController.setBatteryLevel(level);
            } else if (intent.getAction().equals(Intent.ACTION_TIME_TICK)) {
                pageController.updateTime();
            }
        }
    };

    /**
     * Parsed in onCreate from the "readConfig" entry; positionAdContainer and finish check it for
     * null before reading ad settings from it.
     */
    private ReadConfig readConfig;
    /**
     * The Handler is created on the thread that builds the activity, so onChange callbacks are
     * delivered on the main thread.
     */
    private ContentObserver brightnessObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            // Callers that supply no URI are routed here with null, so none of the comparisons
            // below match and only the final log line runs.
            onChange(selfChange, null);
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange);
            // Changes made by this app and any change while the settings dialog is hidden are
            // ignored, so the window brightness is only reapplied while the dialog is open.
            if (selfChange || !settingDialog.isShowing()) {
                return;
            }

            // A mode change only logs. A manual value change is reapplied only in manual mode, and
            // an auto-adjust change only in auto mode, so the window follows whichever value the
            // system is using.
            if (brightnessModeUri.equals(uri)) {
                Log.d("ReadActivity", "亮度模式改变");
            } else if (brightnessUri.equals(uri) && !BrightnessUtil.isAutoBrightness(ReadActivity.this)) {
                Log.d("ReadActivity", "亮度模式为手动模式 值改变");
                BrightnessUtil.setBrightness(ReadActivity.this, BrightnessUtil.getBrightness(ReadActivity.this));
            } else if (autoBrightnessUri.equals(uri) && BrightnessUtil.isAutoBrightness(ReadActivity.this)) {
                Log.d("ReadActivity", "亮度模式为自动模式 值改变");
                BrightnessUtil.setBrightness(ReadActivity.this, BrightnessUtil.getBrightness(ReadActivity.this));
            } else {
                Log.d("ReadActivity", "亮度调节 其他");
            }
        }
    };

    /**
     * Guards registerReceiver in initView and unregisterReceiver in onDestroy so each happens at
     * most once.
     */
    private boolean receiverRegistered = false;
    /**
     * Shared native-ad pool. Its running flag marks an item already shown in adContainer:
     * showNativeAdView refuses to show while it is set, and prepareAdPage and the hide paths clear
     * it.
     */
    private ReadAdPool nativeAdManager;
    /**
     * Created in onCreate; started in onStart and again on a page turn when stopped, stopped in
     * onStop, and reports to readTimeListener.
     */
    private ReadTimeTask readTimer;
    /**
     * Kept so a new chapter-begin ad can cancel the previous countdown before starting its own.
     */
    private CountDownTimer chapterCountdown;

    /**
     * Receives start, progress and completion from readTimer. It drives the float view's coin flip
     * and progress ring and, once per daily limit, the gold dialog.
     */
    private ReadTimeView.Listener readTimeListener = new ReadTimeView.Listener() {
        @Override
        public void onComplete() {
            // The OneDayTimesManager counter at index 0 limits this to the allowed number per day:
            // only while under the limit is the count raised, the event logged and the dialog
            // shown, and the dialog is skipped if it is already showing.
            if (!OneDayTimesManager.get().isOutTimes(0)) {
                OneDayTimesManager.get().addTimes(0);
                AnalyticsTracker.getInstance(ReadActivity.this).logEvent("read_30min_time");
                AnalyticsTracker.getInstance(BaseApplication.getAppContext()).logEventWithValue("read_timesup_value", "5");
                if (goldDialog != null && !goldDialog.isShowing()) {
                    AnalyticsTracker.getInstance(BaseApplication.getAppContext()).logEventWithValue("read_timesup_value", "6");
                    goldDialog.show();
                }
            }
        }

        @Override
        public void onStart() {
            // getBoolean2 is read with true as the fallback argument. An absent
            // "close_coin_function" therefore keeps the float view hidden, and an absent
            // "is_floatwindow_open" allows it. setupFloatView applies the same three-part test.
            if (!OneDayTimesManager.get().isOutTimes(0)
                    && !CommonUtils.getBoolean2(BaseApplication.getAppContext(), "close_coin_function", true)
                    && CommonUtils.getBoolean2(ReadActivity.this, "is_floatwindow_open", true)) {
                floatView.setVisibility(View.VISIBLE);
                // Each start while the float view is shown saves a coin record of amount 1 and
                // type 0 through recordCoinReward.
                recordCoinReward(1, 0);
                startCoinFlip();
            } else {
                floatView.setVisibility(View.GONE);
            }
        }

        // 翻到背面后延时翻回并重新显示进度
        private void startCoinFlip() {
            // Reacts only to arriving on the back side: after 1000 ms it shows the progress ring
            // and flips again. Arriving back on the front does nothing, so each call gives one
            // out-and-back flip.
            flipview.setOnFlipListener(new EasyFlipView.OnFlipAnimationListener() {
                @Override
                public void onViewFlipCompleted(EasyFlipView easyFlipView, EasyFlipView.FlipState newCurrentSide) {
                    if (newCurrentSide == EasyFlipView.FlipState.BACK_SIDE) {
                        easyFlipView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                circleProgressbar.setVisibility(View.VISIBLE);
                                easyFlipView.flipTheView();
                            }
                        }, 1000L);
                    }
                }
            });
            // The ring stays hidden during the flip and reappears from the delayed runnable above.
            circleProgressbar.setVisibility(View.GONE);
            flipview.flipTheView();
        }

        @Override
        public void onProgress(int progress) {
            Logger.info("ReadActivity", "progress:" + progress);
            circleProgressbar.setProgress(progress);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        FirebaseLogger.logEvent("ab_test_page_i");
        // Both values are assigned before super.onCreate, so any setup run inside it already sees
        // them; positionAdContainer later scales screenHeightPx.
        readConfig = ConfigParser.get().parseReadConfig(this, "readConfig");
        screenHeightPx = getResources().getDisplayMetrics().heightPixels;
        super.onCreate(savedInstanceState);
        // The status-bar height is stored globally. The content root's child is made transparent
        // and padded down by that height, so the reading views start below the status bar.
        AppConstants.statusBarHeight = ScreenUtils.getStatusBarHeight();
        View contentChild = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        contentChild.setBackgroundColor(0);
        contentChild.setPadding(contentChild.getPaddingLeft(), AppConstants.statusBarHeight, contentChild.getPaddingRight(),
                contentChild.getPaddingBottom());
        StatusBarUtil.setColor(this, R.color.black);
        // Paired with unregister in onDestroy; delivers TaggedCounter and PageEvent posts on the
        // main thread.
        EventBus.getDefault().register(this);
        // The StatKeys counters are static and shared. statCounterA and statCounterB are reset
        // again in onResume, but readPageCountForTimeTask only here, so its checks for 1 and 50
        // count from the opening of this screen.
        StatKeys.statCounterA = 0;
        StatKeys.statCounterB = 0;
        StatKeys.readPageCountForTimeTask = 0;
        // Built here so it exists before onStart calls start on it.
        readTimer = new ReadTimeTask(readTimeListener);
        // Attempts the opening interstitial. When none is ready it falls back to
        // showChapterBeginAd, which returns quietly while chapterStartAd is still null.
        tryShowInterstitial(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TaggedCounter counter) {
        // Only a counter with id 1 is handled; any other id is ignored.
        if (counter.getId() == 1) {
            if (autoMarkEnabled) {
                try {
                    refreshEndAds();
                    // Uses the page list entry at the current position minus one (current position
                    // 3 gives index 2), builds a bookmark from that page and jumps to it. An
                    // out-of-range index or missing page lands in the catch, which reloads the
                    // current page instead.
                    TxtPage page = pageController.getPages().get(pageController.getCurrentPage().getPosition() - 1);
                    BookMarkBean bookMarkBean = new BookMarkBean();
                    bookMarkBean.setBookId(bookId);
                    bookMarkBean.setChapterPos(page.getChapterPos());
                    bookMarkBean.setChapterId(page.getChapterId());
                    bookMarkBean.setStartPos(page.getStartPos());
                    bookMarkBean.setPosition(page.getPosition());
                    pageController.jumpToMark(bookMarkBean);
                } catch (Exception e) {
                    pageController.reloadPage();
                }
            } else {
                // Without the automatic jump, only the end ads are refreshed and the seek bar and
                // reward zone are reset to the unlocked state.
                refreshEndAds();
                mReadSbChapterProgress.setEnabled(true);
                rewardZone.setVisibility(View.GONE);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PageEvent event) {
    }

    /**
     * Empty click handler for the chapter-begin zone. Setting a click listener makes the view
     * clickable, so taps on the zone are consumed instead of reaching the page view underneath.
     */
    private static void onAdZoneClick(View view) {
    }

    /**
     * Countdown for the chapter-begin ad's continue button: the label shows whole seconds left on
     * each tick, and the button is re-enabled when it finishes.
     */
    public class ChapterAdCountdown extends CountDownTimer {
        public ChapterAdCountdown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 3400 ms left is shown as 3.
            chapterZAdGo.setText(String.format("继续阅读 ( %d ) ", Long.valueOf(millisUntilFinished / 1000L)));
        }

        @Override
        public void onFinish() {
            chapterZAdGo.setText("继续阅读");
            chapterZAdGo.setEnabled(true);
        }
    }

    /**
     * Shows the chapter-begin native ad over the page only when chapterStartAd has an ad. The
     * continue button stays disabled for five seconds, then ChapterAdCountdown re-enables it.
     */
    private void showChapterBeginAd() {
        try {
            if (chapterStartAd == null || !chapterStartAd.hasAd()) {
                return;
            }
            hideMenusIfShown();
            chapterStartAd.showNative(chapterZAdContainer);
            // The title comes from chapterList at the controller's chapter index. If that index is
            // out of range, the exception is swallowed, and because the zone is made visible last,
            // nothing appears.
            chapterZTitle.setText(chapterList.get(pageController.getChapterIndex()).getTitle());
            // Replaces the listener set in setupChapterBeginAd; both only hide the zone.
            chapterZAdGo.setOnClickListener(v -> hideChapterBeginZone(v));
            // Cancels any countdown still running from an earlier chapter so two timers never
            // write the same label.
            if (chapterCountdown != null) {
                chapterCountdown.cancel();
            }
            // "5" is shown before the first tick arrives, and the button stays disabled until
            // onFinish.
            chapterZAdGo.setText("5");
            chapterZAdGo.setEnabled(false);
            chapterCountdown = new ChapterAdCountdown(5000L, 1000L);
            chapterCountdown.start();
            adChapterBeginZone.setVisibility(View.VISIBLE);
        } catch (Exception ignored) {
        }
    }

    private void hideChapterBeginZone(View v) {
        adChapterBeginZone.setVisibility(View.GONE);
    }

    /**
     * Created in initAds; still null before that, which showChapterBeginAd checks for.
     */
    private NativeAdModel chapterStartAd;
    private CustomPopupWindow moreMenuPopup;

    /**
     * True only for a non-null, non-empty deep-link extra. It suppresses the interstitials in
     * tryShowInterstitial and finish, and exitReader repeats the same test inline.
     */
    private boolean hasDeepLink() {
        return autoDeeplinkedValue != null && autoDeeplinkedValue.length() > 0;
    }

    /**
     * Fetches the chapter list over the network. A usable response goes to onChaptersFetched.
     * Every failure path first clears needsReload and then calls onChapterLoadFailed, which only
     * shows an error in page state 1.
     */
    private void fetchChapters() { //请求章节列表数据
        lastRequestTime = System.currentTimeMillis();
        HttpManager.getInstance().createService(BookService.class).bookChapters(bookId)
                .compose(RxSchedulers.getInstance().schedulersTransformer())
                .subscribe(new RxObserver<IBookChaptersEntity>() {
                    @Override
                    protected void onSuccess(IBookChaptersEntity t) {
                        // A response with a non-zero code is handled like a failure.
                        if (t.getCode() == 0) {
                            Logger.info("TesterTime", "net time:" + (System.currentTimeMillis() - lastRequestTime) / 1000L);
                            // A successful response with a null or empty chapter list is handled
                            // as a load failure.
                            if (t.getData().getChapters() == null || t.getData().getChapters().size() == 0) {
                                needsReload = false;
                                onChapterLoadFailed();
                                return;
                            }
                            // Restarts the timer so the next "TesterTime" log in onChaptersFetched
                            // measures only list building.
                            lastRequestTime = System.currentTimeMillis();
                            onChaptersFetched(t.getData());
                        } else {
                            needsReload = false;
                            onChapterLoadFailed();
                        }
                    }

                    @Override
                    protected void onFailure(String errorMsg) {
                        needsReload = false;
                        onChapterLoadFailed();
                    }

                    @Override
                    protected void onFinish() {
                    }
                });
    }

    private String autoDeeplinkedValue = null;

    @Override
    public void initData() {
        // The book is handed over through ChapterCache rather than the intent; with none there the
        // screen finishes, and initView repeats the check because it can still run.
        currentBook = ChapterCache.getInstance().getDatabase();
        if (currentBook == null) {
            finish();
            return;
        }
        // The collected flag and reader preferences are read once here; onNewIntent does not call
        // this again.
        isCollected = getIntent().getBooleanExtra("extra_is_collected", false);
        nightMode = ReadPreferences.isNightMode();
        hasNavBar = ReadPreferences.isFullScreen();
        eyeProtectOn = ReadPreferences.isEyeScreen();

        bookId = currentBook.getBookId();

        // A deep-link extra changes exit behaviour: exitReader then skips the shelf dialog and no
        // interstitials are shown.
        autoDeeplinkedValue = getIntent().getStringExtra("auto_deep_link_key");
        Log.e("ReadActivity", "readActivity autoDeeplinkedValue: " + autoDeeplinkedValue);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent makes later getIntent calls return the new intent, but initData is not rerun,
        // so isCollected and autoDeeplinkedValue keep their first values.
        super.onNewIntent(intent);
        setIntent(intent);
    }

    @Override
    public void initView() {
        // Banner rotation starts before the null check, so it also runs on a screen that is
        // finishing; onDestroy removes the handler's pending messages.
        startBannerRotation();
        if (currentBook == null) {
            finish();
            return;
        }
        shelfManager = new ChapterPresenter(this);
        mTvToolbarTitle.setText(TextHelper.localizeText(currentBook.getTitle()));

        StatusBarUtil.setTranslucent(this);

        // The loader type depends on whether the book is local. Config and banner container are
        // set before loadBookContent asks it to load.
        pageController = mPvReadPage.getPageLoader(currentBook.isLocal());
        pageController.setConfig(readConfig);
        pageController.setBannerContainer(bannerContainer);
        // Locked closed: a swipe cannot open the drawer, only the openDrawer call in the
        // read_tv_category case.
        mReadDlSlide.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        // Order matters: ads are set up before loading starts, settingDialog needs pageController,
        // and categoryAdapter must exist before the listener callbacks below call
        // notifyDataSetChanged on it.
        initAds();
        loadBookContent();
        loadCoverImage();
        setupChapterBeginAd();
        settingDialog = new ReadSettingDialog(this, pageController);
        setupCategoryLists(); //章节目录
        applyNightMode();

        // Registers the battery and clock receiver once; onDestroy unregisters it only when this
        // flag is set.
        if (!receiverRegistered) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_BATTERY_CHANGED);
            filter.addAction(Intent.ACTION_TIME_TICK);
            this.registerReceiver(batteryTimeReceiver, filter);
            receiverRegistered = true;
        }

        // With auto brightness the current system brightness is applied to the window, otherwise
        // the value saved in preferences.
        if (ReadPreferences.isBrightnessAuto()) {
            BrightnessUtil.setBrightness(this, BrightnessUtil.getBrightness(this)); //当前系统亮度
        } else {
            BrightnessUtil.setBrightness(this, ReadPreferences.getBrightness());
        }

        // Posted so it runs after the page view has been attached and laid out.
        mPvReadPage.post(() -> onPageViewPosted());

        applyStatusBarPadding();
        applyBottomMargin();

        pageController.setListener(new PageController.PageControllerListener() {
            // Last page count reported by onPageCountChange for the current chapter.
            private int pageCount = 0;

            @Override
            public void onChapterChange(int pos) {
                Logger.info("TesterPos", "onChapterChange:" + pos);
                try {
                    // Even-numbered unlocked chapters try an interstitial. Odd-numbered unlocked
                    // ones show the chapter-begin ad unless ads are locally turned off. Locked
                    // chapters get neither, since the reward zone covers them. Chapter 4 gives an
                    // interstitial and chapter 5 a begin ad, and an invalid position is swallowed
                    // by the catch.
                    boolean isLock = isChapterAdLocked(pos);
                    if ((pos % 2 == 0) && !isLock) {
                        tryShowInterstitial(false);
                    } else if (!AdFreeManager.get().checkLocalIsFree() && !isLock) {
                        showChapterBeginAd();
                    }
                } catch (Exception ignored) {
                }
            }

            @Override
            public void onChapterSelected(int i) {
                Logger.info("TesterPos", "onChapterChange:" + i);
                selectChapter(i);
            }

            @Override
            public void onChaptersPrepared(List<TxtChapter> chapterStatusList, int remainingQueues) {
                // Starts downloading the prepared chapters and highlights the current chapter in
                // the drawer.
                loadChapterContent(bookId, chapterStatusList);
                selectChapter(pageController.getChapterIndex());
                mPvReadPage.post(new Runnable() {
                    @Override
                    public void run() {
                        // In page states 1 and 3 the seek bar is disabled until onPageCountChange
                        // re-enables it; the page tip is hidden and progress reset either way.
                        if (pageController.getPageState() == 1 || pageController.getPageState() == 3) {
                            mReadSbChapterProgress.setEnabled(false);
                        }
                        mReadTvPageTip.setVisibility(View.GONE);
                        mReadSbChapterProgress.setProgress(0);
                    }
                });
            }

            @Override
            public void onPageListReady(List<TxtChapter> pageList) {
                ReadActivity.this.pageList.clear();
                ReadActivity.this.pageList.addAll(pageList);
                // Fewer than 15 chapters hides the reverse button and the category header, so 14
                // hides them and 15 shows them.
                if (pageList != null && pageList.size() < 15) {
                    reversZone.setVisibility(View.GONE);
                    llReadCategory.setVisibility(View.GONE);
                } else {
                    reversZone.setVisibility(View.VISIBLE);
                    llReadCategory.setVisibility(View.VISIBLE);
                }
                // The adapter refresh is posted so it runs on the main thread's queue after the
                // list has been refilled.
                mPvReadPage.post(new Runnable() {
                    @Override
                    public void run() {
                        categoryAdapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void onPageCountChange(int count) {
                Logger.info("TesterPos", "onPageCountChange:" + count);
                pageCount = count;
                mReadSbChapterProgress.setEnabled(true);
                // The seek bar runs from 0 to count - 1: 12 pages give 0 to 11, and the tip then
                // reads progress + 1 over max + 1, for example "1/12".
                mReadSbChapterProgress.setMax(count - 1);
                mReadSbChapterProgress.setProgress(0);
            }

            @Override
            public void onPageChange(int pos) {
                Logger.info("TesterPos", "onPageChange:" + pos);
                if (pageController != null && pageController.getCurrentPage() != null) {
                    Logger.info("TesterPos", "onPageChange page:" + pageController.getCurrentPage().getPageType());
                } else {
                    refreshEndAds();
                }
                // statCounterA counts page turns reported in onPause; readPageCountForTimeTask
                // counts page turns since onCreate.
                StatKeys.statCounterA++;
                StatKeys.readPageCountForTimeTask++;
                // The first page turn after opening starts the timer's page check; this runs once,
                // because the counter is never reset here.
                if (StatKeys.readPageCountForTimeTask == 1) {
                    readTimer.startPageCheck();
                }
                // Restarts the read timer after onStop stopped it, so reading time resumes with
                // the first page turn.
                if (readTimer.isStopped()) {
                    readTimer.start();
                }
                mReadSbChapterProgress.post(() -> updateProgress(pos));
            }

            private void updateProgress(int pos) {
                // Only at exactly the 50th page turn since opening is "sp_has_read_100" saved;
                // later turns skip the write.
                if (StatKeys.readPageCountForTimeTask == 50) {
                    CommonUtils.saveBoolean(ReadActivity.this, "sp_has_read_100", true);
                }
                mReadSbChapterProgress.setProgress(pos);
            }

            @Override
            public void onFirstOpenPage(TxtPage page) {
                Logger.info("TesterPos", "onFirstOpenPage:" + page.getPageType() + "--pagepos:" + page.getPosition());
                // Hides the loading dialog unless a reward video has set touchBlocked.
                hideLoadingDialog();
                mTvToolbarTitle.setText(TextHelper.localizeText(currentBook.getTitle()));
                // A text page with no spare height at its end has no room for an end ad, so the
                // end ads are just refreshed for later use.
                if (page != null
                        && (page.getPageType() == TxtPage.PageType.Normall || page.getPageType() == TxtPage.PageType.First)
                        && pageController.getCurrentPage().getRemainHeight() <= 0) {
                    refreshEndAds();
                }
                if (page != null && page.getPageType() == TxtPage.PageType.AD) {
                    // leftView at translation 0 is the condition showNativeAdIfVisible tests
                    // before showing a native item.
                    leftView.setTranslationX(0.0F);
                    showNativeAdIfVisible();
                    if (isCurrentPageLocked()) {
                        mReadSbChapterProgress.setEnabled(false);
                        rewardZone.setVisibility(View.VISIBLE);
                    } else {
                        mReadSbChapterProgress.setEnabled(true);
                        rewardZone.setVisibility(View.GONE);
                    }
                } else if (page != null && page.getPageType() == TxtPage.PageType.First) {
                    // Moving leftView left by the full screen width hides the ad overlay; a locked
                    // chapter then shows the reward zone and disables the seek bar.
                    leftView.setTranslationX(-ScreenUtils.getDisplayMetrics2().widthPixels);
                    if (isCurrentPageLocked()) {
                        showRewardZone();
                    } else {
                        mReadSbChapterProgress.setEnabled(true);
                        rewardZone.setVisibility(View.GONE);
                    }
                } else if (page != null && page.getPageType() == TxtPage.PageType.Normall) {
                    if (isCurrentPageLocked()) {
                        mReadSbChapterProgress.setEnabled(false);
                        rewardZone.setVisibility(View.VISIBLE);
                    } else {
                        mReadSbChapterProgress.setEnabled(true);
                        rewardZone.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onSkipToPage(TxtPage page) {
                Logger.info("TesterPos", "onSkip2Page:" + page.getPageType() + "--pagepos:" + page.getPosition());
                if (page != null) {
                    if (page != null
                            && (page.getPageType() == TxtPage.PageType.Normall || page.getPageType() == TxtPage.PageType.First)
                            && pageController.getCurrentPage().getRemainHeight() <= 0) {
                        refreshEndAds();
                    }
                    if (page.getPageType() == TxtPage.PageType.AD) {
                        leftView.setTranslationX(0.0F);
                        showNativeAdIfVisible();
                    } else {
                        nativeAdManager.setRunning(false);
                        leftView.setTranslationX(-ScreenUtils.getDisplayMetrics2().widthPixels);
                    }
                }
            }

            @Override
            public void onMarkChaptersPrepared(List<TxtChapter> chapterStatusList, int remainingQueues) {
                // Same as onChaptersPrepared, but downloads through loadMarkContent, which
                // refreshes bookmark pages instead of the normal reload.
                loadMarkContent(bookId, chapterStatusList);
                selectChapter(pageController.getChapterIndex());
                mPvReadPage.post(new Runnable() {
                    @Override
                    public void run() {
                        if (pageController.getPageState() == 1 || pageController.getPageState() == 3) {
                            mReadSbChapterProgress.setEnabled(false);
                        }
                        mReadTvPageTip.setVisibility(View.GONE);
                        mReadSbChapterProgress.setProgress(0);
                    }
                });
            }

            @Override
            public void onChangeChapterOnLoaded() {
                try {
                    TxtPage currentPage = pageController.getCurrentPage();
                    Logger.info("TesterPos", "onChangeChapterOnLoaded getChapterPos:" + pageController.getCurrentPage().getChapterPos()
                            + "--pagepos:" + currentPage.getPosition());
                    if (currentPage != null
                            && (currentPage.getPageType() == TxtPage.PageType.Normall || currentPage.getPageType() == TxtPage.PageType.First)
                            && pageController.getCurrentPage().getRemainHeight() <= 0) {
                        refreshEndAds();
                    }
                    if (currentPage != null && currentPage.getPageType() == TxtPage.PageType.First) {
                        // On a chapter's first page the native ad for the next AD page is
                        // prepared, the reward zone follows the lock state and the mark icon
                        // follows the page.
                        prepareAdPage();
                        if (isCurrentPageLocked()) {
                            showRewardZone();
                        } else {
                            mReadSbChapterProgress.setEnabled(true);
                            rewardZone.setVisibility(View.GONE);
                        }
                        if (currentPage.hasMark()) {
                            markBtn.setImageResource(R.mipmap.ic_mark_yes);
                        } else {
                            markBtn.setImageResource(R.mipmap.ic_mark_no);
                        }
                    }
                } catch (Exception ignore) {
                }
            }

            @Override
            public void onBackgroundChanged() {
                if (pageController != null && pageController.isImageTheme()) {
                    rewardZoneBg.setBackgroundResource(pageController.getReadTheme().getBgImage());
                    adChapterBeginZone.setBackgroundResource(pageController.getReadTheme().getBgImage());
                } else {
                    rewardZoneBg.setBackgroundColor(ContextCompat.getColor(ReadActivity.this, pageController.getReadTheme().getPageBackground()));
                    adChapterBeginZone.setBackgroundColor(ContextCompat.getColor(ReadActivity.this, pageController.getReadTheme().getPageBackground()));
                }
            }

            @Override
            public void onLoadingStart() {
                showLoadingDialog();
            }

            @Override
            public void onLoadingEnd() {
                hideLoadingDialog();
            }

            @Override
            public void onNoPageAndChapter() {
                Log.d("ReadActivity", "onNoPageAndChapter actioned");
                Intent intent = new Intent(ReadActivity.this, ReadEndActivity.class);
                intent.putExtra("BookId", currentBook.getBookId());
                intent.putExtra("BookName", currentBook.getTitle());
                startActivity(intent);
            }
        });

        mReadSbChapterProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (mReadLlBottomMenu.getVisibility() == View.VISIBLE) {
                    // The page tip is only shown while the bottom menu is visible.
                    mReadTvPageTip.setText((progress + 1) + "/" + (mReadSbChapterProgress.getMax() + 1));
                    mReadTvPageTip.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The page only changes when the released position differs from the current page
                // index.
                int pageIndex = mReadSbChapterProgress.getProgress();
                if (pageIndex != pageController.getPageIndex()) {
                    pageController.jumpToPage(pageIndex);
                }
                mReadTvPageTip.setVisibility(View.GONE);
            }
        });

        mPvReadPage.setTouchListener(new PageView.TouchListener() {
            @Override
            public void onCenterClick() {
                toggleMenu(true);
            }

            @Override
            public boolean isTouchable() {
                // A touch that closes a menu or the settings dialog is not used for paging.
                return !hideMenusIfShown();
            }

            @Override
            public boolean canMovePrev() {
                // Paging is blocked in page state 3, and checkPageState starts a retry in that
                // case.
                return checkPageState();
            }

            @Override
            public boolean canMoveNext() {
                return checkPageState();
            }

            @Override
            public void onPageChanged() {
            }

        });

        mPvReadPage.setOffsetListener(new PageScroller.ScrollOffsetListener() {
            @Override
            public void onScrollOffset(int offset) {
                // Each branch acts only when offset equals 1. An AD page counts an ad view in
                // statCounterB, shows the native overlay and sets needAdRefresh so the next
                // prepareAdPage requests a fresh native ad.
                if (offset == 1 && pageController.getCurrentPage() != null && pageController.getCurrentPage().getPageType() == TxtPage.PageType.AD) {
                    StatKeys.statCounterB++;
                    leftView.setTranslationX(0.0F);
                    showNativeAdIfVisible();
                    mReadSbChapterProgress.setEnabled(true);
                    rewardZone.setVisibility(View.GONE);
                    needAdRefresh = true;
                    refreshEndAds();
                } else if (offset == 1 && pageController.getCurrentPage() != null && pageController.getCurrentPage().getPageType() == TxtPage.PageType.First) {
                    if (isCurrentPageLocked()) {
                        showRewardZone();
                    }
                    prepareAdPage();
                    refreshEndAds();
                } else if (offset == 1 && pageController.getCurrentPage() != null && pageController.getCurrentPage().getPageType() == TxtPage.PageType.Normall
                        && pageController.getCurrentPage().getRemainHeight() > 0) {
                    Logger.info("ReadActivity", "SCOLLER_END getRemainHeight:" + pageController.getCurrentPage().getRemainHeight()
                            + "---adzoneHeight:" + getResources().getDimension(R.dimen.ad_chapter_end_height_zone_big));

                    // 章末剩余空间决定展示原生广告还是横幅广告
                    if (pageController.getCurrentPage().getRemainHeight() >= getResources().getDimension(R.dimen.ad_chapter_end_height_zone_big)) {
                        if (!AdFreeManager.isSub()) {
                            endAdZone.setVisibility(View.VISIBLE);
                            endAd.setVisibility(View.VISIBLE);
                            endAdZone.setTranslationY(pageContainer.getHeight() - pageController.getCurrentPage().getRemainHeight() - ScreenUtils.dipToPx(34));
                            // endAdPending lets the ad loaders show the ad when it finishes
                            // loading later; endAdPrimary records whether the native or the banner
                            // slot was chosen.
                            endAdPending = true;
                            endAdPrimary = true;
                            showEndAd(true);
                        }
                    } else if (pageController.getCurrentPage().getRemainHeight() >= getResources().getDimension(R.dimen.ad_chapter_end_height_zone_small)
                            && !AdFreeManager.get().checkLocalIsFree()) {
                        endAdZone.setVisibility(View.VISIBLE);
                        endAd.setVisibility(View.VISIBLE);
                        endAdZone.setTranslationY(pageContainer.getHeight() - pageController.getCurrentPage().getRemainHeight() - ScreenUtils.dipToPx(34));
                        endAdPending = true;
                        endAdPrimary = false;
                        showEndAd(false);
                    }
                } else {
                    // Any other page resets the end ads, seek bar, reward zone and ad overlay.
                    refreshEndAds();
                    mReadSbChapterProgress.setEnabled(true);
                    rewardZone.setVisibility(View.GONE);
                    prepareAdPage();
                }
            }

            @Override
            public void onScrolled(boolean isTurnNext, boolean isScrollFinished, int initOffset, int currOffset, int startIndex, int endIndex) {
            }
        });

        //侧边打开事件
        mReadDlSlide.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                mReadDlSlide.setClickable(true);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        });

        // Empty handler that makes the drawer's container clickable, so taps inside the drawer are
        // consumed instead of passing through.
        categoryContainer.setOnClickListener(v -> onCategoryContainerClick(v));
        // The overlay view is handed to the controller, then prepareAdPage starts it off screen.
        pageController.setLeftView(leftView);
        prepareAdPage();
        // The left and right tap zones turn pages and the centre zone toggles the menus.
        touchLeft.setOnClickListener(v -> onPrevPageClick(v));
        touchCenter.setOnClickListener(v -> onCenterClick(v));
        touchRight.setOnClickListener(v -> onNextPageClick(v));

        rewardBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The result of the reward request comes back through rewardCallback.
                rewardVideoAd.requestReward();
            }
        });
        // Both remove-ad controls open PayBillingActivity; they differ only in the event name
        // logged.
        adRemoveZone.setOnClickListener(v -> onRemoveAdNativeClick(v));
        rewardBtnAdRemove.setOnClickListener(v -> onRemoveAdRewardClick(v));

        // Reads night mode again from preferences before setEyeProtectMode, which reads nightMode
        // to pick its branch.
        nightMode = ReadPreferences.isNightMode();
        setEyeProtectMode(eyeProtectOn);
        // 初始化简繁体切换状态
        if (S2tConfig.getInstance().isEnabled()) {
            s2t.setImageResource(R.mipmap.txt_s);
        } else {
            s2t.setImageResource(R.mipmap.txt_t);
        }

        // The guide, dialogs and menus are set up last, after pageController and the views they
        // depend on exist.
        showReadGuide();
        setupGoldDialog();
        setupFabMenu();
        setupMoreMenu();
        setupFloatView();
    }

    @BindView(R.id.s2t)
    ImageView s2t;

    /**
     * Runs from the post in initView, after the page view is attached.
     */
    private void onPageViewPosted() {
        setTransparentStatusBar();
    }

    private void onPrevPageClick(View v) {
        // Only acts when a previous chapter exists. If that chapter is locked, only the drawer
        // highlight moves; otherwise hasPrevPage is called on the page view.
        if (pageController.getCurrentPage().getChapterPos() - 1 >= 0) {
            if (isChapterAdLocked(pageController.getCurrentPage().getChapterPos() - 1)) {
                selectChapter(pageController.getPrevChapterIndex());
            } else {
                mPvReadPage.hasPrevPage();
            }
        }
    }

    private void onCenterClick(View v) {
        this.toggleMenu(true);
    }

    private void onNextPageClick(View v) {
        int chapterIndex = pageController.getCurrentPage().getChapterPos() + 1;
        // Accepts only a next chapter inside the book: with 100 chapters and the current one at
        // 99, index 100 is rejected and nothing happens.
        if (chapterIndex >= 0 && chapterIndex < currentBook.getChapters().size()) {
            if (isChapterAdLocked(chapterIndex)) {
                selectChapter(pageController.getNextChapterIndex());
            } else {
                mPvReadPage.hasNextPage();
            }
        }
    }

    private static void onCategoryContainerClick(View view) {
    }

    @BindView(R.id.ad_remove_zone)
    LinearLayout adRemoveZone;
    @BindView(R.id.reward_btn_ad_remove)
    LinearLayout rewardBtnAdRemove;
    @BindView(R.id.reward_txt_adremove)
    TextView rewardTxtAdremove;

    private void onRemoveAdNativeClick(View v) {
        AnalyticsTracker.getInstance(this).logEvent("click_removead_native");
        startActivity(new Intent(this, PayBillingActivity.class));
    }

    private void onRemoveAdRewardClick(View v) {
        AnalyticsTracker.getInstance(this).logEvent("click_removead_reward");
        startActivity(new Intent(this, PayBillingActivity.class));
    }

    private void setupChapterBeginAd() {
        adChapterBeginZone.setVisibility(View.GONE);
        // The empty onAdZoneClick listener makes the zone consume taps so the page behind it does
        // not turn.
        adChapterBeginZone.setOnClickListener(v -> onAdZoneClick(v));
        chapterZAdGo.setOnClickListener(v -> onChapterAdGoClick(v));
    }

    private void onChapterAdGoClick(View v) {
        adChapterBeginZone.setVisibility(View.GONE);
    }

    @BindView(R.id.leftView)
    FrameLayout leftView;
    @BindView(R.id.leftImg)
    ImageView leftImg;

    private void loadCoverImage() {
        // The cover zone is moved one screen width to the right, so it lays out and can be
        // captured as a bitmap without being seen.
        coverZone.setTranslationX(ScreenUtils.getDisplayMetrics2().widthPixels);
        coverName.setText(currentBook.getTitle());
        author.setText(currentBook.getAuthor());
        String fileName = currentBook.getCover();
        // The cover URL is AppConstants.imageHost followed by the book's cover file name.
        String url = AppConstants.imageHost + fileName;
        Glide.with(this)
                .load(url)
                .apply(new RequestOptions()
                        .placeholder(R.mipmap.ic_book_loading))
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Returning false lets Glide still put the image, or the placeholder on
                        // failure, into coverImg. The capture is posted so it runs after that, and
                        // a failed load still yields a cover page with title and author.
                        applyCoverBitmap();
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        applyCoverBitmap();
                        return false;
                    }

                    // 把封面区域截图交给分页引擎作为首页
                    private void applyCoverBitmap() {
                        bannerHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Bitmap bitmap = ViewBitmapUtil.captureView(coverZone);
                                    if (pageController != null && bitmap != null) {
                                        // Setting the bitmap density to the device's densityDpi
                                        // keeps it from being rescaled when drawn.
                                        bitmap.setDensity(getResources().getDisplayMetrics().densityDpi);
                                        pageController.setCoverBitmap(bitmap);
                                        refreshReadPage();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                } catch (Error e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                })
                .into(coverImg);
    }

    /**
     * Guide images in display order; the entry at index 1 is skipped when the coin function is
     * closed.
     */
    private int[] readGuideImages = {
            R.mipmap.read_guide5,
            R.mipmap.read_guide1,
            R.mipmap.read_guide2,
            R.mipmap.read_guide3,
            R.mipmap.read_guide4
    };
    /**
     * Index of the next guide image to show, advanced on each tap.
     */
    private int guideStep = 0;

    private void showReadGuide() {
        // The guide shows only while "is_first_read" is unset or true, and it switches reading
        // mode 3 in both preferences and the page view.
        if (CommonUtils.getBoolean2(this, "is_first_read", true)) {
            readGuide.setImageResource(readGuideImages[guideStep]);
            guideStep++;
            ReadPreferences.setReadMode(3);
            mPvReadPage.setPageMode(3);
            readGuide.setOnClickListener(v -> onReadGuideClick(v));
            readGuide.setVisibility(View.VISIBLE);
        } else {
            readGuide.setImageBitmap(null);
            readGuide.setVisibility(View.GONE);
        }
    }

    private void onReadGuideClick(View v) {
        // Once all images have been shown the guide is hidden and "is_first_read" saved as false.
        // With coins closed the sequence is index 0, then 2, 3 and 4, then hide.
        if (guideStep >= readGuideImages.length) {
            readGuide.setImageBitmap(null);
            readGuide.setVisibility(View.GONE);
            CommonUtils.saveBoolean(this, "is_first_read", false);
            return;
        }
        // 金币功能关闭时跳过金币引导
        if (guideStep == 1 && CommonUtils.getBoolean2(BaseApplication.getAppContext(), "close_coin_function", true)) {
            guideStep++;
        }
        readGuide.setImageResource(readGuideImages[guideStep]);
        guideStep++;
    }

    private void refreshEndAds() {
        // Pending is cleared and the zone hidden first, so an ad that finishes loading afterwards
        // is not placed into an end zone no longer in use.
        endAdPending = false;
        endAdZone.setVisibility(View.GONE);
        endAd.setVisibility(View.GONE);
        Logger.info("readAdreadAd", "refresh endad");
        loadChapterEndNativeAd();
        Logger.info("readAdreadAd", "refresh endbanner");
        loadChapterEndBannerAd();
    }

    private void setupMoreMenu() {
        View contentView = LayoutInflater.from(this)
                .inflate(R.layout.popup_child_menu, null);
        contentView.findViewById(R.id.share)
                .setOnClickListener(v -> onMoreShareClick(v));

        contentView.findViewById(R.id.detail)
                .setOnClickListener(v -> onDetailClick(v));

        contentView.findViewById(R.id.countdown)
                .setOnClickListener(v -> onCountdownClick(v));

        // The popup closes on outside touches, and each item also closes it and hides the menus
        // itself.
        moreMenuPopup = new CustomPopupWindow.Builder(this)
                .setCustomView(contentView)
                .setSize(getResources().getDimensionPixelSize(R.dimen.popwindow_w), ViewGroup.LayoutParams.WRAP_CONTENT)
                .setOutsideTouchable(true)
                .create();

        // The countdown item only appears while "close_coin_function" is explicitly false.
        if (!CommonUtils.getBoolean2(BaseApplication.getAppContext(), "close_coin_function", true)) {
            contentView.findViewById(R.id.countdown).setVisibility(View.VISIBLE);
        } else {
            contentView.findViewById(R.id.countdown).setVisibility(View.GONE);
        }
    }

    private void onMoreShareClick(View v) {
        shareBook();
        moreMenuPopup.dismiss();
        toggleMenu(false);
    }

    private void onDetailClick(View v) {
        openBookDetail();
        moreMenuPopup.dismiss();
        toggleMenu(false);
    }

    private void onCountdownClick(View v) {
        // Flips "is_floatwindow_open", changes the float view to match and logs which way it went.
        if (CommonUtils.getBoolean2(this, "is_floatwindow_open", true)) {
            CommonUtils.saveBoolean(this, "is_floatwindow_open", false);
            floatView.setVisibility(View.GONE);
            AnalyticsTracker.getInstance(this).logEventWithValue("floatview_show", "关闭悬浮窗奖励");
        } else {
            CommonUtils.saveBoolean(this, "is_floatwindow_open", true);
            floatView.setVisibility(View.VISIBLE);
            AnalyticsTracker.getInstance(this).logEventWithValue("floatview_show", "打开悬浮窗奖励");
        }

        moreMenuPopup.dismiss();
        toggleMenu(false);
    }

    private void shareBook() {
        AnalyticsTracker.getInstance(this).logEventWithValue("click_share", "阅读页面");
        new ResultShareDialog(this, currentBook.getTitle(), currentBook.getAuthor(), "from_slide").show();
    }

    private boolean isChapterAdLocked(int position) {
        // Locally ad-free users never see locked chapters. Otherwise a chapter is locked only when
        // its bean is flagged locked and ChapterVipManager has no record for its id; an index
        // outside the book throws, which callers check for or catch.
        if (AdFreeManager.get().checkLocalIsFree()) {
            return false;
        }
        BookChapterBean bookChapterBean = this.currentBook.getChapters().get(position);
        if (!bookChapterBean.isLocked()) {
            return false;
        }
        return ChapterVipManager.getInstance().queryChapterVip(bookChapterBean.getChapterId()) == null;
    }

    private boolean isCurrentPageLocked() {
        return isChapterAdLocked(pageController.getCurrentPage().getChapterPos());
    }

    private void setupFloatView() {
        touchSlop = ViewConfiguration.get(this).getScaledTouchSlop();
        screenHeight = ScreenUtils.getScreenHeight(this);
        displayHeight = ScreenUtils.getDisplayHeight(this);
        statusBarHeight = ScreenUtils.getStatusBarHeight();
        bottomInset = ScreenUtils.getNavigationBarHeight();

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) floatView.getLayoutParams();
        // The float view starts just below the status bar.
        params.topMargin = ScreenUtils.getStatusBarHeight();

        floatView.setLayoutParams(params);
        // Returning true from ACTION_DOWN keeps the move and up events coming to this listener.
        floatView.setOnTouchListener(new View.OnTouchListener() {
            float deltaX, deltaY;
            float lastRawX, lastRawY;
            int targetX, targetY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchDownRawX = event.getRawX();
                        touchDownRawY = event.getRawY();
                        lastRawX = event.getRawX();
                        lastRawY = event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // The movement is measured from the previous event, and lastRawX and
                        // lastRawY are updated after each move, so the view follows the finger
                        // step by step.
                        deltaX = event.getRawX() - lastRawX;
                        deltaY = event.getRawY() - lastRawY;
                        targetX = (int) (floatView.getX() + deltaX);
                        targetY = (int) (floatView.getY() + deltaY);

                        //设置范围不超过屏幕
                        if (targetX <= 0) {
                            targetX = 0;
                        }
                        if (targetX >= ScreenUtils.getScreenWidth(ReadActivity.this) - getResources().getDimensionPixelSize(R.dimen.floatview_size)) {
                            targetX = ScreenUtils.getScreenWidth(ReadActivity.this) - getResources().getDimensionPixelSize(R.dimen.floatview_size);
                        }
                        if (targetY <= statusBarHeight) {
                            targetY = (int) statusBarHeight;
                        } else if (targetY >= screenHeight - getResources().getDimensionPixelSize(R.dimen.floatview_size)) {
                            targetY = (int) (screenHeight - getResources().getDimensionPixelSize(R.dimen.floatview_size));
                        }
                        floatView.setX(targetX);
                        floatView.setY(targetY);
                        lastRawX = event.getRawX();
                        lastRawY = event.getRawY();
                        break;
                    case MotionEvent.ACTION_UP:
                        touchUpRawX = event.getRawX();
                        touchUpRawY = event.getRawY();
                        // A release within touchSlop of the press on both axes counts as a tap,
                        // which opens CoinDetailActivity instead of finishing a drag.
                        floatViewDragged = Math.abs(touchUpRawX - touchDownRawX) > touchSlop
                                || Math.abs(touchUpRawY - touchDownRawY) > touchSlop;
                        if (!floatViewDragged) {
                            // 不是拖动，进入金币详情页面
                            startActivity(new Intent(ReadActivity.this, CoinDetailActivity.class));
                            return false;
                        }
                        break;
                    default:
                        break;
                }
                return true;
            }
        });

        // Initial visibility uses the same test as readTimeListener.onStart.
        if (!OneDayTimesManager.get().isOutTimes(0)
                && !CommonUtils.getBoolean2(BaseApplication.getAppContext(), "close_coin_function", true)
                && CommonUtils.getBoolean2(this, "is_floatwindow_open", true)) {
            floatView.setVisibility(View.VISIBLE);
        } else {
            floatView.setVisibility(View.GONE);
        }
    }

    private void setupFabMenu() {
        // The FAB menu starts hidden, and toggleMenu keeps setting it to GONE.
        fabMenu.setVisibility(View.GONE);
        fabMenu.setOnMenuButtonClickListener(v -> onFabMenuClick(v));
        fabShare.setOnClickListener(v -> onFabShareClick(v));
        fab2detail.setOnClickListener(v -> onFabDetailClick(v));
    }

    private void onFabMenuClick(View v) {
        fabMenu.toggle(true);
    }

    private void onFabShareClick(View v) {
        shareBook();
        fabMenu.close(true);
    }

    private void onFabDetailClick(View v) {
        this.openBookDetail();
        fabMenu.close(true);
    }

    @BindView(R.id.copyright)
    TextView copyright;
    @BindView(R.id.end_free_txt)
    TextView endFreeTxt;
    private GoldDialog goldDialog;
    private boolean floatViewDragged = false;

    private void openBookDetail() {
        Intent intent = new Intent(this, BookDetailActivity.class);
        intent.putExtra("book_id", currentBook.getBookId());
        intent.putExtra("book_from", "读书页面");
        startActivity(intent);
    }

    private void setupGoldDialog() {
        goldDialog = new GoldDialog(this);
        goldDialog.setRewardListener(new GoldDialog.RewardListener() {
            @Override
            public void onReward(Boolean clickDouble) {
                // Starts the coin video; its outcome is handled by coinCallback.
                singleCoinAd.requestReward();
            }
        });
        // The first showing offers the video reward button; after a successful video,
        // showGoldDialog shows it again without the button.
        goldDialog.setShowReward(true);
        goldDialog.setTip1Text("已阅读30分钟");
        goldDialog.setTip2Text("恭喜您已获得60金币");
        goldDialog.setTip3Text("60");
    }

    private void showRewardZone() {
        AnalyticsTracker.getInstance(this).logEvent("reward_show");
        mReadSbChapterProgress.setEnabled(false);
        rewardZone.setVisibility(View.VISIBLE);
    }

    SingleRewardAd.RewardCallback rewardCallback = new SingleRewardAd.RewardCallback() {
        @Override
        public void onRewarded() {
            AnalyticsTracker.getInstance(ReadActivity.this).logEvent("reward_ok");
            // Unlocks the following chapters before hiding the reward zone and re-enabling the
            // seek bar.
            unlockNextChapters();
            mReadSbChapterProgress.setEnabled(true);
            rewardZone.setVisibility(View.GONE);
        }

        @Override
        public void onFailed() {
            // Offline, only a toast is shown and the reward zone stays up.
            if (!NetworkUtils.isNetworkAvailable()) {
                ToastUtils.showToast("网络连接失败");
                return;
            }

            ToastUtils.showToast("激励失败");
            // Online failures try an interstitial, then record the current chapter as unlocked and
            // hide the reward zone through recordUnlockedPages.
            tryShowInterstitial(false);
            recordUnlockedPages();
        }

        @Override
        public void onStarted() {
            // touchBlocked keeps the loading dialog up from the request until onLoaded, because
            // hideLoadingDialog returns early while it is set.
            touchBlocked = true;
            showLoadingDialog();
        }

        @Override
        public void onLoaded() {
            touchBlocked = false;
            hideLoadingDialog();
        }
    };

    private SingleRewardAd.RewardCallback coinCallback = new SingleRewardAd.RewardCallback() {
        @Override
        public void onRewarded() {
            Logger.info("RewardCoinManager", "mRewardGoldListener onReward");
            AnalyticsTracker.getInstance(ReadActivity.this).logEventWithValue("gold_getcoin_after_reward", "阅读观看激励视频翻倍");
            // A completed coin video saves 30 coins of type 1, then shows the dialog without its
            // reward button.
            recordCoinReward(30, 1);
            showGoldDialog();
            ToastUtils.showToast("获取到翻倍奖励");
        }

        @Override
        public void onFailed() {
            if (!NetworkUtils.isNetworkAvailable()) {
                ToastUtils.showToast("网络连接失败");
                return;
            }
            ToastUtils.showToast("翻倍失败");
        }

        @Override
        public void onStarted() {
            touchBlocked = true;
            showLoadingDialog();
        }

        @Override
        public void onLoaded() {
            touchBlocked = false;
            hideLoadingDialog();
        }
    };

    private void showGoldDialog() {
        // Dismisses a dialog already on screen so it can be shown again in the no-reward state.
        if (goldDialog != null && goldDialog.isShowing()) {
            goldDialog.dismiss();
        }
        goldDialog.setShowReward(false);
        goldDialog.show();
    }

    private void recordCoinReward(int amount, int type) {
        // Source is always 0 and status 1; the creation time is a "yyyy-MM-dd HH:mm:ss" string
        // from TextHelper.formatDate.
        CoinRecord record = new CoinRecord();
        record.setType(type);
        record.setGold((long) amount);
        record.setSource(0);
        record.setStatus(1);
        record.setCreateTime(TextHelper.formatDate(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
        GoldRecordManager.getInstance().saveGoldRecord(record);
    }

    private void recordUnlockedPages() {
        int chapterPos;
        int start = chapterPos = pageController.getChapterIndex();
        // The loop runs from the current chapter to that index plus one, so it records exactly the
        // current chapter: for chapter 7, one record for chapter 7.
        for (; chapterPos < start + 1; chapterPos++) {
            BookChapterBean chapterBean = currentBook.getChapters().get(chapterPos);
            ChapterVipBean chapterVipBean = new ChapterVipBean();
            chapterVipBean.setBookId(currentBook.getBookId());
            chapterVipBean.setChapterId(chapterBean.getChapterId());
            chapterVipBean.setStatus(1);
            chapterVipBean.setCreateTime(TextHelper.formatDate(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
            ChapterVipManager.getInstance().saveChapterVip(chapterVipBean);
        }
        mReadSbChapterProgress.setEnabled(true);
        rewardZone.setVisibility(View.GONE);
    }

    private void unlockNextChapters() {
        // Unlocks the configured number of chapters from the current one, clamped to the book. A
        // count of 3 at chapter 98 of 100 gives a bound of 101, cut to 100, so chapters 98 and 99
        // are recorded; a count of 0 records nothing.
        int count = UnlockConfig.getInstance().getVideoLockChapterCount();
        int chapterPos = pageController.getChapterIndex();
        int maxChapter = count + chapterPos;
        if (maxChapter >= currentBook.getChapters().size()) {
            maxChapter = currentBook.getChapters().size();
        }
        for (; chapterPos < maxChapter; chapterPos++) {
            BookChapterBean chapterBean = currentBook.getChapters().get(chapterPos);
            ChapterVipBean chapterVipBean = new ChapterVipBean();
            chapterVipBean.setBookId(currentBook.getBookId());
            chapterVipBean.setChapterId(chapterBean.getChapterId());
            chapterVipBean.setStatus(1);
            chapterVipBean.setCreateTime(TextHelper.formatDate(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
            ChapterVipManager.getInstance().saveChapterVip(chapterVipBean);
        }
    }

    private SingleRewardAd rewardVideoAd;
    private SingleRewardAd singleCoinAd;

    private void initAds() {
        // chapterStartAd, the end ads and both reward ads are created here from initView, so
        // earlier calls see them as null.
        chapterStartAd = new NativeAdModel(this, "book_N_chapterstart");
        nativeAdManager = ReadAdPool.getInstance();
        // New pool items go through showNativeAdIfVisible, so they only appear while the overlay
        // is on screen.
        nativeAdManager.setListener(() -> onNativeAdRefresh());
        loadChapterEndNativeAd();
        loadChapterEndBannerAd();
        rewardVideoAd = new SingleRewardAd("book_V_reward1", rewardCallback);
        singleCoinAd = new SingleRewardAd("book_V_singal_coin_1", coinCallback);
    }

    private void prepareAdPage() {
        // Only after needAdRefresh is set is the container hidden, repositioned and a new native
        // item requested. The pool is then always stopped and the overlay moved off screen.
        if (needAdRefresh) {
            adContainer.setVisibility(View.GONE);
            positionAdContainer();
            loadChapterEndBannerAd2();
            needAdRefresh = false;
        }
        nativeAdManager.setRunning(false);
        leftView.setTranslationX(-ScreenUtils.getDisplayMetrics2().widthPixels);
    }

    private void positionAdContainer() {
        if (readConfig != null) {
            // Ad mode 1 always moves the native container down by 5/32 of the screen height (1920
            // px gives 9600 / 32 = 300 px, using integer division). Mode 2 picks that offset or 0
            // at random, and any other mode uses 0. A null config leaves the position unchanged.
            if (readConfig.getShowAdMode() == 1) {
                adContainer.setTranslationY(screenHeightPx * 5 / 32);
            } else if (readConfig.getShowAdMode() == 2) {
                boolean rand = Math.random() > 0.5;
                if (!rand) {
                    adContainer.setTranslationY(0.0F);
                } else {
                    adContainer.setTranslationY(screenHeightPx * 5 / 32);
                }
            } else {
                adContainer.setTranslationY(0.0F);
            }
        }
    }

    private int screenHeightPx = 0;
    /**
     * Set only when onLocalChaptersLoaded falls back to the network. onChaptersFetched's
     * collected-update branch reloads the book only while it is true, and every fetch failure
     * clears it.
     */
    private boolean needsReload = false;

    private boolean checkPageState() { //每次翻页判断
        // In page state 3 this retries: with a chapter list present it resumes chapter loading,
        // otherwise it waits for chapters and fetches the list again. It returns false so the page
        // turn that triggered it is refused.
        if (pageController.getPageState() == 3) {
            if (chapterList != null && chapterList.size() > 0) {
                // 章节列表已请求，是内容加载出错，重新加载
                pageController.resumeChapters();
            } else {
                // 没有成功获取章节列表，重新请求
                pageController.waitForChapters();
                fetchChapters();
            }
            return false;
        }
        return true;
    }

    @SuppressLint("ResourceType")
    public void setEyeProtectMode(boolean on) {
        this.eyeProtectOn = on;
        // The theme is picked by the saved background index into ReadBgTheme.values(); an index
        // outside that range would throw.
        ReadBgTheme theme = ReadBgTheme.values()[ReadPreferences.getReadBackground()];

        // In night mode the eye mask is hidden and the theme is left as it is; only the two zone
        // backgrounds are matched to it.
        if (nightMode) {
            eyeView.setVisibility(View.GONE);
            if (pageController.isImageTheme()) {
                rewardZoneBg.setBackgroundResource(pageController.getReadTheme().getBgImage());
                adChapterBeginZone.setBackgroundResource(pageController.getReadTheme().getBgImage());
            } else {
                rewardZoneBg.setBackgroundColor(ContextCompat.getColor(this, pageController.getReadTheme().getPageBackground()));
                adChapterBeginZone.setBackgroundColor(ContextCompat.getColor(this, pageController.getReadTheme().getPageBackground()));
            }
        } else if (on) {
            // With eye protection on, the mask takes the theme's mask colour, and non-image themes
            // give the zones the theme's white colour instead of its page background.
            eyeView.setVisibility(View.VISIBLE);
            eyeView.setBackgroundResource(theme.getMaskColor());
            pageController.setReadTheme(theme);
            if (pageController.isImageTheme()) {
                rewardZoneBg.setBackgroundResource(pageController.getReadTheme().getBgImage());
                adChapterBeginZone.setBackgroundResource(pageController.getReadTheme().getBgImage());
            } else {
                rewardZoneBg.setBackgroundColor(ContextCompat.getColor(this, pageController.getReadTheme().getWhiteColor()));
                adChapterBeginZone.setBackgroundColor(ContextCompat.getColor(this, pageController.getReadTheme().getWhiteColor()));
            }
        } else {
            eyeView.setVisibility(View.GONE);
            eyeView.setBackgroundResource(theme.getWhiteColor());
            pageController.setReadTheme(theme);
            if (pageController.isImageTheme()) {
                rewardZoneBg.setBackgroundResource(pageController.getReadTheme().getBgImage());
                adChapterBeginZone.setBackgroundResource(pageController.getReadTheme().getBgImage());
            } else {
                rewardZoneBg.setBackgroundColor(ContextCompat.getColor(this, pageController.getReadTheme().getPageBackground()));
                adChapterBeginZone.setBackgroundColor(ContextCompat.getColor(this, pageController.getReadTheme().getPageBackground()));
            }
        }
    }

    @SuppressLint("CheckResult")
    private void loadBookContent() {
        // Local books load directly without bookmarks or a chapter fetch.
        if (currentBook.isLocal()) {
            pageController.loadBook(currentBook);
            Logger.debug("ReadActivity", "open local book");
        } else {
            // Bookmarks are copied into the shared list first, the chapter query runs on an io
            // thread and the result is handled on the main thread.
            BookMarkManager.getInstance().queryBookMarks(bookId)
                    .doOnNext(new Consumer<List<BookMarkBean>>() {
                        @Override
                        public void accept(List<BookMarkBean> bookMarkBeans) throws Exception {
                            if (bookMarkBeans != null) {
                                bookmarks.clear();
                                bookmarks.addAll(bookMarkBeans);
                            }
                        }
                    })
                    .observeOn(Schedulers.io())
                    .flatMap((Function<List<BookMarkBean>, ObservableSource<List<BookChapterBean>>>) list -> loadChapterRecords(list))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(list -> onLocalChaptersLoaded(list));
        }
    }

    private ObservableSource<List<BookChapterBean>> loadChapterRecords(List bookMarkBeans) throws Exception {
        return ChapterManager.getInstance().queryChaptersRx(bookId);
    }

    /**
     * Starts true so the first prepareAdPage requests a native ad; onScrollOffset sets it again
     * after each AD page.
     */
    private boolean needAdRefresh = true;

    private void onLocalChaptersLoaded(List cachedChapters) throws Exception {
        if (bookmarks != null) {
            // Bookmarks reach the controller before any loadBook call, so pages can show their
            // marks.
            pageController.setBookmarks(bookmarks);
        }
        // Cached chapters are used unless the book carries the update flag; an empty cache or the
        // flag sends the request to the network with needsReload set.
        if (cachedChapters != null && cachedChapters.size() != 0 && !currentBook.isUpdate()) {
            // 没有刷新标记，且有缓存的章节记录，直接加载
            currentBook.setChapters(cachedChapters);
            this.chapterList = cachedChapters;
            pageController.loadBook(currentBook);
            return;
        }
        needsReload = true;
        fetchChapters();
    }

    private void setupCategoryLists() {
        mRvReadCategory.setLayoutManager(new LinearLayoutManager(this));
        categoryAdapter = new CategoryAdapter2(pageList);
        mRvReadCategory.setAdapter(categoryAdapter);
        fastscroll.setRecyclerView(mRvReadCategory);

        // pageList is normally still empty here, so no chapter is highlighted until
        // onPageListReady and onChaptersPrepared run.
        if (pageList.size() > 0) {
            selectChapter(0);
        }
        categoryAdapter.setOnItemClickListener((adapter, view, pos) -> onCategoryItemClick(adapter, view, pos));

        rvMarkCategory.setLayoutManager(new LinearLayoutManager(this));
        markAdapter = new BookmarkAdapter(bookmarks);
        rvMarkCategory.setAdapter(markAdapter);
        fastscrollMark.setRecyclerView(rvMarkCategory);
        markAdapter.setOnItemClickListener((adapter, view, pos) -> onMarkItemClick(adapter, view, pos));
    }

    private void onCategoryItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int pos) {
        AnalyticsTracker.getInstance(this).logEventWithValue("click_category", "阅读");
        // When reversed, the tapped position maps back to the real chapter: with 100 entries,
        // position 0 is chapter 99.
        selectChapter(reversed ? adapter.getItemCount() - pos - 1 : pos);
        mReadDlSlide.closeDrawer(Gravity.START);
        if (reversed) {
            pageController.jumpToChapter(adapter.getItemCount() - pos - 1);
        } else {
            pageController.jumpToChapter(pos);
        }
    }

    private void onMarkItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int pos) {
        mReadDlSlide.closeDrawer(Gravity.START);
        // bookmarks is the adapter's own list, so the tapped position indexes it directly.
        pageController.jumpToMark(bookmarks.get(pos));
    }

    private void selectChapter(int index) {
        // Maps a real chapter index to its row when the list is reversed, then sets the cached
        // flag on that row alone and clears it on every other row before refreshing.
        if (reversed) {
            index = pageList.size() - index - 1;
        }
        for (int i = 0; i < pageList.size(); i++) {
            TxtChapter bean = pageList.get(i);
            if (i == index) {
                bean.setCached(true);
            } else {
                bean.setCached(false);
            }
        }
        mPvReadPage.post(new Runnable() {
            @Override
            public void run() {
                categoryAdapter.notifyDataSetChanged();
            }
        });
    }

    private void refreshMarkAdapter() {
        mPvReadPage.post(new Runnable() {
            @Override
            public void run() {
                markAdapter.notifyDataSetChanged();
            }
        });
    }

    private void applyNightMode() {
        // The label names the mode the button will switch to, and the reward zone colours follow
        // the current mode.
        if (nightMode) {
            nightModeTxt.setText("日间模式");
            nightModeImg.setImageResource(R.mipmap.read_menu_morning);
            text1.setTextColor(ContextCompat.getColor(this, R.color.reward_txt1_night));
            text2.setTextColor(ContextCompat.getColor(this, R.color.reward_txt2_night));
            rewardBtn.setTextColor(ContextCompat.getColor(this, R.color.reward_txt3_night));
            rewardLockImg.setImageResource(R.mipmap.reward_lock_night);
            rewardBtn.setBackgroundResource(R.drawable.reward_btn_bg_night);
            rewardBtnAdRemove.setBackgroundResource(R.drawable.reward_btn_adremove_bg_night);
            rewardTxtAdremove.setTextColor(ContextCompat.getColor(this, R.color.reward_txt3_night));
        } else {
            nightModeTxt.setText("夜间模式");
            nightModeImg.setImageResource(R.mipmap.read_menu_night);
            text1.setTextColor(ContextCompat.getColor(this, R.color.reward_txt1_day));
            text2.setTextColor(ContextCompat.getColor(this, R.color.reward_txt2_day));
            rewardBtn.setTextColor(ContextCompat.getColor(this, R.color.reward_txt3_day));
            rewardLockImg.setImageResource(R.mipmap.reward_lock_day);
            rewardBtn.setBackgroundResource(R.drawable.reward_btn_bg_day);
            rewardBtnAdRemove.setBackgroundResource(R.drawable.reward_btn_adremove_bg_day);
            rewardTxtAdremove.setTextColor(ContextCompat.getColor(this, R.color.reward_txt3_day));
        }
    }

    private void applyStatusBarPadding() {
        // Top padding of status bar height plus 24 dp: a 72 px status bar at density 3 gives 72 +
        // 72 = 144 px for the reward zone and the drawer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mReadAblTopMenu.setPadding(0, ScreenUtils.getStatusBarHeight(), 0, 0);
        }

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) rewardZoneBg.getLayoutParams();
        layoutParams.topMargin = ScreenUtils.getStatusBarHeight() + ScreenUtils.dipToPx(24);
        rewardZoneBg.setLayoutParams(layoutParams);

        categoryContainer.setPadding(0, ScreenUtils.getStatusBarHeight() + ScreenUtils.dipToPx(24), 0, 0);
    }

    private void applyBottomMargin() {
        // In full-screen mode the bottom menu is raised by the navigation bar's height so it is
        // not covered; otherwise the margin is reset to 0.
        if (ReadPreferences.isFullScreen()) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mReadLlBottomMenu.getLayoutParams();
            layoutParams.bottomMargin = ScreenUtils.getNavigationBarHeight();
            mReadLlBottomMenu.setLayoutParams(layoutParams);
        } else {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mReadLlBottomMenu.getLayoutParams();
            layoutParams.bottomMargin = 0;
            mReadLlBottomMenu.setLayoutParams(layoutParams);
        }
    }

    public void setTransparentStatusBar() {
    }

    private boolean hideMenusIfShown() {
        // Returns true when it closed the menus or the settings dialog, which isTouchable uses to
        // swallow that touch.
        setTransparentStatusBar();
        if (mReadAblTopMenu.getVisibility() == View.VISIBLE) {
            toggleMenu(true);
            return true;
        }
        if (settingDialog.isShowing()) {
            settingDialog.dismiss();
            return true;
        }
        return false;
    }

    public void refreshReadPage() {
        if (mPvReadPage != null) {
            mPvReadPage.drawPage();
        }
    }

    private void toggleMenu(boolean hideStatusBar) {
        loadAnimations();
        // Hides the menus when the top menu is visible and shows them otherwise; on showing, the
        // mark icon follows the current page except on AD pages, which return early.
        if (mReadAblTopMenu.getVisibility() == View.VISIBLE) { // 已显示，现在隐藏
            mReadAblTopMenu.startAnimation(topOutAnim);
            mReadLlBottomMenu.startAnimation(bottomOutAnim);
            mReadAblTopMenu.setVisibility(View.GONE);
            mReadLlBottomMenu.setVisibility(View.GONE);
            mReadTvPageTip.setVisibility(View.GONE);
            fabMenu.setVisibility(View.GONE);
            fabMenu.close(false);
            if (hideStatusBar) {
                setTransparentStatusBar();
            }
            refreshReadPage();
        } else { //未显示，需要显示出来
            mReadAblTopMenu.setVisibility(View.VISIBLE);
            mReadLlBottomMenu.setVisibility(View.VISIBLE);
            fabMenu.setVisibility(View.GONE);
            mReadAblTopMenu.startAnimation(topInAnim);
            mReadLlBottomMenu.startAnimation(bottomInAnim);
            fabMenu.startAnimation(bottomInAnim);
            if (pageController.isLoaded()) {
                TxtPage currentPage = pageController.getCurrentPage();
                if (currentPage != null) {
                    if (currentPage.getPageType() == TxtPage.PageType.AD) {
                        return;
                    }
                    if (currentPage.hasMark()) {
                        markBtn.setImageResource(R.mipmap.ic_mark_yes);
                    } else {
                        markBtn.setImageResource(R.mipmap.ic_mark_no);
                    }
                }
            }
        }
    }

    private void loadAnimations() {
        // The animations load once; the slide-out ones are shortened to 200 ms.
        if (topInAnim != null) {
            return;
        }
        topInAnim = AnimationUtils.loadAnimation(this, R.anim.slide_top_in);
        topOutAnim = AnimationUtils.loadAnimation(this, R.anim.slide_top_out);
        bottomInAnim = AnimationUtils.loadAnimation(this, R.anim.slide_bottom_in);
        bottomOutAnim = AnimationUtils.loadAnimation(this, R.anim.slide_bottom_out);
        topOutAnim.setDuration(200L);
        bottomOutAnim.setDuration(200L);
    }

    /*菜单中控件 start */
    @OnClick({R.id.brightness_category, R.id.read_tv_category, R.id.read_tv_night_mode, R.id.read_tv_setting,
            R.id.read_tv_pre_chapter, R.id.read_tv_next_chapter, R.id.mark_btn, R.id.more_menu, R.id.txt_category,
            R.id.revers_zone, R.id.txt_mark,
            R.id.s2t,
            R.id.tv_toolbar_title
    })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.brightness_category:
                toggleMenu(false);
                settingDialog.show();
                break;
            case R.id.revers_zone:
                // Reverses pageList in place and flips reversed, so selectChapter and item clicks
                // then map rows back to real chapter indexes.
                if (pageList != null && pageList.size() > 0 && mRvReadCategory != null) {
                    Collections.reverse(pageList);
                    categoryAdapter.setNewData(pageList);
                    reversed = !reversed;
                    getResources();
                    updateReversIcon();
                    categoryAdapter.notifyDataSetChanged();
                    reversZone.invalidate();
                }
                break;

            case R.id.mark_btn: //书签功能
                // Ignored until the book is loaded and on AD pages. An unmarked page gains a new
                // bookmark; a marked page loses the first bookmark attached to it.
                if (pageController.isLoaded()) {
                    TxtPage currentPage = pageController.getCurrentPage();
                    if (currentPage != null) {
                        if (currentPage.getPageType() == TxtPage.PageType.AD) {
                            return;
                        }
                        if (!currentPage.hasMark()) {
                            currentPage.setHasMark(true);
                            BookMarkBean bookMarkBean = new BookMarkBean();
                            bookMarkBean.setBookId(bookId);
                            bookMarkBean.setChapterPos(currentPage.getChapterPos());
                            bookMarkBean.setChapterId(currentPage.getChapterId());
                            bookMarkBean.setTitle(currentPage.getTitle());
                            String markContent = "";
                            if (currentPage.getLines() != null && currentPage.getLines().size() >= 1) {
                                markContent = "" + (String) currentPage.getLines().get(0);
                            }
                            // The preview is the first line, plus the second when there is one,
                            // passed through TextHelper.removeWhitespace.
                            bookMarkBean.setContent(TextHelper.removeWhitespace(currentPage.getLines() != null && currentPage.getLines().size() >= 2
                                    ? markContent + (String) currentPage.getLines().get(1) : markContent));
                            bookMarkBean.setStartPos(currentPage.getStartPos());
                            bookMarkBean.setPosition(currentPage.getPosition());
                            bookMarkBean.setCreateTime(TextHelper.formatDate(System.currentTimeMillis(), "yyyy-MM-dd'T'HH:mm:ss"));
                            BookMarkManager.getInstance().saveBookMark(bookMarkBean);
                            // Inserted at the front of the shared list, so the drawer shows the
                            // newest bookmark first.
                            bookmarks.add(0, bookMarkBean);
                            currentPage.addBookmark(bookMarkBean);
                            markBtn.setImageResource(R.mipmap.ic_mark_yes);
                            ToastUtils.showToast(R.string.add_mark);
                        } else if (currentPage.getBookmarks().size() > 0) {
                            currentPage.setHasMark(false);
                            BookMarkBean bookMarkBean = (BookMarkBean) currentPage.getBookmarks().get(0);
                            BookMarkManager.getInstance().deleteBookMark(bookMarkBean);
                            this.bookmarks.remove(bookMarkBean);
                            markBtn.setImageResource(R.mipmap.ic_mark_no);
                            ToastUtils.showToast(R.string.delete_mark);
                        }
                    }
                }
                break;

            case R.id.more_menu:
                if (moreMenuPopup != null) {
                    if (moreMenuPopup.isShowing()) {
                        moreMenuPopup.dismiss();
                    } else {
                        // The countdown label is set from the current float-window setting each
                        // time before the popup opens.
                        if (CommonUtils.getBoolean2(this, "is_floatwindow_open", true)) {
                            ((TextView) moreMenuPopup.getContentView().findViewById(R.id.countdown_txt)).setText("关闭倒计时");
                        } else {
                            ((TextView) moreMenuPopup.getContentView().findViewById(R.id.countdown_txt)).setText("打开倒计时");
                        }
                        moreMenuPopup.showAsDropDown(moreMenu, -getResources().getDimensionPixelSize(R.dimen.dp_50), getResources().getDimensionPixelSize(R.dimen.dp_10));
                    }
                }
                break;

            case R.id.read_tv_category:
                selectChapter(pageController.getChapterIndex());
                refreshMarkAdapter();
                toggleMenu(true);
                int chapterIndex = pageController.getChapterIndex();
                if (reversed) {
                    chapterIndex = categoryAdapter.getItemCount() - chapterIndex - 1;
                }
                // With more than 10 rows on each side the list scrolls 5 past the current chapter,
                // to keep it away from the edge: chapter 50 of 200 scrolls to 55, chapter 5
                // scrolls to 5.
                if (mRvReadCategory.getAdapter() != null && mRvReadCategory.getAdapter().getItemCount() > chapterIndex + 10 && chapterIndex - 10 > 0) {
                    mRvReadCategory.scrollToPosition(chapterIndex + 5);
                } else {
                    mRvReadCategory.scrollToPosition(chapterIndex);
                }
                applyCategoryTheme();
                mReadDlSlide.openDrawer(Gravity.START);
                break;

            case R.id.read_tv_night_mode:
                nightMode = !nightMode;
                // Night mode is pushed to the controller, then brightness, eye mode and menu
                // labels are reapplied for the new mode.
                pageController.setNightMode(nightMode);
                if (ReadPreferences.isBrightnessAuto()) {
                    BrightnessUtil.setBrightness(this, BrightnessUtil.getBrightness(this));
                } else {
                    BrightnessUtil.setBrightness(this, ReadPreferences.getBrightness());
                }
                setEyeProtectMode(ReadPreferences.isEyeScreen());
                applyNightMode();
                break;

            case R.id.read_tv_setting:
                toggleMenu(false);
                settingDialog.show();
                break;

            case R.id.read_tv_pre_chapter:
                selectChapter(pageController.getPrevChapterIndex());
                break;

            case R.id.read_tv_next_chapter:
                selectChapter(pageController.getNextChapterIndex());
                break;
            case R.id.txt_category:
                if (pageList != null && pageList.size() < 15) {
                    llReadCategory.setVisibility(View.GONE);
                } else {
                    llReadCategory.setVisibility(View.VISIBLE);
                }
                rlReadCategory.setVisibility(View.VISIBLE);
                rlReadMark.setVisibility(View.GONE);
                break;
            case R.id.txt_mark:
                llReadCategory.setVisibility(View.GONE);
                rlReadCategory.setVisibility(View.GONE);
                rlReadMark.setVisibility(View.VISIBLE);
                rlReadMark.postInvalidate();
                break;

            case R.id.s2t:
                // Does nothing until the book is loaded. The loading dialog shown here is hidden
                // again through the page listener's onFirstOpenPage or onLoadingEnd.
                if (pageController == null || !pageController.isLoaded()) {
                    break;
                }
                showLoading();
                if (S2tConfig.getInstance().isEnabled()) {
                    s2t.setImageResource(R.mipmap.txt_t);
                    S2tConfig.getInstance().setEnabled(false);
                } else {
                    s2t.setImageResource(R.mipmap.txt_s);
                    S2tConfig.getInstance().setEnabled(true);
                }

                pageController.refreshContent(isCollected);
                // 简繁切换后在后台线程重新加载书籍
                Observable.just(Boolean.valueOf(true)).map(new Function<Boolean, Object>() {
                    @Override
                    public Object apply(Boolean aBoolean) throws Exception {
                        try {
                            pageController.loadBook(currentBook);
                        } catch (Exception e) {
                            Logger.error("ReadActivity", Log.getStackTraceString(e));
                        }
                        return new Object();
                    }
                }).subscribeOn(Schedulers.io())
                        .subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Object o) {
                    }

                    @Override
                    public void onError(Throwable t) {
                        Logger.error("ReadActivity", "onError" + t);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
                break;

            case R.id.tv_toolbar_title:
                exitReader();
                break;
            default:
                break;
        }
    }

    private void updateReversIcon() {
        // The drawer's reverse icon and label follow the order; night mode takes icons from
        // ReadBgTheme entry 0 and day mode from entry 1.
        if (reversed) {
            txtRevers.setText(R.string.desc);
            if (nightMode) {
                reversBtn.setImageResource(ReadBgTheme.values()[0].getReverseIcon());
            } else {
                reversBtn.setImageResource(ReadBgTheme.values()[1].getReverseIcon());
            }
        } else {
            txtRevers.setText(R.string.order);
            if (nightMode) {
                reversBtn.setImageResource(ReadBgTheme.values()[0].getUnreverseIcon());
            } else {
                reversBtn.setImageResource(ReadBgTheme.values()[1].getUnreverseIcon());
            }
        }
    }

    private void applyCategoryTheme() {
        // Applies night or day colours to both drawer lists, their fast-scroll bubbles and the tab
        // labels before the drawer opens.
        updateReversIcon();
        categoryAdapter.setNightMode(nightMode);
        categoryAdapter.notifyDataSetChanged();
        markAdapter.setNightMode(nightMode);
        markAdapter.notifyDataSetChanged();
        if (nightMode) {
            fastscroll.setViewProvider(new ThemedBubbleProvider());
            fastscrollMark.setViewProvider(new ThemedBubbleProvider());
            categoryContainer.setBackgroundColor(ContextCompat.getColor(this, ReadBgTheme.values()[0].getBackgroundColor()));
            txtCategory.setTextColor(ContextCompat.getColor(this, ReadBgTheme.values()[0].getSelectColor()));
            txtMark.setTextColor(ContextCompat.getColor(this, ReadBgTheme.values()[0].getSelectColor()));
            txtRevers.setTextColor(ContextCompat.getColor(this, ReadBgTheme.values()[0].getSelectColor()));
        } else {
            fastscroll.setViewProvider(new BubbleProvider());
            fastscrollMark.setViewProvider(new BubbleProvider());
            categoryContainer.setBackgroundColor(ContextCompat.getColor(this, ReadBgTheme.values()[1].getBackgroundColor()));
            txtCategory.setTextColor(ContextCompat.getColor(this, ReadBgTheme.values()[1].getUnselectColor()));
            txtMark.setTextColor(ContextCompat.getColor(this, ReadBgTheme.values()[1].getUnselectColor()));
            txtRevers.setTextColor(ContextCompat.getColor(this, ReadBgTheme.values()[1].getUnselectColor()));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_read;
    }

    public void initListener() {
    }

    public void refreshAfterPageLoad() {
        // Called after chapter content arrives. In page state 1 the current page is reloaded; the
        // drawer list is refreshed in every state.
        if (pageController.getPageState() == 1) {
            mPvReadPage.post(() -> reloadPageContent());
        }
        mPvReadPage.post(new Runnable() {
            @Override
            public void run() {
                categoryAdapter.notifyDataSetChanged();
            }
        });
    }

    private void reloadPageContent() {
        pageController.reloadPage();
    }

    public void refreshMarkPages() {
        // Bookmark-path version of refreshAfterPageLoad: in state 1 the controller refreshes its
        // mark pages.
        if (pageController.getPageState() == 1) {
            mPvReadPage.post(() -> reloadMarkContent());
        }
        mPvReadPage.post(new Runnable() {
            @Override
            public void run() {
                categoryAdapter.notifyDataSetChanged();
            }
        });
    }

    private void reloadMarkContent() {
        pageController.refreshMarks();
    }

    public void onChapterLoadFailed() {
        // Only page state 1 shows the load error; in other states a failure is ignored here.
        if (pageController.getPageState() == 1) {
            pageController.showLoadError();
        }
    }

    private void registerBrightnessObserver() {
        try {
            if ((brightnessObserver != null) && (!brightnessObserving)) {
                ContentResolver cr = getContentResolver();
                // Unregistering first means a leftover registration is never doubled before the
                // three URIs are added, each without descendants.
                cr.unregisterContentObserver(brightnessObserver);
                cr.registerContentObserver(brightnessModeUri, false, brightnessObserver);
                cr.registerContentObserver(brightnessUri, false, brightnessObserver);
                cr.registerContentObserver(autoBrightnessUri, false, brightnessObserver);
                brightnessObserving = true;
            }
        } catch (Throwable throwable) {
            Logger.error("ReadActivity", "[tester] register mBrightObserver error! " + throwable);
        }
    }

    private void unregisterBrightnessObserver() {
        try {
            if ((brightnessObserver != null) && (brightnessObserving)) {
                getContentResolver().unregisterContentObserver(brightnessObserver);
                brightnessObserving = false;
            }
        } catch (Throwable throwable) {
            Logger.error("ReadActivity", "unregister BrightnessObserver error! " + throwable);
        }
    }

    @Override
    public void onBackPressed() {
        // With the top menu visible, back hides it, except in full-screen mode, where it falls
        // through to exitReader. Otherwise it closes the settings dialog or drawer before exiting.
        if (mReadAblTopMenu.getVisibility() == View.VISIBLE) {
            // 全屏时不隐藏菜单，直接退出
            if (!ReadPreferences.isFullScreen()) {
                toggleMenu(true);
                return;
            }
        } else if (settingDialog.isShowing()) {
            settingDialog.dismiss();
            return;
        } else if (mReadDlSlide.isDrawerOpen(Gravity.START)) {
            mReadDlSlide.closeDrawer(Gravity.START);
            return;
        }

        exitReader();
    }

    private void exitReader() {
        // Deep-link readers leave with a toast and no shelf prompt. A reader not yet collected is
        // asked about the shelf, and a collected one simply finishes.
        if (autoDeeplinkedValue != null && autoDeeplinkedValue.length() > 0) {
            ToastUtils.showToast(R.string.join_bookshelf_successfully);
            finish();
            return;
        }
        if (!isCollected) {
            //提示是否加入书架
            addShelfDialog = new CommonDialog.Builder(this);
            if (nightMode) {
                // Theme 1 is used in night mode and 2 in day mode.
                addShelfDialog.setTheme(1);
            } else {
                addShelfDialog.setTheme(2);
            }
            addShelfDialog.setContent(getString(R.string.add_shelf_message))
                    .setListener(new CommonDialog.ButtonClickListener() {
                        @Override
                        public void onCancel() {
                            finishWithResult();
                        }

                        @Override
                        public void onOk() {
                            // With chapters already listed the book is added directly. Otherwise
                            // chapters are loaded first. The activity finishes from
                            // onError2 or onEmpty, not here.
                            if (pageList != null && pageList.size() > 0) {
                                shelfManager.addBook(currentBook);
                            } else {
                                shelfManager.loadChapters(currentBook);
                            }
                        }
                    }).show();
        } else {
            finish();
        }
    }

    private void finishWithResult() {
        boolean resultCollected = isCollected;
        Intent intent = new Intent();
        // Returns the collected flag to the caller with RESULT_OK on every exit through this
        // method, cancelled or not.
        intent.putExtra("is_result_collected", isCollected);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The timer and brightness observer run only while the screen is visible; onStop stops and
        // unregisters them.
        readTimer.start();
        registerBrightnessObserver();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resetting here means onPause reports only the page turns made during this visible
        // stretch.
        StatKeys.statCounterA = 0;
        StatKeys.statCounterB = 0;
        setTransparentStatusBar();
        if (mPvReadPage != null) {
            mPvReadPage.drawPage();
        }
        // Returning to the screen while in page state 3 retries loading at once.
        checkPageState();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saves the collected flag to the controller before the page statistics are reported; 12
        // page turns since onResume are reported as 12.
        pageController.setCollected(isCollected);
        saveReadStats();
        saveReadStatsToServer();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (!readTimer.isStopped()) {
            readTimer.stop();
        }
        unregisterBrightnessObserver();
    }

    @Override
    public void finish() {
        super.finish();
        // super.finish runs first, then an exit interstitial is shown when the config asks for it
        // and one is ready. Its listener is cleared so readInterstitialListener does not re-attach
        // itself afterwards.
        if (!AdFreeManager.get().checkLocalIsFree() && !hasDeepLink()) {
            AdViewManager.getInstance(this).setAdListener("book_I_Read", (AdEventListener) null);
            if (readConfig != null && readConfig.getNeedExitIad() == 1 && AdViewManager.getInstance(this).isReady("book_I_Read")) {
                AdViewManager.getInstance(this).show("book_I_Read");
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops banner rotation and detaches this screen from the shared ad pools before the views
        // go away.
        if (bannerHandler != null) {
            bannerHandler.removeCallbacksAndMessages(null);
        }
        BannerAdPool.getInstance().setListener((BannerAdPool.BannerPoolListener) null);
        AdViewManager.getInstance(this).setAdListener("book_I_Pageview", (AdEventListener) null);
        if (nativeAdManager != null) {
            nativeAdManager.reset();
        }
        if (goldDialog != null) {
            if (goldDialog.isShowing()) {
                goldDialog.dismiss();
            }
            goldDialog.unbind();
        }
        EventBus.getDefault().unregister(this);
        super.hideLoadingDialog();
        // Unregistered only if initView registered it, since unregisterReceiver throws for an
        // unknown receiver.
        if (batteryTimeReceiver != null && receiverRegistered) {
            unregisterReceiver(batteryTimeReceiver);
        }
        // Disposing cancels any chapter download still running so its callbacks no longer touch
        // this screen.
        if (loadDisposable != null) {
            loadDisposable.dispose();
        }
        if (pageController != null) {
            pageController.setCoverBitmap((Bitmap) null);
            pageController.release();
        }
        // Clears the hand-over slot so a later screen cannot pick up this book by mistake.
        ChapterCache.getInstance().setDatabase(null);
    }

    private void saveReadStats() {
        // Sends the page-turn count twice, once keyed by this book's title and once under "All
        // Book"; the ad-page count is only logged.
        if (currentBook != null) {
            Map<String, String> kvmap = new HashMap<>();
            kvmap.put("BookName", currentBook.getTitle());
            UmengAnalytics.onEventValue(this, "read_total_page", kvmap, StatKeys.statCounterA);
            Logger.info("ReadActivity", "statUmeng  total page:" + StatKeys.statCounterA);
            Logger.info("ReadActivity", "statUmeng  ad page:" + StatKeys.statCounterB);

            Map<String, String> allBookMap = new HashMap<>();
            allBookMap.put("BookName", "All Book");
            UmengAnalytics.onEventValue(this, "read_allbook_total_page", allBookMap, StatKeys.statCounterA);
        }
    }

    private void saveReadStatsToServer() {
        // Skips sending when no page was turned since the last resume.
        if (currentBook != null && StatKeys.statCounterA != 0) {
            FirebaseLogger.logPageEvent("read_total_page", StatKeys.statCounterA, currentBook.getTitle());
            FirebaseLogger.logPageEvent("read_allbook_total_page", StatKeys.statCounterA, "All Book");
        }
    }

    public void onChaptersFetched(IBookChaptersEntity.DataBean t) {
        chapterList.clear();
        // 前几章免费，其余章节上锁
        int index = 0;
        for (IBookChaptersEntity.DataBean.ChaptersBean chapter : t.getChapters()) {
            BookChapterBean bookChapterBean = new BookChapterBean();
            bookChapterBean.setBookId(t.getBook_id());
            bookChapterBean.setChapterId(chapter.getId());
            bookChapterBean.setTitle(chapter.getName());
            if (index < UnlockConfig.getInstance().getFreeChapterCount()) {
                bookChapterBean.setLocked(false);
            } else {
                bookChapterBean.setLocked(true);
            }
            index++;
            chapterList.add(bookChapterBean);
        }
        currentBook.setChapters(chapterList);
        Logger.info("TesterTime", "list time:" + (System.currentTimeMillis() - lastRequestTime) / 1000L);
        lastRequestTime = System.currentTimeMillis();
        // A collected book with the update flag gets its new chapters saved with the book record
        // and its flags cleared; it reloads only when needsReload is set. Any other book saves
        // chapters in the background and loads at once.
        if (currentBook.isUpdate() && isCollected) { //书架书籍，需要更新数据
            pageController.setChapters(chapterList);
            currentBook.setUpdate(false);
            currentBook.setNewTag(false);
            CollBookManager.getInstance().saveCollBookWithChapters(currentBook);
            if (needsReload) {
                needsReload = false;
                pageController.loadBook(currentBook);
            }
        } else {
            // 储存章节到数据库
            ChapterManager.getInstance().saveChaptersAsync(chapterList);
            pageController.loadBook(currentBook);
        }
    }

    /**
     * Subscription of the running chapter download; each new load disposes it first, and onDestroy
     * disposes it too.
     */
    Disposable loadDisposable;
    /**
     * Title of the chapter whose body is expected next. It is polled from the titles queue after
     * each success, so bodies are saved under the right names.
     */
    private String currentTitle;
    /**
     * Titles of the current batch, used only in the cancel log.
     */
    private String loadingTitles;

    /**
     * Downloads the uncached chapters of the prepared list, one after another, and writes each
     * body to the chapter file before refreshing the page.
     */
    public void loadChapterContent(final String bookId, final List<TxtChapter> centralChapter) {
        final int n = centralChapter.size();
        if (loadDisposable != null) {
            Logger.info("TesterLoad", "loadContent cancel:" + loadingTitles);
            loadDisposable.dispose();
        }

        loadingTitles = "";
        for (TxtChapter chapter : centralChapter) {
            loadingTitles = loadingTitles + "---" + chapter.getTitle();
        }
        final List requests = new ArrayList<>(centralChapter.size());
        final ArrayDeque<String> titles = new ArrayDeque<>(centralChapter.size());
        for (int i = 0; i < n; i++) {
            TxtChapter bookChapter = centralChapter.get(i);
            // Only chapters missing from the ChapterCache file check are requested, and titles are
            // queued in the same order as the requests.
            if (!ChapterCache.isChapterCached(bookId, bookChapter.getTitle())) {
                requests.add(HttpManager.getInstance().getBookContent(bookId, bookChapter.getChapterId()));
                titles.add(bookChapter.getTitle());
                Logger.info("TesterLoad", "loadContent:" + bookChapter.getTitle());
            } else if (i == 0) { //首个已缓存
                refreshAfterPageLoad();
                return;
            }
        }
        currentTitle = titles.poll();
        // The loading dialog must be shown from the main thread, so other threads post it through
        // bannerHandler.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            showLoadingDialog();
        } else {
            bannerHandler.post(new Runnable() {
                @Override
                public void run() {
                    showLoadingDialog();
                }
            });
        }
        // concat subscribes to each request only after the previous one completes, so bodies
        // arrive in the order of the titles queue; the first error ends the sequence.
        Observable.concat(requests)
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<ResponseBody, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(final ResponseBody responseBody) throws Exception {
                        return Observable.create(new ObservableOnSubscribe<String>() {
                            @Override
                            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                                // 章节内容按字节解码
                                byte[] bytes = responseBody.bytes();
                                byte[] resultBytes = new byte[bytes.length];
                                for (int i = 0; i < bytes.length; i++) {
                                    resultBytes[i] = CommonUtils.xorByte(bytes[i], i);
                                }
                                String body = new String(resultBytes, "utf-8");
                                Logger.info("TesterFile", "mTitle:" + currentTitle + "--body:" + body);
                                emitter.onNext(body);
                            }
                        });
                    }
                })
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        FileSaver.getInstance().writeText(bookId, currentTitle, s);
                        refreshAfterPageLoad();
                        Logger.info("TesterLoad", "loadContent finish:" + currentTitle);
                        currentTitle = titles.poll();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // An error is only reported when the chapter in progress is the first in
                        // the list; failures while prefetching later chapters pass silently.
                        if (centralChapter.get(0).getTitle().equals(currentTitle)) {
                            onChapterLoadFailed();
                        }
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                    }
                }, new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // Stores the subscription as soon as it starts so the next load can cancel
                        // it.
                        loadDisposable = disposable;
                    }
                });
    }

    /**
     * Bookmark-path version of loadChapterContent: no loading dialog, successes go to
     * refreshMarkPages, and a cached first chapter refreshes without stopping the loop.
     */
    public void loadMarkContent(final String bookId, final List<TxtChapter> markChapter) {
        final int n = markChapter.size();
        if (loadDisposable != null) {
            Logger.info("TesterLoad", "loadContentForMark cancel:" + loadingTitles);
            loadDisposable.dispose();
        }
        loadingTitles = "";
        for (TxtChapter chapter : markChapter) {
            loadingTitles = loadingTitles + "---" + chapter.getTitle();
        }
        final List requests = new ArrayList<>(markChapter.size());
        final ArrayDeque<String> titles = new ArrayDeque<>(markChapter.size());
        for (int i = 0; i < n; i++) {
            TxtChapter bookChapter = markChapter.get(i);
            if (!ChapterCache.isChapterCached(bookId, bookChapter.getTitle())) {
                requests.add(HttpManager.getInstance().getBookContent(bookId, bookChapter.getChapterId()));
                titles.add(bookChapter.getTitle());
                Logger.info("TesterLoad", "loadContentForMark:" + bookChapter.getTitle());
            } else if (i == 0) {
                // Unlike loadChapterContent, the loop continues after this, so later uncached
                // chapters are still requested.
                refreshMarkPages();
            }
        }
        currentTitle = titles.poll();
        Observable.concat(requests)
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<ResponseBody, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(final ResponseBody responseBody) throws Exception {
                        return Observable.create(new ObservableOnSubscribe<String>() {
                            @Override
                            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                                byte[] bytes = responseBody.bytes();
                                byte[] resultBytes = new byte[bytes.length];
                                for (int i = 0; i < bytes.length; i++) {
                                    resultBytes[i] = CommonUtils.xorByte(bytes[i], i);
                                }
                                String body = new String(resultBytes, "utf-8");
                                Logger.info("TesterFile", "mTitle:" + currentTitle + "--body:" + body);
                                emitter.onNext(body);
                            }
                        });
                    }
                })
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        FileSaver.getInstance().writeText(bookId, currentTitle, s);
                        refreshMarkPages();
                        Logger.info("TesterLoad", "loadContent finish:" + currentTitle);
                        currentTitle = titles.poll();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (markChapter.get(0).getTitle().equals(currentTitle)) {
                            onChapterLoadFailed();
                        }
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                    }
                }, new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        loadDisposable = disposable;
                    }
                });
    }

    @Override
    public void showLoading() {
        super.showLoadingDialog();
    }

    @Override
    public void onLoadMoreStart() {
    }

    @Override
    public void onLoadMoreFinish() {
    }

    @Override
    public void onRefreshFinished() {
        // Hides the base dialog directly, without the touchBlocked check of the override below.
        super.hideLoadingDialog();
    }

    @Override
    public void onEmpty() {
        // Shelf-add failure: toast, then finish with the unchanged collected flag.
        ToastUtils.showToast(R.string.join_the_bookshelf_fail);
        finishWithResult();
    }

    @Override
    public void onError2() {
        // Shelf-add success: marks the book collected, logs it with its title, then finishes with
        // that result.
        isCollected = true;
        if (currentBook != null) {
            Map<String, String> data = new HashMap<>();
            data.put("BookName", currentBook.getTitle());
            data.put("BookFrom", "readAct");
            AnalyticsTracker.getInstance(this).logEventWithParams("stat_add_book_to_shelf", data);
        }
        finishWithResult();
    }

    // 激励视频播放期间不关闭加载框
    @Override
    public void hideLoadingDialog() {
        // While touchBlocked is set, every hide request made through this override is ignored.
        if (touchBlocked) {
            return;
        }
        super.hideLoadingDialog();
    }

    /**
     * Selects whether a TaggedCounter event jumps back to the previous page's position or only
     * resets the end ads and reward zone.
     */
    private boolean autoMarkEnabled = true;
    /**
     * Set from a reward video's onStarted until its onLoaded; hideLoadingDialog checks it.
     */
    private boolean touchBlocked = false;

    /**
     * The single message id used for every banner rotation message, so one
     * removeCallbacksAndMessages clears them all.
     */
    private int bannerMsgWhat = 0;
    @SuppressLint("HandlerLeak")
    private Handler bannerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AdItem available = BannerAdPool.getInstance().getAvailableItem();
            if (available != null && available.getState() == AdItem.AdState.LOADED) {
                bannerContainer.setVisibility(View.VISIBLE);
                BannerAdPool.getInstance().showItem(available, bannerContainer);
                bannerHandler.sendEmptyMessageDelayed(bannerMsgWhat, 60000L);
            } else {
                BannerAdPool.getInstance().setShowing(false);
                bannerHandler.sendEmptyMessageDelayed(bannerMsgWhat, 5000L);
            }
        }
    };

    private BannerAdPool.BannerPoolListener bannerPoolListener = new BannerAdPool.BannerPoolListener() {
        @Override
        public void onDismissed() {
            // Hides the banner container when the pool dismisses its item; the next handler
            // message may show it again.
            bannerContainer.setVisibility(View.GONE);
        }

        @Override
        public void onLoaded() {
        }
    };

    private void startBannerRotation() {
        // Attaches the pool listener before the first message, so a dismissal during the first
        // showing is caught.
        BannerAdPool.getInstance().setListener(bannerPoolListener);
        bannerHandler.sendEmptyMessage(bannerMsgWhat);
    }

    private void loadChapterEndBannerAd2() {
        nativeAdManager.requestLoad();
    }

    private void onNativeAdRefresh() {
        showNativeAdIfVisible();
    }

    private void showNativeAdIfVisible() {
        // Shows a loaded native item only while leftView is on screen, that is at translation 0 or
        // more; otherwise, or with no item loaded, the pool is stopped and the container hidden.
        if (leftView != null && leftView.getTranslationX() >= 0.0F) {
            AnalyticsTracker.getInstance(this).logEvent("read_native_ad_pages");
            AdItem availableItem = nativeAdManager.getAvailableItem();
            if (availableItem != null && availableItem.getState() == AdItem.AdState.LOADED) {
                showNativeAdView(availableItem);
            } else {
                nativeAdManager.setRunning(false);
                adContainer.setVisibility(View.GONE);
            }
        } else {
            nativeAdManager.setRunning(false);
            adContainer.setVisibility(View.GONE);
        }
    }

    private void showNativeAdView(AdItem item) {
        // While the pool reports an item already running, the call is only logged, so an item is
        // never shown twice.
        if (nativeAdManager.isRunning()) {
            Logger.error("AdListPools", "!!! mHasShow:" + nativeAdManager.isRunning());
            return;
        }
        adContainer.setVisibility(View.VISIBLE);
        nativeAdManager.showItem(item, adContainer);
        applyAdTheme(adContainer);
        // The page is redrawn after the ad is placed so the page view reflects it.
        mPvReadPage.post(() -> redrawPage());
    }

    private void redrawPage() {
        mPvReadPage.drawPage();
    }

    private void applyAdTheme(View adView) {
        // Recolours the ad card for night or day mode. A layout missing one of these ids throws
        // and is only logged, leaving the card uncoloured.
        try {
            View adAllContainer = adView.findViewById(R.id.ad_all_container);
            TextView adFlag = (TextView) adView.findViewById(R.id.common_sponsored_label);
            TextView adTitle = (TextView) adView.findViewById(R.id.common_title);
            TextView adSubtitle = (TextView) adView.findViewById(R.id.common_sub_title);
            TextView adSocial = (TextView) adView.findViewById(R.id.common_social);
            AppCompatButton adBtn = (AppCompatButton) adView.findViewById(R.id.common_action_btn);

            if (nightMode) {
                adAllContainer.setBackgroundResource(R.drawable.ad_radius_night);
                adFlag.setBackgroundResource(R.mipmap.ic_ad_sponsored_night);
                adTitle.setTextColor(ContextCompat.getColor(this, R.color.common_title_night));
                adSubtitle.setTextColor(ContextCompat.getColor(this, R.color.more_text_color_night));
                adBtn.setTextColor(ContextCompat.getColor(this, R.color.text_auxiliary_color_night));
                adBtn.setBackgroundColor(ContextCompat.getColor(this, R.color.ad_btn_color_night));
            } else {
                adAllContainer.setBackgroundResource(R.drawable.ad_radius_day);
                adFlag.setBackgroundResource(R.mipmap.ic_ad_sponsored);
                adTitle.setTextColor(ContextCompat.getColor(this, R.color.common_title));
                adSubtitle.setTextColor(ContextCompat.getColor(this, R.color.more_text_color));
                adBtn.setTextColor(ContextCompat.getColor(this, R.color.text_auxiliary_color));
                adBtn.setBackgroundColor(ContextCompat.getColor(this, R.color.ad_btn_color));
            }
        } catch (Exception e) {
            Logger.error("ReadActivity", "changeAdColor error:" + e);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (mPvReadPage == null) {
            return super.onKeyDown(keyCode, event);
        }
        boolean volumeTurnPage = ReadPreferences.isVolumeTurnPage();
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                // While the reward zone is visible the volume keys return false and never turn the
                // page.
                if (rewardZone.getVisibility() == View.VISIBLE) {
                    return false;
                }
                // With volume paging on, the key's result is whatever the page turn returns;
                // otherwise the key goes to the default handling.
                if (volumeTurnPage) {
                    return mPvReadPage.hasPrevPage();
                }
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if (rewardZone.getVisibility() == View.VISIBLE) {
                    return false;
                }
                if (volumeTurnPage) {
                    return mPvReadPage.hasNextPage();
                }
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void loadChapterEndNativeAd() {
        // Does nothing when ads are locally turned off or a load is flagged in progress.
        if (AdFreeManager.get().checkLocalIsFree()) {
            return;
        }
        if (endAdLoading) {
            return;
        }

        AdRequest2.Builder builder = new AdRequest2.Builder();
        builder.setTemplate(AdType.INTERSTITIAL, 1004);
        builder.setLayoutId(AdType.CUSTOM, R.layout.ad_common_native_card_medium3);
        builder.setTitleId(AdType.CUSTOM, R.id.common_title);
        builder.setSubTitleId(AdType.CUSTOM, R.id.common_sub_title);
        builder.setIconId(AdType.CUSTOM, R.id.common_icon);
        builder.setActionButtonId(AdType.CUSTOM, R.id.common_action_btn);
        builder.setImageCoverId(AdType.CUSTOM, R.id.common_image_cover);
        builder.setAdChoicesContainerId(AdType.CUSTOM, R.id.common_ad_choices_container);
        builder.setMediaCoverId(AdType.CUSTOM, R.id.common_media_cover);

        AdRequest2 adRequest = builder.build();
        AdViewManager.getInstance(BaseApplication.getAppContext())
                .load("book_N_chapterend", adRequest, new EmptyAdEventListener() {
                    @Override
                    public void onLoad(String pidName, String source, String adType) {
                        Logger.info("readAdreadAd", "onLoaded:" + pidName + "---source:" + source);
                        endAdLoading = false;
                        // A load that completes while an end zone is waiting shows at once, in the
                        // slot chosen by endAdPrimary.
                        if (endAdPending) {
                            showEndAd(endAdPrimary);
                        }
                    }

                    @Override
                    public void onReward(String pidName, String source, String adType) {
                        super.onReward(pidName, source, adType);
                        Logger.info("readAdreadAd", "onShow:" + pidName + "---source:" + source);
                    }

                    @Override
                    public void onClick(String pidName, String source, String adType) {
                        Logger.info("readAdreadAd", "onLoading:" + pidName + "---source:" + source);
                    }

                    @Override
                    public void onSkip(String pidName, String source, String adType) {
                        Logger.info("readAdreadAd", "onError:" + pidName + "---source:" + source);
                        endAdLoading = false;
                        nativeErrorFlag = true;
                    }

                    @Override
                    public void onClose(String pidName, String source, String adType) {
                        Logger.info("ReadActivity", "onDismiss:" + pidName);
                    }
                });
    }

    /**
     * endAdLoading and bannerLoading block duplicate loads; endAdPending marks a visible end zone
     * still waiting for its ad, and endAdPrimary chooses native over banner for it.
     */
    private boolean endAdLoading = false;
    private boolean endAdPending = false;
    private boolean endAdPrimary = true;
    private boolean nativeErrorFlag = true;

    private void loadChapterEndBannerAd() {
        if (AdFreeManager.get().checkLocalIsFree()) {
            return;
        }
        if (bannerLoading) {
            return;
        }
        AdRequest2.Builder builder = new AdRequest2.Builder();
        builder.setTemplate(AdType.BANNER, 1000);
        builder.setTemplate(AdType.NATIVE, 1000);
        builder.setTemplate(AdType.INTERSTITIAL, 1000);
        AdRequest2 adRequest = builder.build();
        // Banner end-ad request; like the native one it shows into a waiting end zone on load.
        AdViewManager.getInstance(this).load("book_B_chapterend", adRequest, new EmptyAdEventListener() {
            @Override
            public void onLoad(String pidName, String source, String adType) {
                Logger.info("readAdreadAd", "onLoaded banner:" + pidName + "---source:" + source);
                bannerLoading = false;
                if (endAdPending) {
                    showEndAd(endAdPrimary);
                }
            }

            @Override
            public void onSkip(String pidName, String source, String adType) {
                super.onSkip(pidName, source, adType);
                Logger.info("readAdreadAd", "onError banner:" + pidName + "---source:" + source);
                bannerLoading = false;
                bannerError = true;
            }
        });
    }

    private boolean bannerLoading = false;
    private boolean bannerError = true;
    /**
     * True after the native end ad was last shown and false after a banner; showEndAd then clears
     * the container when neither banner is available.
     */
    private boolean endAdFlag = true;
    @BindView(R.id.end_ad_zone)
    LinearLayout endAdZone;
    @BindView(R.id.end_ad)
    FrameLayout endAd;

    // 有新缓存时展示新广告，否则复用上次展示的广告视图
    private void showEndAd(boolean primary) {
        // A ready ad replaces the container content, and its view is kept for reuse. Without one,
        // the last shown view of the same kind is detached from its parent and added back, so the
        // zone keeps showing an ad.
        if (primary) {
            if (AdViewManager.getInstance(BaseApplication.getAppContext()).isReady("book_N_chapterend")) {
                endAd.removeAllViews();
                AdRequest2.Builder builder = new AdRequest2.Builder();
                builder.setTemplate(AdType.INTERSTITIAL, 1004);
                builder.setLayoutId(AdType.CUSTOM, R.layout.ad_common_native_card_medium3);
                builder.setTitleId(AdType.CUSTOM, R.id.common_title);
                builder.setSubTitleId(AdType.CUSTOM, R.id.common_sub_title);
                builder.setIconId(AdType.CUSTOM, R.id.common_icon);
                builder.setActionButtonId(AdType.CUSTOM, R.id.common_action_btn);
                builder.setImageCoverId(AdType.CUSTOM, R.id.common_image_cover);
                builder.setAdChoicesContainerId(AdType.CUSTOM, R.id.common_ad_choices_container);
                builder.setMediaCoverId(AdType.CUSTOM, R.id.common_media_cover);

                AdRequest2 adRequest = builder.build();
                AdViewManager.getInstance(BaseApplication.getAppContext()).show("book_N_chapterend", adRequest, endAd);
                // The first child after showing is stored so a later call can reuse it when no
                // fresh ad is ready.
                View v = endAd.getChildAt(0);
                if (v != null) {
                    endNativeView = v;
                }
                endAdLoading = false;
                nativeErrorFlag = true;
                endAdFlag = true;
                Logger.info("ReadActivity", "SCOLLER_END getRemainHeight endAdHeight:" + endAd.getHeight());
            } else if (endNativeView != null) {
                // A view can have only one parent, so the stored view is removed from wherever it
                // sits before being added again.
                ViewParent p = endNativeView.getParent();
                if (p != null) {
                    ((ViewGroup) p).removeView(endNativeView);
                }
                endAd.removeAllViews();
                endAd.addView(endNativeView);
            }
        } else if (AdViewManager.getInstance(BaseApplication.getAppContext()).isReady("book_B_chapterend")) {
            endAd.removeAllViews();
            AdViewManager.getInstance(this).show("book_B_chapterend", endAd);
            View v = endAd.getChildAt(0);
            if (v != null) {
                endBannerView = v;
            }
            bannerLoading = false;
            bannerError = true;
            endAdFlag = false;
        } else if (endBannerView != null) {
            ViewParent p = endBannerView.getParent();
            if (p != null) {
                ((ViewGroup) p).removeView(endBannerView);
            }
            endAd.removeAllViews();
            endAd.addView(endBannerView);
        } else if (endAdFlag) {
            endAd.removeAllViews();
        }
    }

    /**
     * Last native and banner end-ad views shown, kept for reuse by showEndAd.
     */
    private View endNativeView;
    private View endBannerView;

    private void tryShowInterstitial(boolean first) {
        // Listeners are attached every time, then the read interstitial is shown when ready;
        // otherwise the chapter-begin ad is tried. Ad-free users and deep-link readers get
        // neither.
        if (!AdFreeManager.get().checkLocalIsFree() && !hasDeepLink()) {
            AdViewManager.getInstance(this).setAdListener("book_I_Read", readInterstitialListener);
            AdViewManager.getInstance(this).setAdListener("book_I_Pageview", pageInterstitialListener);
            if (AdViewManager.getInstance(this).isReady("book_I_Read")) {
                AdViewManager.getInstance(this).show("book_I_Read");
            } else {
                showChapterBeginAd();
            }
        }
    }

    EmptyAdEventListener pageInterstitialListener = new EmptyAdEventListener() {
        @Override
        public void onSkip(String pidName, String source, String adType) {
            Logger.error("IPv_Interstitial", "loadInterstitial onError pidName:" + pidName + "source:" + source + "--adType:" + adType);
        }

        @Override
        public void onClose(String pidName, String source, String adType) {
            super.onClose(pidName, source, adType);
            // After an interstitial closes, the listener re-attaches itself while the screen is
            // still alive, so later events keep reaching it.
            if (!isDestroyed() && !isFinishing()) {
                AdViewManager.getInstance(ReadActivity.this).setAdListener("book_I_Pageview", this);
                Logger.info("IPv_Interstitial", "loadInterstitial onDismiss reload loadInterstitial");
            }
        }

        @Override
        public void onReward(String pidName, String source, String adType) {
            // Each reward event from the page-view interstitial is counted under
            // StatKeys.pageviewShowCountKey.
            AnalyticsTracker.getInstance(ReadActivity.this).logEvent(StatKeys.pageviewShowCountKey);
        }

        @Override
        public void onLoad(String pidName, String source, String adType) {
            Logger.info("IPv_Interstitial", "loadInterstitial onLoaded onLoaded");
        }
    };

    EmptyAdEventListener readInterstitialListener = new EmptyAdEventListener() {
        @Override
        public void onSkip(String pidName, String source, String adType) {
            Logger.error("Read_Interstitial", "loadInterstitial onError pidName:" + pidName + "source:" + source + "--adType:" + adType);
        }

        @Override
        public void onClose(String pidName, String source, String adType) {
            super.onClose(pidName, source, adType);
            // Same re-attach rule as the page-view listener, for the read interstitial's events.
            if (!isDestroyed() && !isFinishing()) {
                AdViewManager.getInstance(ReadActivity.this).setAdListener("book_I_Read", this);
                Logger.info("Read_Interstitial", "loadInterstitial onShow reload loadInterstitial");
            }
        }

        @Override
        public void onLoad(String pidName, String source, String adType) {
            Logger.info("Read_Interstitial", "loadInterstitial onLoaded onLoaded");
        }

        @Override
        public void onReward(String pidName, String source, String adType) {
        }
    };
}
