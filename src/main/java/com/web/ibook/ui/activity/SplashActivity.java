/*
 * Decides where the app goes at launch: straight into the reader for a linked book, or on to the
 * onboarding or main screen. A book id comes first from the launch URI read in onCreate. Failing
 * that, a first launch asks the Facebook deferred app link, and any later launch, or a Facebook
 * result with no target, asks the Branch session. Found ids go to openReadWithBook, which falls
 * back to openNextScreen when the book lookup fails, and most other outcomes go to openNextScreen;
 * both finish this activity. Billing setup runs alongside and only updates the stored subscription
 * flag.
 */
package com.web.ibook.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.ads.sdk.AdViewManager;
import com.facebook.applinks.AppLinkData;
import com.novel.hongdou.free.R;
import com.web.ibook.api.BookService;
import com.web.ibook.base.BaseActivity;
import com.web.ibook.base.BaseApplication;
import com.web.ibook.analytics.AnalyticsTracker;
import com.web.ibook.constant.AppConstants;
import com.web.ibook.login.ChapterCache;
import com.web.ibook.login.S2tConfig;
import com.web.ibook.login.UnlockConfig;
import com.web.ibook.model.HttpManager;
import com.web.ibook.model.RxObserver;
import com.web.ibook.model.RxSchedulers;
import com.web.ibook.util.CommonUtils;
import com.web.ibook.util.Logger;
import com.web.ibook.util.ToastUtils;
import com.web.ibook.config.AdFreeManager;
import com.web.ibook.data.TaggedCounter;
import com.web.ibook.db.dao.CollBookManager;
import com.web.ibook.db.entity.Book2;
import com.web.ibook.entity.BookClassify;
import com.web.ibook.entity.BookDetailEntity;
import com.web.ibook.entity.HotWord;
import com.web.ibook.paybilling.BillingHelper;

import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.Branch;
import io.branch.referral.BranchError;
import io.branch.referral.util.ContentMetadata;
import io.branch.referral.util.LinkProperties;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SplashActivity extends BaseActivity {
    /**
     * Book id and sex from whichever link source supplied them. onStart checks bookId to skip the
     * link lookups, and the link callbacks overwrite both fields.
     */
    private String bookId = null;
    private String sex = null;
    /**
     * Snapshot of the "is_first" preference (default true) taken in initData. openNextScreen and
     * the Branch callback use it to choose the first-launch screen and to report missing deep
     * links, while onStart and the Facebook handler read the preference again instead.
     */
    private boolean isFirstLaunch;

    /**
     * Branch content metadata from the last successful session, from which the custom book_id, sex
     * and "~channel" values are read.
     */
    private ContentMetadata branchMetadata;

    private BillingHelper billingHelper;

    /**
     * Billing setup starts before anything else. The launch URI's book_id and sex are parsed only
     * here, so a URI delivered later through onNewIntent does not change bookId.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupBilling();
        Intent intent = getIntent();
        String action = intent.getAction();
        Uri data = intent.getData();
        if (data != null) {
            bookId = data.getQueryParameter("book_id");
            sex = data.getQueryParameter("sex");
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash_layout;
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initToolbar() {

    }

    @Override
    protected boolean isStatusBarTransparent() {
        return true;
    }


    @Override
    public void initData() {
        isFirstLaunch = CommonUtils.getBoolean2(this, "is_first", true);

        // Ad events are logged only for users who are neither locally ad-free nor on their first
        // launch.
        if (!AdFreeManager.get().checkLocalIsFree()) {
            if (!isFirstLaunch) {
                AdViewManager.getInstance(this).logEvent("book_I_exitapp");
                AdViewManager.getInstance(this).logEvent("book_I_Read");
                AnalyticsTracker.getInstance(this).logEventWithValue("ad_i_openapp", "插屏初始化");
            }
        }

        // The S2tConfig singleton is obtained early and the unlock config is loaded; the network
        // ad-free check is started last.
        S2tConfig.getInstance();
        UnlockConfig.getInstance().loadConfig();

        AdFreeManager.get().checkNetIsFree();
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.e("SplashActivity", "SplashActivity onStart");
        // A non-empty book id from the launch URI wins and skips both link SDKs.
        if (bookId != null && bookId.length() > 0) {
            openReadWithBook(bookId);
            return;
        }
        // The Facebook deferred link is queried only while "is_first" is still true; every other
        // launch goes straight to Branch.
        if (CommonUtils.getBoolean2(this, "is_first", true)) {
            AppLinkData.fetchDeferredAppLinkData(this, new AppLinkData.CompletionHandler() {
                @Override
                public void onDeferredAppLinkDataFetched(AppLinkData appLinkData) {
                    // A null result, or one without a target URI, falls through to Branch, so on a
                    // first launch Facebook is tried first and Branch second.
                    if (appLinkData != null) {
                        Uri targetUri = appLinkData.getTargetUri();
                        Log.e("SplashActivity", "facebook appLinkData.getTargetUri() = " + targetUri);
                        if (targetUri != null) {
                            bookId = targetUri.getQueryParameter("book_id");
                            sex = targetUri.getQueryParameter("sex");
                            Log.e("SplashActivity", "facebook onDeferredAppLinkDataFetched: bookId = " + bookId + " sex=" + sex);
                            if (!TextUtils.isEmpty(bookId)) {
                                // Attribution and the sp_sex preference are written only for the
                                // first book id ever stored; later links still open the book but
                                // log nothing. Sex "1" maps to 1, and any other value, including a
                                // missing parameter, maps to 2.
                                if (saveBookIdIfAbsent(bookId)) {
                                    Map<String, String> params = new HashMap<>();
                                    params.put("book_id", bookId);
                                    params.put("sex", sex);
                                    params.put("chanel", "facebook");
                                    AnalyticsTracker.getInstance(SplashActivity.this).logEventWithParams("channel", params);
                                    if ("1".equals(sex)) {
                                        CommonUtils.saveInt(SplashActivity.this, "sp_sex", 1);
                                    } else {
                                        CommonUtils.saveInt(SplashActivity.this, "sp_sex", 2);
                                    }
                                }
                                openReadWithBook(bookId);
                            } else {
                                // A target URI without book_id counts as a missing deep link. It
                                // is reported only while still on the first launch, and then the
                                // normal next screen opens.
                                if (CommonUtils.getBoolean2(SplashActivity.this, "is_first", true)) {
                                    AnalyticsTracker.getInstance(SplashActivity.this).logEventWithValue("no_deeplink", "facebook bookId == null");
                                }
                                openNextScreen();
                            }
                        } else {
                            openBranchDeepLink();
                        }
                    } else {
                        Log.e("SplashActivity", "facebook no appLinkData.getTargetUri()");
                        openBranchDeepLink();
                    }
                }
            });
        } else {
            Log.e("SplashActivity", "SplashActivity no frist");
            openBranchDeepLink();
        }
    }

    /**
     * Branch is given the current intent's data, which onNewIntent keeps up to date; the session
     * result arrives in onBranchLinkResult.
     */
    private void openBranchDeepLink() {
        Branch.getInstance().initSession((branchUniversalObject, linkProperties, error) -> onBranchLinkResult(branchUniversalObject, linkProperties, error), this.getIntent().getData(), this);
    }

    /**
     * An error, a null object or null metadata each lead to openNextScreen, and a non-empty custom
     * book_id opens the reader. Unlike the Facebook path, sp_sex is written here only while
     * "is_first" is still true.
     */
    private void onBranchLinkResult(BranchUniversalObject branchUniversalObject, LinkProperties linkProperties, BranchError error) {
        if (error != null) {
            Log.e("BRANCH SDK", "branchError: " + error.getMessage());
            openNextScreen();
            return;
        }
        try {
            if (branchUniversalObject == null) {
                Log.e("BRANCH SDK", "branchUniversalObject == null");
                if (isFirstLaunch) {
                    AnalyticsTracker.getInstance(this).logEventWithValue("no_deeplink", "branchUniversalObject == null");
                }
                openNextScreen();
                return;
            }
            branchMetadata = branchUniversalObject.getContentMetadata();
            if (branchMetadata == null){
                openNextScreen();
                return;
            }
            Log.e("BRANCH SDK", "branchUniversalObject: " + branchMetadata.convertToJson());
            // book_id and sex come from the link's custom metadata map, not from URI query
            // parameters.
            bookId = branchMetadata.getCustomMetadata().get("book_id");
            sex = branchMetadata.getCustomMetadata().get("sex");
            Log.e("BRANCH SDK", "branchUniversalObject: bookId = " + bookId + " sex=" + sex);
            if (!TextUtils.isEmpty(bookId)) {
                if (saveBookIdIfAbsent(bookId)) {
                    Map<String, String> params = new HashMap<>();
                    params.put("book_id", bookId);
                    params.put("sex", sex);
                    //如果~chanel有抓到值
                    //就把~chanel放进去
                    String channel = branchMetadata.getCustomMetadata().get("~channel");
                    // The channel is added only when present, so Branch attribution can lack it,
                    // whereas the Facebook path always reports "facebook".
                    if (!TextUtils.isEmpty(channel)) {
                        params.put("chanel", channel);
                    }
                    AnalyticsTracker.getInstance(this).logEventWithParams("channel", params);
                    if (CommonUtils.getBoolean2(this, "is_first", true)) {
                        if ("1".equals(sex)) {
                            CommonUtils.saveInt(this, "sp_sex", 1);
                        } else {
                            CommonUtils.saveInt(this, "sp_sex", 2);
                        }
                    }
                }
                openReadWithBook(bookId);
            } else {
                if (isFirstLaunch) {
                    AnalyticsTracker.getInstance(this).logEventWithValue("no_deeplink", "branchUniversalObject bookId == null");
                }
                openNextScreen();
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * Fetches the book details from the server before opening the reader. A response missing data,
     * name or id shows an error toast and goes to openNextScreen, and a request failure goes there
     * as well.
     */
    private void openReadWithBook(String id) {
        HttpManager.getInstance().createService(BookService.class).bookInfo(id)
                .compose(RxSchedulers.getInstance().schedulersTransformer())
                .subscribe(new RxObserver<BookDetailEntity>() {
                    @Override
                    protected void onSuccess(BookDetailEntity bean) {
                        BookDetailEntity.DataBean data = bean.getData();

                        if (data == null || data.getName() == null || data.getId() == null) {
                            ToastUtils.showToast(R.string.get_detail_error);
                            openNextScreen();
                        } else {
                            if (data != null) {
                                Log.e("BRANCH SDK", "deepLinkBookInfo bookid = " + id + " name = " + bean.getData().getName());
                                // The book is recorded as a collected, non-local book that is not
                                // finished and has no pending update.
                                Book2 collBook = new Book2();
                                collBook.setBookId(id);
                                collBook.setTitle(bean.getData().getName());
                                collBook.setAuthor(bean.getData().getAuthor());
                                collBook.setCover(bean.getData().getCover());
                                collBook.setCollected(true);
                                collBook.setLocal(false);
                                collBook.setUpdate(false);
                                collBook.setFinished(false);
                                // Saved only when absent, so an existing collection entry keeps
                                // its own state rather than being overwritten by this fresh
                                // record.
                                if (CollBookManager.getInstance().queryCollBook(id) == null) {
                                    CollBookManager.getInstance().saveCollBook(collBook);
                                }
                                // ChapterCache receives this new record even when the stored entry
                                // was kept.
                                ChapterCache.getInstance().setDatabase(collBook);
                                Intent intent = new Intent(SplashActivity.this, ReadActivity.class);
                                Bundle bundle = new Bundle();
                                // ReadActivity gets the id under "auto_deep_link_key" plus a
                                // collected flag. This activity then finishes, so Back does not
                                // return to the splash.
                                bundle.putBoolean("extra_is_collected", true);
                                intent.putExtra("auto_deep_link_key", id);
                                intent.putExtras(bundle);
                                SplashActivity.this.startActivity(intent);
                                Log.e("SplashActivity", "SplashActivity open  ReadActivity");
                                SplashActivity.this.finish();
                            }
                        }
                    }

                    @Override
                    protected void onFailure(String message) {
                        openNextScreen();
                    }
                });
    }

    /**
     * Also reached from the link callbacks and the book lookup, so it can run after onStart has
     * returned.
     */
    void openNextScreen() {
        // Resets the shared category flag and lists and the hot-word list before starting their
        // reloads. Other screens then see either empty lists or freshly loaded ones. The loads are
        // asynchronous and may complete after this activity has finished.
        AppConstants.classifyLoaded = false;
        AppConstants.classifyList.clear();
        AppConstants.classifyListCache.clear();
        loadBookClassify();
        AppConstants.searchHistoryList.clear();
        loadHotWords();
        // On the first launch the S2t conversion flag is set from the system language: off for
        // simplified Chinese and on otherwise.
        if (isFirstLaunch) {
            if (CommonUtils.isSimplifiedChinese()) {
                S2tConfig.getInstance().setEnabled(false);
            } else {
                S2tConfig.getInstance().setEnabled(true);
            }
            AnalyticsTracker.getInstance(this).logEventWithValue("ad_i_openapp", "插屏SplashActivity-navigation");
            Log.e("SplashActivity", "SplashActivity open NavigationHotTagActivity");
            startActivity(new Intent(SplashActivity.this, NavigationHotTagActivity.class));
            finish();
        } else {
            AnalyticsTracker.getInstance(this).logEventWithValue("ad_i_openapp", "插屏SplashActivity-main");
            Log.e("SplashActivity", "SplashActivity open MainActivity");
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }

    /**
     * Keeps the first book id ever stored. With nothing saved, "123" is written and true is
     * returned; a later "456" returns false and leaves "123" in place. Callers use the return
     * value so that attribution is sent only once.
     */
    private boolean saveBookIdIfAbsent(String id) {
        String savedBookId = CommonUtils.getStringWithDefault(this, AppConstants.bookIdKey, "");
        if (TextUtils.isEmpty(savedBookId)) {
            CommonUtils.saveString(this, AppConstants.bookIdKey, id);
            return true;
        }
        return false;
    }

    /**
     * Only replaces the intent, so a later Branch session reads the new URI; bookId is not parsed
     * again.
     */
    @Override
    public void onNewIntent(Intent intent) {
        this.setIntent(intent);
    }

    /**
     * Logs an "ad_i_openapp" event each time this screen is destroyed, including after its own
     * finish().
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        AnalyticsTracker.getInstance(this).logEventWithValue("ad_i_openapp", "插屏SplashActivity-onDestroy");
    }

    /**
     * Fills the shared category lists that openNextScreen has just cleared.
     */
    private void loadBookClassify() {
        HttpManager.getInstance().createService(BookService.class).bookClassify()
                .compose(RxSchedulers.getInstance().schedulersTransformer())
                .subscribe(new RxObserver<BookClassify>() {
                    @Override
                    protected void onSuccess(BookClassify bean) {
                        // Only a code 0 response with at least one category sets classifyLoaded. A
                        // failure leaves it false, as openNextScreen set it.
                        if (bean.getCode() == 0) {
                            List<BookClassify.Classify> data = bean.getData();
                            Logger.debug("TAG", "SplashActivity getBookClassifyClassifyLoadedFlag " + AppConstants.classifyLoaded);
                            if (data != null && !data.isEmpty()) {
                                for (BookClassify.Classify classify : data) {
                                    // Children are dropped from every entry. Gender 1 goes to
                                    // classifyList and gender 2 to classifyListCache, while any
                                    // other value, such as 0, goes to both.
                                    classify.setChildren(null);
                                    if (classify.getGender() == 1) {
                                        AppConstants.classifyList.add(classify);
                                    } else if (classify.getGender() == 2) {
                                        AppConstants.classifyListCache.add(classify);
                                    } else {
                                        AppConstants.classifyList.add(classify);
                                        AppConstants.classifyListCache.add(classify);
                                    }
                                }
                                AppConstants.classifyLoaded = true;
                            }
                        }

                    }

                    @Override
                    protected void onFinish() {
                    }

                    @Override
                    protected void onFailure(String message) {

                    }
                });
    }

    /**
     * Appends the server's hot words to searchHistoryList, which openNextScreen has just cleared;
     * a failed or non-zero response leaves the list as it was cleared.
     */
    private void loadHotWords() {
        HttpManager.getInstance().createService(BookService.class).getHotWord()
                .compose(RxSchedulers.getInstance().schedulersTransformer())
                .subscribe(new RxObserver<HotWord>() {
                    @Override
                    protected void onSuccess(HotWord bean) {
                        if (bean.getCode() == 0) {
                            List<String> data = bean.getData();
                            if (data != null && !data.isEmpty()) {
                                for (String word : data) {
                                    AppConstants.searchHistoryList.add(word);
                                }
                            }
                        }
                    }

                    @Override
                    protected void onFailure(String message) {

                    }

                    @Override
                    protected void onFinish() {

                    }
                });
    }

    /**
     * 初始化支付
     */
    public void setupBilling() {
        // Setup is asynchronous, and owned products are queried only after the service connection
        // succeeds.
        String key = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
        billingHelper = new BillingHelper(this, key);
        billingHelper.enableDebugLogging(true, "SplashActivity");

        Log.d("SplashActivity", "Starting setup.");
        billingHelper.startSetup(result -> {
            if (!result.isSuccess()
                    || billingHelper == null) {
                return;
            }
            Log.d("SplashActivity", "onIabSetupFinished: Service connection succeeds ");

            queryOwnedProducts();

        });
    }



    /**
     * 查询支付商品明细
     */
    public void queryOwnedProducts() {
        // Queries the three subscription SKUs. Owning any one of them stores the subscription flag
        // as true and posts a TaggedCounter(1, null) event on EventBus; otherwise the flag is
        // stored as false. A failed query leaves the stored flag unchanged.
        try {
            List<String> skuList = new ArrayList<>();
            skuList.add("hongdou_noval_new_sub_2_99");
            skuList.add("hongdou_noval_new_sub_3_99");
            skuList.add("hongdou_noval_new_sub_4_99");

            billingHelper.queryInventoryAsync(true, null, skuList, (result, inventory) -> {

                if (billingHelper == null
                        || result.isFailure()) {
                    return;
                }

                try {
                    if (inventory.hasPurchase("hongdou_noval_new_sub_2_99")
                            || inventory.hasPurchase("hongdou_noval_new_sub_3_99")
                            || inventory.hasPurchase("hongdou_noval_new_sub_4_99")) {
                        CommonUtils.saveBoolean(BaseApplication.getAppContext(), AppConstants.subscriptionKey, true);
                        EventBus.getDefault().post(new TaggedCounter(1, null));
                    } else {
                        CommonUtils.saveBoolean(BaseApplication.getAppContext(), AppConstants.subscriptionKey, false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            });
        } catch (BillingHelper.IabException e) {
            e.printStackTrace();
        }
    }

}
