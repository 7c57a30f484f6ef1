/*
 * Hosts the app's four-tab home screen: a view pager of bookshelf, selection, hot-list and profile
 * fragments, driven by an icon-and-text tab bar, plus work done at launch. On creation it may post
 * a local notification, starts loading the reading and banner ad pools, and offers either an
 * update dialog or a rating dialog. Once per install, and only while the coin function is on, it
 * grants a starting coin record and schedules hourly sign-in reminders. Push intents, whether at
 * launch or later, open a book detail screen. Back must be pressed twice within two seconds to
 * finish, which then opens an exit screen.
 */
package com.web.ibook.ui.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import butterknife.BindArray;
import butterknife.BindView;

import com.novel.hongdou.free.R;
import com.ads.sdk.AdViewManager;
import com.web.ibook.ad.BannerAdPool;
import com.web.ibook.ad.BookDetailAd;
import com.web.ibook.ad.GoldEndAd;
import com.web.ibook.ad.ReadAdPool;
import com.web.ibook.analytics.AnalyticsTracker;
import com.web.ibook.base.BaseActivity;
import com.web.ibook.base.BaseApplication;
import com.web.ibook.config.AdFreeManager;
import com.web.ibook.config.UpdateConfigManage;
import com.web.ibook.db.entity.CoinRecord;
import com.web.ibook.db.dao.GoldRecordManager;
import com.web.ibook.ui.adapter.MainPagerAdapter;
import com.web.ibook.ui.fragment.BookShelfFragment;
import com.web.ibook.ui.fragment.HotListFragment;
import com.web.ibook.ui.fragment.MineFragment;
import com.web.ibook.ui.fragment.SelectFragment;
import com.web.ibook.ui.receiver.AlarmReceiver;
import com.web.ibook.ui.work.SignNotificationWork;
import com.web.ibook.util.CommonUtils;
import com.web.ibook.util.NotificationHelper;
import com.web.ibook.util.TextHelper;
import com.web.ibook.widget.CoinResultDialog;
import com.web.ibook.widget.DialogClickListener;
import com.web.ibook.widget.RateUsDialog;
import com.web.ibook.widget.UpdateDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

public class MainActivity extends BaseActivity {

    /**
     * Holds the four page fragments in tab order. The tab bar shows one title for each entry of
     * iconOnResIds, so both must stay at four.
     */
    private ArrayList<Fragment> fragments;
    /**
     * Optional callback that other code registers through setListener; only notifyViewPagerReady
     * reads it.
     */
    private ViewPagerListener listener;
    /**
     * Set only by showFirstGiveDialog when this launch grants the starting coins. It makes
     * onCreate open the second tab and makes the floating button lead to sign-in instead of the
     * wheel.
     */
    private boolean isNewUser = false;

    @Override
    public void initViews() {
        // The launch intent may carry a push payload; later intents arrive through onNewIntent.
        handlePushIntent(getIntent());
    }

    /**
     * Opens the book detail screen for a push payload and logs two analytics events. Both the id
     * and the title must be present; the source may be null and is passed along as is. An intent
     * without these extras does nothing, and any exception is printed rather than thrown, so a bad
     * payload does not stop the home screen from starting.
     */
    private void handlePushIntent(Intent intent) {
        if (intent == null) return;
        try {
            String pushTitle = intent.getStringExtra("push_pull_title");
            String pushBookId = intent.getStringExtra("push_pull_id");
            String pushFrom = intent.getStringExtra("push_pull_from");
            if (pushBookId != null && pushTitle != null) {
                Intent detailIntent = new Intent(this, BookDetailActivity.class);
                detailIntent.putExtra("book_id", pushBookId);
                detailIntent.putExtra("book_from", pushFrom);
                Map<String, String> openMap = new HashMap<>();
                openMap.put("BookName", pushTitle);
                openMap.put("BookFrom", pushFrom);
                AnalyticsTracker.getInstance(this).logEventWithParams("to_book_detail", openMap);
                AnalyticsTracker.getInstance(this).logEventWithValue("book_city_to_book_detail", pushFrom);
                startActivity(detailIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initToolbar() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //本地推送
        if (CommonUtils.getBoolean2(this, "notification_switch", true)) {
            NotificationHelper.showLocalNotification(this);
        }

        ReadAdPool.getInstance().requestLoad();
        BannerAdPool.getInstance().requestLoad();
        checkUpdateDialog();
        // Must run before the isNewUser check below, since this is the call that sets the flag.
        showFirstGiveDialog();


        // The coin function counts as closed unless the setting says otherwise, so the coin ad and
        // the sign-in reminders start only when it has been turned on.
        if (!CommonUtils.getBoolean2(this, "close_coin_function", true)) {
            GoldEndAd.getInstance(BaseApplication.getInstance());
            if (CommonUtils.getBoolean2(this, "sign_notification_switch", true)) {
                startSignNotificationWork();
            }

        }


        // A user who was just granted the starting coins lands on the second tab, the selection
        // page.
        if (isNewUser) {
            viewPager.setCurrentItem(1);
        }


    }

    /**
     * Schedules an hourly reminder job under a unique name with the KEEP policy, so calling this
     * on every creation leaves an already scheduled job and its timing untouched instead of
     * stacking copies. A null manager skips the job, but the alarm is still booked.
     */
    private void startSignNotificationWork() {
        Log.e("MainActivity", "SignNotificationWork startRemind");
        PeriodicWorkRequest workRequest = new PeriodicWorkRequest.Builder(SignNotificationWork.class, 1, TimeUnit.HOURS).addTag("SignNotificationWork").build();
        WorkManager instance = WorkManager.getInstance();
        if (instance != null) {
            instance.enqueueUniquePeriodicWork("SignNotificationWork", ExistingPeriodicWorkPolicy.KEEP, workRequest);
        }
        // AlarmReceiver books each next alarm itself; this books the first one.
        AlarmReceiver.scheduleDailyAlarm(this);
    }

    /**
     * Grants the starting coin reward once per install. The flag defaults to true and is cleared
     * only after the coin-function check passes, so while coins are off the grant stays pending
     * for a later launch. The dialog is shown on the UI thread, while the analytics event and the
     * 2000-coin record are written on a new thread, off the main thread.
     */
    private void showFirstGiveDialog() {
        if (CommonUtils.getBoolean2(this, "first_get_give", true)) {
            if (CommonUtils.getBoolean2(BaseApplication.getAppContext(), "close_coin_function", true)) {
                return;
            }
            CommonUtils.saveBoolean(this, "first_get_give", false);
            isNewUser = true;
            CoinResultDialog dialog = new CoinResultDialog(this);
            dialog.setListener(new DialogClickListener<CoinResultDialog>() {
                @Override
                public void onCloseClick(CoinResultDialog coinResultDialog) {
                    coinResultDialog.dismiss();
                }

                @Override
                public void onBackgroundClick(CoinResultDialog coinResultDialog) {
                    coinResultDialog.dismiss();
                }
            });
            dialog.show();

            new Thread(new Runnable() {
                @Override
                public void run() {
                    AnalyticsTracker.getInstance(MainActivity.this).logEvent("first_get_give");
                    CoinRecord coinRecord = new CoinRecord();
                    coinRecord.setType(14);
                    coinRecord.setGold(2000L);
                    coinRecord.setStatus(0);
                    coinRecord.setCreateTime(TextHelper.formatDate(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
                    GoldRecordManager.getInstance().saveGoldRecord(coinRecord);
                }
            }).start();

        }
    }

    /**
     * Shows the update dialog or, when none is due, logs the rating event and lets the rating
     * dialog decide for itself whether to appear. An update with an empty image URL returns early
     * without marking the dialog as shown, so on that creation neither dialog appears.
     */
    private void checkUpdateDialog() {
        if (UpdateConfigManage.get().isShowUpDateDialog(this)) {
            String url = UpdateConfigManage.get().getUpdateImg(this);
            if (TextUtils.isEmpty(url)) {
                return;
            }
            UpdateDialog dialog = new UpdateDialog(this);
            dialog.setImageUrl(url);
            dialog.setCanceledOnTouchOutside(false);
            if (!dialog.isShowing()) {
                dialog.show();
            }
            // Recorded right after showing, so the config manager knows this update dialog has
            // been displayed.
            UpdateConfigManage.get().hasShowedUpDateDialog(this);
        } else {
            AnalyticsTracker.getInstance(this).logEventWithValue("rating_us_show", "引导评分");
            new RateUsDialog(this).shouldShow(this);
        }
    }


    /**
     * Unless the user is ad-free, tops up ad slots each time the screen returns. The reading slot
     * loads only when nothing is ready in it; the exit slot and the book detail ad load on every
     * resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!AdFreeManager.get().checkLocalIsFree()) {
            if (!AdViewManager.getInstance(this).isReady("book_I_Read")) {
                AdViewManager.getInstance(this).load("book_I_Read");
            }
            AdViewManager.getInstance(this).load("book_I_exitapp");
            BookDetailAd.getInstance().preloadAd();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * Every finish, including the one from the double back press, is followed by launching the
     * exit screen. The launch comes after super.finish, so this activity is already finishing when
     * the exit screen starts.
     */
    @Override
    public void finish() {
        super.finish();
        startActivity(new Intent(this, ExitActivity.class));
    }

    /**
     * A missing showTab extra falls back to 0, so any new intent without it switches to the
     * bookshelf tab before the push payload is handled.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            int position = intent.getIntExtra("showTab", 0);
            viewPager.setCurrentItem(position);
        }
        handlePushIntent(intent);

    }


    /**
     * Order matters here: the icon arrays must exist before the navigator asks for its count, and
     * the pager must have its adapter before the navigator is bound to it.
     */
    @Override
    public void initData() {
        try {
            // A failed lookup is only printed, which leaves packageInfo null.
            packageInfo = BaseApplication.getAppContext().getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        initIconResources();
        initViewPager();
        initNavigator();
        // The floating task button appears only when the coin function has been turned on. It
        // pulses without end; a tap sends a user who got the starting grant this launch to sign-in
        // and everyone else to the wheel.
        if (!CommonUtils.getBoolean2(this, "close_coin_function", true)) {
            mTask.setVisibility(View.VISIBLE);
            startPulseAnimation(mTask);
            mTask.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isNewUser) {
                        AnalyticsTracker.getInstance(MainActivity.this).logEventWithValue("enter_sign", "folat");
                        Intent achieveCenter = new Intent(MainActivity.this, SignActivity.class);
                        startActivity(achieveCenter);
                    } else {
                        AnalyticsTracker.getInstance(MainActivity.this).logEventWithValue("goto_wheel", "folat");
                        Intent wheel = new Intent(MainActivity.this, WheelActivity.class);
                        startActivity(wheel);
                    }

                }
            });
        } else {
            mTask.setVisibility(View.GONE);
        }
    }

    /**
     * Pulses the view by scaling both axes through 0.9, 1.0, 1.1 and back to 0.9 over 1500 ms. The
     * four values split that time into three 500 ms steps, and both animators restart without end.
     */
    private void startPulseAnimation(View target) {
        AnimatorSet pulseAnimatorSet = new AnimatorSet();
        ObjectAnimator animatorScaleX = ObjectAnimator.ofFloat(target, "scaleX", 0.9f, 1.0f, 1.1f, 0.9f);
        ObjectAnimator animatorScaleY = ObjectAnimator.ofFloat(target, "scaleY", 0.9f, 1.0f, 1.1f, 0.9f);
        animatorScaleX.setRepeatMode(ValueAnimator.RESTART);
        animatorScaleX.setRepeatCount(ValueAnimator.INFINITE);
        animatorScaleY.setRepeatMode(ValueAnimator.RESTART);
        animatorScaleY.setRepeatCount(ValueAnimator.INFINITE);

        pulseAnimatorSet.setDuration(1500);
        pulseAnimatorSet.play(animatorScaleX).with(animatorScaleY);
        pulseAnimatorSet.start();

    }

    /**
     * Builds the bottom tab bar. Adjust mode spreads the titles across the full width. Each title
     * is an inflated icon-and-text view that swaps between its on and off icon as its page is
     * selected or left, and a tap moves the pager to that index. The null indicator means no
     * underline is drawn. ViewPagerHelper then keeps the bar and the pager in step when the user
     * swipes.
     */
    private void initNavigator() {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // There are four tabs, so the text array and the fragment list must each have at
                // least four entries, or the lookups below go out of range.
                return iconOnResIds.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
                View view = LayoutInflater.from(context).inflate(R.layout.naigationview_layout, null);
                final ImageView imageView = view.findViewById(R.id.naigationview_image);
                final TextView textView = view.findViewById(R.id.naigationview_textView);
                // Every title starts with its on icon; the change listener below switches to the
                // off icon when a tab is deselected.
                imageView.setImageResource(iconOnResIds[index]);
                textView.setText(NAIGATIONVIEW_TEXT[index]);
                commonPagerTitleView.setContentView(view);
                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onSelected(int index, int totalCount) {
                        imageView.setImageResource(iconOnResIds[index]);
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        imageView.setImageResource(iconOffResIds[index]);
                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

                    }
                });
                commonPagerTitleView.setOnClickListener(v -> onIndicatorClick(index, v));
                return commonPagerTitleView;
            }

            private void onIndicatorClick(int index, View view) {
                viewPager.setCurrentItem(index);
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                return null;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    /**
     * Replaces the titles that the view binder filled from the organic array with the non-organic
     * array. Fills the on and off icon lists in the same order as the fragments in initViewPager.
     */
    private void initIconResources() {
        NAIGATIONVIEW_TEXT = getResources().getStringArray(R.array.main_title_non_organic);
        iconOnResIds = new int[]{R.mipmap.ic_main_bookshelf_on, R.mipmap.ic_main_bookcity_on, R.mipmap.ic_main_task_on, R.mipmap.ic_main_mine_on};
        iconOffResIds = new int[]{R.mipmap.ic_main_bookshelf_off, R.mipmap.ic_main_bookcity_off, R.mipmap.ic_main_task_off, R.mipmap.ic_main_mine_off};
    }

    private void initViewPager() {
        fragments = new ArrayList<>();
        fragments.add(new BookShelfFragment());
        fragments.add(new SelectFragment());
        fragments.add(new HotListFragment());
        fragments.add(new MineFragment());
        viewPager.setAdapter(new MainPagerAdapter(getSupportFragmentManager(), fragments));
        // With four pages, a limit of three keeps every page alive once it has been created, so
        // switching tabs never rebuilds a fragment.
        viewPager.setOffscreenPageLimit(3);
    }

    /**
     * Lets another component receive the pager. The pager is handed over only when
     * notifyViewPagerReady is called, and a later call to this method replaces the earlier
     * listener.
     */
    public void setListener(ViewPagerListener listener) {
        this.listener = listener;
    }

    public void notifyViewPagerReady() {
        if (listener != null) {
            listener.onViewPagerReady(viewPager);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @BindView(R.id.fab)
    ImageView mTask;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.magic_indicator)
    MagicIndicator magicIndicator;

    /**
     * Filled from the organic array by the binder, then overwritten in initIconResources.
     */
    @BindArray(R.array.main_title_organic)
    String[] NAIGATIONVIEW_TEXT;
    private int[] iconOnResIds;
    private int[] iconOffResIds;

    public interface ViewPagerListener {
        void onViewPagerReady(ViewPager viewPager);
    }

    /**
     * True for two seconds after the first back press; a second press in that window exits.
     */
    private boolean exitPending = false;

    // Clears the pending-exit flag once the second back press window has passed
    @SuppressLint("HandlerLeak")
    Handler exitHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            exitPending = false;
        }
    };

    /**
     * Back never reaches the default handling; all other keys go to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackPress();
            return false; // 阻止默认行为
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Example: a press at 0 ms sets the flag, shows the exit toast and posts a clearing message
     * for 2000 ms. A second press at 1500 ms calls exitApp. A press at 2500 ms finds the flag
     * cleared and starts the cycle again.
     */
    private void handleBackPress() {
        if (!exitPending) {
            exitPending = true;
            Toast.makeText(getApplicationContext(), R.string.exit_info, Toast.LENGTH_SHORT).show();
            if (exitHandler != null) {
                exitHandler.sendEmptyMessageDelayed(0, 2000);
            }
        } else {
            exitApp();
        }
    }

    private void exitApp() {
        finish();
    }

    /**
     * Filled in initData; stays null if the package lookup fails.
     */
    private PackageInfo packageInfo;
}
