/*
 * Runs the daily sign-in and welfare screen: it awards coins for a seven-day sign-in cycle,
 * new-user tasks and shared-app rewards, and shows a grid of recommended books. initData reads the
 * saved task flags and then builds the sign cycle, which signs in automatically when today has no
 * record. The coin flows (sign-in, new-user task, share) each store a CoinRecord and show the
 * shared GoldDialog. They also set rewardType, so that a later rewarded-video callback credits the
 * bonus to the right kind of reward through saveRewardGold. Recommendations are buffered in
 * recommendQueue and shown eight at a time.
 */
package com.web.ibook.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.novel.hongdou.free.R;
import com.web.ibook.ad.SingleRewardAd;
import com.web.ibook.ad.WheelGiftAdManager;
import com.web.ibook.base.BaseActivity;
import com.web.ibook.db.dao.GoldRecordManager;
import com.web.ibook.db.dao.SignManager;
import com.web.ibook.db.entity.CoinRecord;
import com.web.ibook.db.entity.SignBean;
import com.web.ibook.entity.BookBatchDetailList;
import com.web.ibook.entity.ParadigmEntity;
import com.web.ibook.ui.adapter.BookDetailAdapter2;
import com.web.ibook.ui.adapter.ListenableBaseAdapter;
import com.web.ibook.analytics.AnalyticsTracker;
import com.web.ibook.util.CommonUtils;
import com.web.ibook.util.Logger;
import com.web.ibook.util.NetworkUtils;
import com.web.ibook.util.ScreenUtils;
import com.web.ibook.util.TextHelper;
import com.web.ibook.util.ToastUtils;
import com.web.ibook.constant.AppConstants;
import com.web.ibook.recommend.RecommendConfig;
import com.web.ibook.recommend.RecommendManager;
import com.web.ibook.widget.GoldDialog;
import com.web.ibook.widget.LanguageTextView;
import com.web.ibook.widget.ResultShareDialog;
import com.web.ibook.widget.RuleDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 签到
 */
public class SignActivity extends BaseActivity {

    /**
     * The seven dayNRound/txDayN pairs form the sign-in cycle. initSignCycle picks
     * today's slot from the streak length modulo 7.
     */
    @BindView(R.id.day1_round)
    ImageView day1Round;
    @BindView(R.id.day2_round)
    ImageView day2Round;
    @BindView(R.id.day3_round)
    ImageView day3Round;
    @BindView(R.id.day4_round)
    ImageView day4Round;
    @BindView(R.id.day5_round)
    ImageView day5Round;
    @BindView(R.id.day6_round)
    ImageView day6Round;
    @BindView(R.id.day7_round)
    ImageView day7Round;

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.rule)
    TextView rule;
    @BindView(R.id.sign_button)
    LanguageTextView signButton;
    @BindView(R.id.tx_day1)
    TextView txDay1;
    @BindView(R.id.tx_day2)
    TextView txDay2;
    @BindView(R.id.tx_day3)
    TextView txDay3;
    @BindView(R.id.tx_day4)
    TextView txDay4;
    @BindView(R.id.tx_day5)
    TextView txDay5;
    @BindView(R.id.tx_day6)
    TextView txDay6;
    @BindView(R.id.tx_day7)
    TextView txDay7;
    @BindView(R.id.recommod_RecyclerView)
    RecyclerView recommodRecyclerView;

    @BindView(R.id.sign_tip)
    TextView signTip;
    @BindView(R.id.recommend_refresh_tv)
    TextView mRecommendRefreshTV;

    @BindView(R.id.task_coin_textView)
    LanguageTextView viewCoinTextView;
    @BindView(R.id.task_user_manual_textView)
    LanguageTextView viewUserManualTextView;
    @BindView(R.id.task_viewNow_book_textView)
    LanguageTextView viewNowBookTextView;
    @BindView(R.id.task_viewNow_share_textView)
    LanguageTextView txtShare;
    @BindView(R.id.look_coin)
    RelativeLayout lookCoin;
    @BindView(R.id.look_user_manual)
    RelativeLayout lookUserManual;
    @BindView(R.id.new_task)
    LinearLayout newTask;
    @BindView(R.id.task_viewNow_wheel_textView)
    LanguageTextView taskViewNowWheelTextView;

    private ImageView currentRoundView;
    private TextView currentDayText;
    private String[] signCoins;
    /**
     * Coin records loaded in onResume; claimShareReward sets each one's status to 1 and saves it
     * again.
     */
    private List<CoinRecord> goldRecords;
    /**
     * Sum of gold over goldRecords; a value above 0 turns the share row into a claim button, and
     * claimShareReward resets it to 0.
     */
    private long shareCoinTotal;
    /**
     * Keeps the amount just claimed, because shareCoinTotal is zeroed right after, while a later
     * doubling video still has to credit this amount.
     */
    private long pendingShareCoin;

    // 新手任务奖励
    private boolean newTaskManualDone;
    private boolean newTaskCoinDone;

    private GoldDialog goldDialog;
    private SingleRewardAd rewardVideoAd;
    private WheelGiftAdManager rewardAdLoader;
    /**
     * Coins for today's sign-in, parsed from signCoins in doSign and reused by saveRewardGold for
     * the type-3 bonus.
     */
    private int signCoinReward;
    /**
     * After initSignCycle this is the streak modulo 7 (0..6) and indexes signCoins; doSign then
     * adds one, so it counts today as well (1..7).
     */
    private int consecutiveSignDays = 0;
    private int rewardCoinAmount = 0;
    /**
     * Selects what saveRewardGold credits after a video: 3 sign-in, 5 share, 11 and 13 the
     * new-user task bonuses; 10 and 12 only tell saveNewTaskReward which task was just done.
     */
    private int rewardType;

    private ArrayList<BookBatchDetailList.Detail> detailList = new ArrayList<>();
    private BookDetailAdapter2 recommendAdapter;
    /**
     * Books loaded but not yet shown; refreshRecommend skips loading while at least 8 are
     * buffered.
     */
    private ArrayList<BookBatchDetailList.Detail> recommendQueue = new ArrayList<>();
    private RecommendManager bookRecommender = RecommendManager.getInstance();

    @Override
    public int getLayoutId() {
        return R.layout.activity_sign_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initData() {
        // The flags are read before initTaskViews runs, because that method uses them to hide
        // tasks that are already done.
        title.setText(R.string.welfare_title);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // 是否领取新手任务奖励
        newTaskCoinDone = CommonUtils.getBoolean2(this, "conf_new_task_coin", false);
        newTaskManualDone = CommonUtils.getBoolean2(this, "conf_new_task_user_manual", false);
        rule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RuleDialog ruleDialog = new RuleDialog(SignActivity.this);
                ruleDialog.setCanceledOnTouchOutside(true);
                ruleDialog.show();
            }
        });

        // This listener is set before initSignCycle, which removes it again if today is already
        // signed, or once its automatic doSign runs.
        signButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.getInstance(SignActivity.this).logEventWithValue("click_sign", "签到");
                doSign();
            }
        });
        // Must run after the flags above are read; it also creates goldDialog before its automatic
        // doSign, which needs the dialog to show the reward.
        initSignCycle();
        initTaskViews();
        recommodRecyclerView.setLayoutManager(
                new GridLayoutManager(this, 4));
        recommendAdapter = new BookDetailAdapter2(this, null);
        recommodRecyclerView.setAdapter(recommendAdapter);
        recommendAdapter.setOnItemChildClickListener(this::onRecommendItemClick);
        // Each time a book cell is attached to the window, a "show" action is reported for that
        // book id, with its recommendation context or null if none is known.
        recommendAdapter.setListener(new ListenableBaseAdapter.ViewAttachListener() {
            @Override
            public void onViewAttached(BaseViewHolder holder) {
                int position = holder.getAdapterPosition();
                BookBatchDetailList.Detail bookItem = recommendAdapter.getData().get(position);
                ParadigmEntity.RecommendItem recommendItem2 = bookRecommender.getRecommendItem(bookItem.id);
                bookRecommender.reportAction(bookItem.id, "show", recommendItem2 == null ? null : recommendItem2.getContext());
            }

            @Override
            public void onViewDetached(BaseViewHolder holder) {
            }
        });
        refreshRecommend();
    }

    @Override
    public void initToolbar() {

    }

    void initSignCycle() {

        // The ad objects and goldDialog are set up first, since doSign may be called at the end of
        // this method and its dialog can start a rewarded video.
        rewardAdLoader = WheelGiftAdManager.getInstance(SignActivity.this);
        rewardVideoAd = new SingleRewardAd("book_V_singal_coin_1", rewardListener);
        initGoldDialog();

        // The array needs at least seven entries, each a plain integer string, because doSign
        // parses the selected entry with Integer.valueOf.
        signCoins = getResources().getStringArray(R.array.signcoin);

        // 检查连续天数
        Calendar cal = Calendar.getInstance();
        // Walks back one day at a time from yesterday, counting days that have a sign record, and
        // stops at the first gap. Example: signed yesterday and the day before but not three days
        // ago gives 2; today is not counted here.
        while (true) {
            cal.add(Calendar.DATE, -1);// 按照日来运算
            String date = AppConstants.dateFormat.format(cal.getTime());
            // AppConstants.dateFormat must yield digits only, or Integer.valueOf throws.
            int previousDay = Integer.valueOf(date);
            SignBean previousSB = SignManager.getInstance().querySign(previousDay + "");
            if (previousSB == null)
                break;
            consecutiveSignDays++;
        }
        day1Round.setImageResource(R.mipmap.ic_sign_normal);
        txDay1.setText(signCoins[0]);
        day2Round.setImageResource(R.mipmap.ic_sign_normal);
        txDay2.setText(signCoins[1]);
        day3Round.setImageResource(R.mipmap.ic_sign_normal);
        txDay3.setText(signCoins[2]);
        day4Round.setImageResource(R.mipmap.ic_sign_normal);
        txDay4.setText(signCoins[3]);
        day5Round.setImageResource(R.mipmap.ic_sign_normal);
        txDay5.setText(signCoins[4]);
        day6Round.setImageResource(R.mipmap.ic_sign_normal);
        txDay6.setText(signCoins[5]);
        day7Round.setImageResource(R.mipmap.ic_sign_normal);
        txDay7.setText(signCoins[6]);

        currentRoundView = day1Round;
        currentDayText = txDay1;
        // Example: a 9-day streak becomes 2, so today uses the third slot and signCoins[2].
        consecutiveSignDays %= 7;
        switch (consecutiveSignDays) {
            case 1:
                currentRoundView = day2Round;
                currentDayText = txDay2;
                break;
            case 2:
                currentRoundView = day3Round;
                currentDayText = txDay3;
                break;
            case 3:
                currentRoundView = day4Round;
                currentDayText = txDay4;
                break;
            case 4:
                currentRoundView = day5Round;
                currentDayText = txDay5;
                break;
            case 5:
                currentRoundView = day6Round;
                break;
            case 6:
                currentRoundView = day7Round;
                currentDayText = txDay7;
                break;
        }
        signTip.setText(signCoins[consecutiveSignDays]);
        // 如果今天已经签到了
        String today = AppConstants.dateFormat.format(System.currentTimeMillis());
        SignBean sbThisTime = SignManager.getInstance().querySign(today);
        // Not signed today: sign in automatically, which also shows the reward dialog.
        if (sbThisTime == null) {
            AnalyticsTracker.getInstance(this).logEventWithValue("click_sign", "签到自动");
            doSign();
        } else {
            signButton.setClickable(false);
            signButton.setOnClickListener(null);
            // Today's record exists but the loop counted only from yesterday, so one is added.
            // Example: signed yesterday and today gives 1, shown as "连续签到2天".
            signButton.setText("连续签到" + (consecutiveSignDays + 1) + "天");
        }
    }

    private void initTaskViews() {
        viewCoinTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.getInstance(SignActivity.this).logEventWithValue("enter_coin", "任务-新手任务");
                Intent intent = new Intent(SignActivity.this, GoldActivity.class);
                // Request code 2 comes back to onActivityResult as the "my coins" new-user task.
                startActivityForResult(intent, 2);
            }
        });

        viewUserManualTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SignActivity.this, UserManualActivity.class);
                // Request code 1 comes back to onActivityResult as the user-manual new-user task.
                startActivityForResult(intent, 1);
            }
        });

        viewNowBookTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.getInstance(SignActivity.this).logEventWithValue("click_read", "任务");
                Intent intent = new Intent(SignActivity.this, MainActivity.class);
                intent.putExtra("showTab", 1);
                startActivity(intent);
            }
        });

        txtShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.getInstance(SignActivity.this).logEventWithValue("click_share", "任务");
                // With coins waiting the click claims them; otherwise it opens the share dialog
                // and sets share_in_task, so onResume claims automatically on return.
                if (shareCoinTotal > 0) {
                    claimShareReward();
                } else {
                    // 跳转到分享
                    new ResultShareDialog(SignActivity.this, null, null, "from_slide").show();
                    CommonUtils.saveBoolean(SignActivity.this, "share_in_task", true);
                }
            }
        });

        taskViewNowWheelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtils.isNetworkAvailable()) {
                    AnalyticsTracker.getInstance(SignActivity.this).logEventWithValue("click_whell", "任务");
                    Intent wheelIntent = new Intent(SignActivity.this, WheelActivity.class);
                    startActivity(wheelIntent);
                } else {
                    ToastUtils.showToast(R.string.network_error);
                }
            }
        });

        if (newTaskManualDone && newTaskCoinDone) {
            newTask.setVisibility(View.GONE);
        }
        if (newTaskManualDone) {
            lookUserManual.setVisibility(View.GONE);
        }
        if (newTaskCoinDone) {
            lookCoin.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The task counts as done whenever the launched screen returns, whatever resultCode is;
        // other request codes only reapply the visibility below.
        switch (requestCode) {
            case 1: {
                CommonUtils.saveBoolean(SignActivity.this, "conf_new_task_user_manual", true);
                lookUserManual.setVisibility(View.GONE);

                // Type 10 tells saveNewTaskReward which reward to store; it then switches
                // rewardType to 11 for the optional doubling video.
                rewardType = 10;
                // 首次进入用户手册页
                newTaskManualDone = true;
                // 保存新任务阅读手册的奖励
                saveNewTaskReward();
                break;
            }
            case 2: {
                CommonUtils.saveBoolean(SignActivity.this, "conf_new_task_coin", true);
                lookCoin.setVisibility(View.GONE);

                // Type 12 works like 10 above, and saveNewTaskReward switches it to 13.
                rewardType = 12;

                // 首次进入我的金币页
                newTaskCoinDone = true;
                // 保存新任务点击我的金币奖励
                saveNewTaskReward();
                break;
            }
        }

        if (newTaskManualDone && newTaskCoinDone) {
            newTask.setVisibility(View.GONE);
        }
        if (newTaskManualDone) {
            lookUserManual.setVisibility(View.GONE);
        }
        if (newTaskCoinDone) {
            lookCoin.setVisibility(View.GONE);
        }
    }

    private void initGoldDialog() {
        goldDialog = new GoldDialog(SignActivity.this);
        // The dialog's reward action starts the rewarded video; the outcome arrives in
        // rewardListener below.
        goldDialog.setRewardListener(new GoldDialog.RewardListener() {
            @Override
            public void onReward(Boolean answerCorrect) {
                // 打开激励视频
                rewardVideoAd.requestReward();
            }
        });
    }

    private SingleRewardAd.RewardCallback rewardListener = new SingleRewardAd.RewardCallback() {
        @Override
        public void onRewarded() {
            AnalyticsTracker.getInstance(SignActivity.this).logEventWithValue("gold_getcoin_after_reward", "签到激励视频翻倍");
            Logger.info("RewardCoinManager", "mRewardGoldListener onReward");
            saveRewardGold();
            showGoldDialog();
            ToastUtils.showToast("获取到翻倍奖励");
        }

        @Override
        public void onFailed() {
            // When the video fails, consumeGiftAd decides the outcome: if it returns true the
            // bonus is still credited, otherwise only an error toast is shown.
            if (!rewardAdLoader.consumeGiftAd()) {
                AnalyticsTracker.getInstance(SignActivity.this).logEventWithValue("reward_to_interstitial", "签到激励视频翻倍失败");
                ToastUtils.showToast(R.string.load_error);
            } else {
                AnalyticsTracker.getInstance(SignActivity.this).logEventWithValue("reward_to_interstitial", "签到激励视频翻倍成功");
                saveRewardGold();
                showGoldDialog();
            }
        }

        @Override
        public void onStarted() {
            showLoadingDialog();
        }

        @Override
        public void onLoaded() {
            hideLoadingDialog();
        }
    };

    private void showGoldDialog() {
        if (goldDialog != null && goldDialog.isShowing()) {
            goldDialog.dismiss();
        }
        // The follow-up dialog hides the reward option, so a bonus can't be doubled a second time
        // from it.
        goldDialog.setShowReward(false);
        goldDialog.show();
    }

    private void saveRewardGold() {
        Logger.info("RewardCoinManager", "saveGold2DB");
        // The record type is the current rewardType, and the gold comes from the branch that
        // matches it; a type outside 3, 5, 11 and 13 gets no gold set.
        CoinRecord coinRecord = new CoinRecord();
        coinRecord.setType(rewardType);
        if (rewardType == 5) {
            AnalyticsTracker.getInstance(this).logEventWithValue("gold_getcoin_after_reward", "分享获取金币观看激励视频");
            coinRecord.setGold(pendingShareCoin);
        } else if (rewardType == 11) {
            AnalyticsTracker.getInstance(this).logEventWithValue("gold_getcoin_after_reward", "新手任务-查看用户手册观看激励视频");
            coinRecord.setGold(200L);
        } else if (rewardType == 13) {
            AnalyticsTracker.getInstance(this).logEventWithValue("gold_getcoin_after_reward", "新手任务-查看我的金币观看激励视频");
            coinRecord.setGold(100L);
        } else if (rewardType == 3) {
            AnalyticsTracker.getInstance(this).logEventWithValue("gold_getcoin_after_reward", "签到观看激励视频");
            coinRecord.setGold(signCoinReward);
        }
        coinRecord.setStatus(1);
        coinRecord.setCreateTime(TextHelper.formatDate(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
        GoldRecordManager.getInstance().saveGoldRecord(coinRecord);
    }

    private void doSign() {
        // Read before the increment below, so a streak index of 0 (no signed yesterday) pays
        // signCoins[0].
        signCoinReward = Integer.valueOf(signCoins[consecutiveSignDays]);
        CoinRecord coinRecord = new CoinRecord();
        coinRecord.setType(2);
        coinRecord.setGold(signCoinReward);
        coinRecord.setStatus(1);
        coinRecord.setCreateTime(TextHelper.formatDate(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
        GoldRecordManager.getInstance().saveGoldRecord(coinRecord);
        SignBean sb = new SignBean();
        // Today's SignBean is what initSignCycle later finds, and it stops a second automatic
        // sign-in today.
        sb.setDate(AppConstants.dateFormat.format(System.currentTimeMillis()));
        sb.setSign(true);
        SignManager.getInstance().saveSign(sb);

        ScreenUtils.dipToPx(this, 3.0F);

        consecutiveSignDays++;
        signButton.setText("连续签到" + consecutiveSignDays + "天");
        signButton.setClickable(false);
        signButton.setOnClickListener(null);
        // rewardType is set to 3 only when the dialog is actually shown, so the doubling video
        // credits the sign-in amount.
        if (goldDialog != null && !goldDialog.isShowing()) {
            goldDialog.setShowReward(true);
            rewardType = 3;
            goldDialog.setTip1Text("已签到");
            goldDialog.setTip2Text("恭喜您获得" + signCoinReward + "金币");
            goldDialog.setTip3Text(signCoinReward + "");
            goldDialog.show();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so coins from a share made elsewhere show up here;
        // if the query gives null, the earlier totals are kept.
        List<CoinRecord> todayRecords = GoldRecordManager.getInstance().queryTodayGoldRecords();
        if (todayRecords != null) {
            goldRecords = todayRecords;
            shareCoinTotal = 0;
            for (CoinRecord record : goldRecords) {
                shareCoinTotal += record.getGold();
            }
            if (shareCoinTotal > 0) {
                boolean shareInTask = CommonUtils.getBoolean2(SignActivity.this, "share_in_task", false);
                if (shareInTask) {
                    CommonUtils.saveBoolean(SignActivity.this, "share_in_task", false);
                    AnalyticsTracker.getInstance(this).logEventWithValue("click_share", "任务中心自动");
                    // The flag is cleared first, so the automatic claim happens only once after
                    // the share dialog was used.
                    claimShareReward();
                } else {
                    txtShare.setText("获得" + shareCoinTotal + "金币");
                }
            }
        }
    }

    private void saveNewTaskReward() {
        CoinRecord coinRecord = new CoinRecord();
        // 首次进入用户手册页 || 首次进入我的金币页
        if (rewardType == 10) {
            coinRecord.setType(10);

            // 领取新手任务查看用户手册奖励
            rewardType = 11;
            rewardCoinAmount = 200;
        } else if (rewardType == 12) {
            coinRecord.setType(12);

            rewardType = 13;
            // 领取新手任务查看我的金币奖励
            rewardCoinAmount = 100;
        }
        coinRecord.setGold(rewardCoinAmount);
        coinRecord.setStatus(1);
        coinRecord.setCreateTime(TextHelper.formatDate(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
        GoldRecordManager.getInstance().saveGoldRecord(coinRecord);
        if (goldDialog != null && !goldDialog.isShowing()) {
            goldDialog.setShowReward(true);
            goldDialog.setTip1Text("新手任务");
            goldDialog.setTip2Text("恭喜您获得" + rewardCoinAmount + "金币");
            goldDialog.setTip3Text(rewardCoinAmount + "");
            goldDialog.show();
        }
    }

    private void claimShareReward() {
        // Nothing happens while the dialog is already open, so an open dialog can't be overwritten
        // and the same records can't be claimed twice.
        if (goldDialog != null && !goldDialog.isShowing()) {
            rewardType = 5;
            goldDialog.setShowReward(true);
            goldDialog.setTip1Text("分享应用");
            goldDialog.setTip2Text("恭喜您获得" + shareCoinTotal + "金币");
            goldDialog.setTip3Text(shareCoinTotal + "");
            goldDialog.show();
            pendingShareCoin = shareCoinTotal;
            for (CoinRecord record : goldRecords) {
                record.setStatus(1);
                GoldRecordManager.getInstance().saveGoldRecord(record);
            }

            txtShare.setText(R.string.share);
            shareCoinTotal = 0;
        }
    }

    @OnClick(R.id.recommend_refresh_tv)
    void onRefreshRecommendAction() {
        refreshRecommend();
    }

    public void onRecommendItemClick(BaseQuickAdapter adapter, View view, int position) {
        AnalyticsTracker.getInstance(this).logEventWithValue("book_city_to_book_detail",
                "每日推荐");
        List<BookBatchDetailList.Detail> detailList = adapter.getData();
        String bookName = detailList.get(position).name;
        String bookId = detailList.get(position).id;
        Intent intent = new Intent(this, BookDetailActivity.class);
        intent.putExtra("book_id", bookId);
        intent.putExtra("book_from", "每日推荐");
        startActivity(intent);

        Map<String, String> map = new HashMap<>();
        map.put("BookName", bookName);
        map.put("BookFrom", "每日推荐");
        AnalyticsTracker.getInstance(this).logEventWithParams("to_book_detail", map);

        ParadigmEntity.RecommendItem recommendItem2 = bookRecommender.getRecommendItem(bookId);
        bookRecommender.reportAction(bookId, "detailPageShow", recommendItem2 == null ? null : recommendItem2.getContext());

        Map<String, String> map2 = new HashMap<>();
        map2.put("BookName", bookName);
    }

    private void refreshRecommend() {
        // The button stays disabled until the list is filled, which blocks overlapping loads.
        mRecommendRefreshTV.setEnabled(false);
        // With 8 or more books buffered, the next page is shown without a network call.
        if (recommendQueue.size() >= 8) {
            fillRecommendList();
            mRecommendRefreshTV.setEnabled(true);
            return;
        }
        bookRecommender.loadRecommendations(new RecommendManager.BookRetrievedCallback() {
            @Override
            public void onBookRetrieved(List<BookBatchDetailList.Detail> books) {
                // New books are appended after any leftover buffered ones, so older books are
                // shown first.
                recommendQueue.addAll(books);
                fillRecommendList();
                mRecommendRefreshTV.setEnabled(true);
            }
        });
    }

    /**
     * Moves up to 8 books from the head of recommendQueue into a copy of recommendAdapter.getData(),
     * dropping from the front whenever the list exceeds 8. Example: 8 in the list and 5 queued
     * leaves the last 3 old books plus the 5 queued ones. Eight books fill two rows of the
     * 4-column grid.
     */
    private void fillRecommendList() {
        ArrayList<BookBatchDetailList.Detail> recommendList = new ArrayList<BookBatchDetailList.Detail>(recommendAdapter.getData());
        int filled = 0;
        while (recommendQueue.size() > 0 && filled < 8) {
            recommendList.add(recommendQueue.remove(0));
            ++filled;
            if (recommendList.size() > 8)
                recommendList.remove(0);
        }
        // The adapter's data is replaced with the trimmed copy.
        recommendAdapter.setNewData(recommendList);

        recommendAdapter.getData().size();
    }
}
