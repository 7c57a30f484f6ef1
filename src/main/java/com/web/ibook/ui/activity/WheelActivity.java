/*
 * Runs a six-slot prize wheel. initData builds the wheel's colours, labels and rotated icons, then
 * a rotate listener starts a spin when the wheel image is tapped and turns the stop slot it
 * reports into a coin award or a reward-ad offer. Direct coin wins are saved as records and
 * announced in a GoldDialog. Offers use the same dialog, whose reward button requests a rewarded
 * ad; that ad's callbacks save a gift record. The spin-lock flag and the remaining-spins counter
 * are shared between starting a spin and handling its result, and the shown balance is recomputed
 * from the stored records.
 */
package com.web.ibook.ui.activity;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.novel.hongdou.free.R;
import com.web.ibook.ad.SingleRewardAd;
import com.web.ibook.ad.WheelGiftAdManager;
import com.web.ibook.base.BaseActivity;
import com.web.ibook.analytics.AnalyticsTracker;
import com.web.ibook.constant.AppConstants;
import com.web.ibook.listener.ViewListener;
import com.web.ibook.util.CommonUtils;
import com.web.ibook.util.Logger;
import com.web.ibook.util.NetworkUtils;
import com.web.ibook.util.TextHelper;
import com.web.ibook.util.ToastUtils;
import com.web.ibook.config.OneDayTimesManager;
import com.web.ibook.db.dao.GoldRecordManager;
import com.web.ibook.db.entity.CoinRecord;
import com.web.ibook.widget.GoldDialog;
import com.web.ibook.widget.RuleDialog;
import com.web.ibook.widget.WheelSurfView;

import java.util.ArrayList;
import java.util.List;

public class WheelActivity extends BaseActivity {
    private String tag = WheelActivity.class.getSimpleName();
    @BindView(R.id.rule)
    ImageView rule;
    @BindView(R.id.text_num)
    TextView textNum;
    @BindView(R.id.wheelSurfView)
    WheelSurfView wheelSurfView;
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.coin)
    TextView tvCoin;
    private GoldDialog goldDialog;

    private WheelGiftAdManager adManager;

    /**
     * Amount for the latest spin result, set in onMessage before any record or dialog reads it;
     * the ad callbacks reuse it later, so a gift record carries the amount of the last spin.
     */
    private int coinCount = 0;

    private SingleRewardAd rewardHelper;

    private String[] prizeNames;
    private Integer[] prizeColors;
    private int[] iconIds;
    private List<Bitmap> bitmaps = null;
    /**
     * Loaded from OneDayTimesManager in showLeftTimes and decremented locally each time a spin
     * starts.
     */
    private int leftTimes;//转转转的免费机会
    /**
     * Set when a spin starts and cleared 100 ms after its result or on resume; while set, taps on
     * the wheel are ignored.
     */
    private boolean isRotating;
    private Handler handler = new Handler();

    @Override
    public int getLayoutId() {
        return R.layout.activity_wheel_layout;
    }

    @Override
    public void initViews() {

    }

    private void onBackClick(View v) {
        finish();
    }

    @Override
    public void initData() {
        back.setOnClickListener(v -> onBackClick(v));
        rule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RuleDialog ruleDialog = new RuleDialog(WheelActivity.this, R.string.wheel_rule_tip);
                ruleDialog.setCanceledOnTouchOutside(true);
                ruleDialog.show();
            }
        });

        adManager = WheelGiftAdManager.getInstance(this);
        // rewardListener is set by a field initializer, so it already has its value here even
        // though it is declared further down.
        rewardHelper = new SingleRewardAd("book_V_singal_coin_1", rewardListener);
        initGoldDialog();
        String[] colors = getResources().getStringArray(R.array.colors);

        prizeColors = new Integer[colors.length];

        prizeNames = getResources().getStringArray(R.array.names);
        // Read by the same index as R.array.colors, so that array must have at most six entries.
        iconIds = new int[]{R.mipmap.ic_coin_50, R.mipmap.ad, R.mipmap.ic_coin_75, R.mipmap.ic_gift, R.mipmap.ic_coin_200, R.mipmap.ic_gift};

        bitmaps = new ArrayList<>();

        for (int i = 0; i < colors.length; i++) {
            prizeColors[i] = new Integer(Color.parseColor(colors[i]));

            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), iconIds[i]);
            bitmaps.add(bitmap);
        }

        // 生成旋转后的图片集合
        bitmaps = WheelSurfView.createRotatedBitmaps(bitmaps);

        // Colours, descriptions and icons are matched to slots by position, with six slots in all.
        WheelSurfView.WheelConfig config = new WheelSurfView.WheelConfig()
                .withColors(prizeColors)
                .withDescriptions(prizeNames)
                .withIcons(bitmaps)
                .withType(1)
                .withTypeNum(6)
                .build();

        wheelSurfView.setConfig(config);
        wheelSurfView.setRotateListener(new ViewListener() {
            @Override
            public void onMessage(int stop, String msg) {
                // Counts every finished spin in preferences, starting from the default of 0,
                // before the prize is handled.
                long times = CommonUtils.getLong2(WheelActivity.this, "WHEEL_TIMES_ONEDAY", 0L) + 1;
                CommonUtils.saveLong(WheelActivity.this, "WHEEL_TIMES_ONEDAY", times);
                AnalyticsTracker.getInstance(WheelActivity.this).logEvent("goto_wheel");
                // Slots 1, 3, 5 and 6 pay coins at once and save a type-6 record; slots 2 and 4
                // and any other value only offer an ad-backed reward through showChanceDialog. For
                // example, a stop of 6 pays 50 coins, the same as 5.
                switch (stop) {
                    case 1:
                        coinCount = 25;
                        Logger.verbose("WheelActivity", "coin " + 25);
                        recordCoinWin();
                        break;
                    case 2:
                        //奖励
                        coinCount = AppConstants.pageMarginDefault;
                        Logger.verbose("WheelActivity", "coin " + AppConstants.pageMarginDefault);
                        showChanceDialog();
                        break;
                    case 3:
                        coinCount = 200;
                        Logger.verbose("WheelActivity", "coin " + 200);
                        recordCoinWin();

                        break;
                    case 4:
                        //奖励
                        coinCount = AppConstants.lineSpacingDefault;
                        Logger.verbose("WheelActivity", "coin " + AppConstants.lineSpacingDefault);
                        showChanceDialog();

                        break;
                    case 5:
                    case 6:
                        coinCount = 50;
                        Logger.verbose("WheelActivity", "coin " + 50);
                        recordCoinWin();
                        break;
                    default:
                        Logger.verbose("WheelActivity", "default showInterstitial");
                        //奖励
                        showChanceDialog();
                        break;
                }
                textNum.setText(getString(R.string.wheel_count, leftTimes));
                // Keeps the lock set briefly, so a tap arriving while the result is being handled
                // does not start another spin.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isRotating = false;
                    }
                }, 100);
            }

            @Override
            public void onImageReady(ImageView view) {

                // Checks run in order: a running spin, no network, or no spins left each return
                // without using up a chance.
                if (isRotating) {
                    return;
                }

                if (!NetworkUtils.isNetworkAvailable()) {
                    ToastUtils.showToast(R.string.network_error);
                    return;
                }
                if (leftTimes <= 0) {
                    return;
                }
                isRotating = true;

                // Adding one shifts the index to the slot numbering used in onMessage; an index of
                // 5 gives 6, which is then turned into slot 4.
                int num = OneDayTimesManager.get().getMathRandom().nextIndex() + 1;
                // the sixth slot is never landed on; use the fourth instead
                if (num == 6) {
                    num = 4;
                }
                leftTimes--;// 使用掉一次机会

                // Use is recorded before the animation starts, so the chance counts as spent even
                // if the activity closes mid-spin.
                OneDayTimesManager.get().addTimes(1);
                wheelSurfView.rotateTo(num);
            }

            @Override
            public void onAnimate(ValueAnimator valueAnimator) {

            }
        });

        showLeftTimes();

        isRotating = false;
    }

    public void showLeftTimes() {
        // Once the daily limit is reached, leftTimes keeps its current value, which is 0 on first
        // load.
        if (!OneDayTimesManager.get().isOutTimes(1)) {
            leftTimes = OneDayTimesManager.get().getLeftBigTurnTimes();

        }
        textNum.setText(getString(R.string.wheel_count, leftTimes));
    }

    private void initGoldDialog() {
        goldDialog = new GoldDialog(this);
        // Any press of the reward button requests a rewarded ad regardless of forSure; the outcome
        // arrives in rewardListener.
        goldDialog.setRewardListener(new GoldDialog.RewardListener() {
            @Override
            public void onReward(Boolean forSure) {
                rewardHelper.requestReward();
            }
        });
    }

    private void showGoldDialog() {
        if (goldDialog != null && goldDialog.isShowing()) {
            goldDialog.dismiss();
        }
        goldDialog.setShowReward(false);
        goldDialog.show();
    }


    /**
     * Type 7 marks coins granted after an ad, while type 6 marks direct wheel wins; both use
     * status 1 and a timestamp to the second.
     */
    private void recordGiftCoin() {
        CoinRecord cr = new CoinRecord();
        cr.setType(7);
        cr.setGold(coinCount);
        cr.setStatus(1);
        cr.setCreateTime(TextHelper.formatDate(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
        GoldRecordManager.getInstance().saveGoldRecord(cr);
    }


    private void recordCoinWin() {
        CoinRecord cr = new CoinRecord();
        cr.setType(6);
        cr.setGold(coinCount);
        cr.setStatus(1);
        cr.setCreateTime(TextHelper.formatDate(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
        GoldRecordManager.getInstance().saveGoldRecord(cr);
        refreshCoin();
        //coin  dialog
        if (goldDialog != null && !goldDialog.isShowing()) {
            goldDialog.setShowReward(true);
            // Fetch-coin mode off marks a direct win; onRewarded reads this flag to pick its
            // toast.
            goldDialog.setFetchCoinMode(false);
            goldDialog.setTip1Text("");
            goldDialog.setTip2Text("" + coinCount + "");
            goldDialog.setTip3Text("" + (coinCount));
            goldDialog.show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (Bitmap bitmap : bitmaps) {
            if (!bitmap.isRecycled())
                bitmap.recycle();
        }
        wheelSurfView.spin();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears a spin lock that may have stayed set while the activity was paused, and refreshes
        // the balance after returning from GoldActivity.
        isRotating = false;
        refreshCoin();
    }

    @Override
    public void initToolbar() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    private void refreshCoin() {
        // The balance is the sum of all saved coin records rather than a cached counter.
        long gold = GoldRecordManager.getInstance().sumGold();
        tvCoin.setText("" + gold);
    }

    private void showChanceDialog() {
        if (goldDialog != null && !goldDialog.isShowing()) {
            goldDialog.setShowReward(true);
            goldDialog.setFetchCoinMode(true);
            goldDialog.setTip1Text("");
            goldDialog.setTip2Text("恭喜您有机会获得" + coinCount + "");
            goldDialog.setTip3Text("" + coinCount);
            goldDialog.show();
        }
    }


    @OnClick({R.id.coin, R.id.coin_l, R.id.coin_icon})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.coin:
            case R.id.coin_icon:
            case R.id.coin_l:
                AnalyticsTracker.getInstance(this).logEventWithValue("enter_coin", "");
                Intent intent = new Intent(this, GoldActivity.class);
                startActivity(intent);

                break;
        }
    }

    private SingleRewardAd.RewardCallback rewardListener = new SingleRewardAd.RewardCallback() {
        @Override
        public void onRewarded() {
            AnalyticsTracker.getInstance(WheelActivity.this).logEventWithValue("gold_getcoin_after_reward", "");
            Logger.info("RewardCoinManager", "mRewardGoldListener onReward");
            recordGiftCoin();
            showGoldDialog();
            // isFetchCoinMode still holds the mode set by the last showChanceDialog or
            // recordCoinWin, because showGoldDialog does not change it.
            if (goldDialog != null && goldDialog.isFetchCoinMode()) {
                AnalyticsTracker.getInstance(WheelActivity.this).logEventWithValue("wheel_gift_coin", coinCount + "");
                ToastUtils.showToast("");

            } else {
                ToastUtils.showToast("获取到翻倍奖励");
            }
        }

        @Override
        public void onFailed() {
            // When the rewarded ad fails, consumeGiftAd decides the fallback: false shows a load
            // error and grants nothing, true saves the same gift record as a success.
            if (!adManager.consumeGiftAd()) {
                AnalyticsTracker.getInstance(WheelActivity.this).logEventWithValue("reward_to_interstitial", "");
                ToastUtils.showToast(R.string.load_error);

            } else {
                AnalyticsTracker.getInstance(WheelActivity.this).logEventWithValue("reward_to_interstitial", "");
                recordGiftCoin();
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

}
