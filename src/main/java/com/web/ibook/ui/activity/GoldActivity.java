/*
 * Lets the user spend gold from local records to turn off ads for one day or one week. The balance
 * is summed from GoldRecordManager on every resume and after each successful exchange, and it also
 * sets each button's label. A click without enough balance opens SignActivity. With enough
 * balance, the presenter is asked to make the exchange and reports back through the LoadingView
 * callbacks.
 */
package com.web.ibook.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.novel.hongdou.free.R;
import com.web.ibook.base.BaseActivity;
import com.web.ibook.db.dao.GoldRecordManager;
import com.web.ibook.presenter.AdFreePresenter;
import com.web.ibook.analytics.AnalyticsTracker;
import com.web.ibook.util.ToastUtils;
import com.web.ibook.constant.StatKeys;
import com.web.ibook.view.LoadingView;
import com.web.ibook.widget.LanguageTextView;

public class GoldActivity extends BaseActivity implements LoadingView {
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.mineGold_goldDetail_TextView)
    LanguageTextView goldDetailTextView;
    @BindView(R.id.mineGold_myGold_textView)
    LanguageTextView myGoldTextView;
    @BindView(R.id.mineGold_free_day_textView)
    LanguageTextView goldFreeDayTextView;
    @BindView(R.id.mineGold_free_week_textView)
    LanguageTextView goldFreeWeekTextView;

    /**
     * Prices use the same units as sumGold: 10 * 1000 = 10000 for one day and 60 * 1000 = 60000
     * for seven days.
     */
    private long dayPrice = 10 * 1000;
    private long weekPrice = 60 * 1000;
    /**
     * Cached by refreshBalance; the click handlers compare against this value, not against a fresh
     * sum.
     */
    private long balance;
    private AdFreePresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fields marked @BindView stay null until this bind runs.
        ButterKnife.bind(this);
    }

    @Override
    public void initData() {
        presenter = new AdFreePresenter(this);
        setClickListeners();
    }

    private void onBackClicked(View view) {
        finish();
    }

    private void setClickListeners() {
        back.setOnClickListener(view -> onBackClicked(view));
        goldDetailTextView.setOnClickListener(view -> onDetailClicked(view));
        goldFreeWeekTextView.setOnClickListener(view -> onWeekClicked(view));
        goldFreeDayTextView.setOnClickListener(view -> onDayClicked(view));
    }

    private void onDetailClicked(View view) {
        AnalyticsTracker.getInstance(this).logEvent("stat_mineGold_goldDetail_click");
        startActivity(new Intent(GoldActivity.this, CoinDetailActivity.class));
    }

    private void onWeekClicked(View view) {
        AnalyticsTracker.getInstance(this).logEvent("stat_mineGold_free_week_click");
        // With a balance of 30000, the check 30000 < 60000 sends the user to SignActivity; at
        // 60000 or more, a 7-day exchange at weekPrice is requested.
        if (balance < weekPrice) {
            AnalyticsTracker.getInstance(this).logEventWithValue("enter_sign", "金币——免一周广告权益");
            startActivity(new Intent(this, SignActivity.class));
        } else {
            AnalyticsTracker.getInstance(this).logEventWithValue(StatKeys.freeAdKey, "金币——免一周广告权益");
            presenter.requestFreeDay(weekPrice, 7);
        }
    }

    private void onDayClicked(View view) {
        AnalyticsTracker.getInstance(this).logEvent("stat_mineGold_free_day_click");
        if (balance < dayPrice) {
            AnalyticsTracker.getInstance(this).logEventWithValue("enter_sign", "金币——免一天广告权益");
            startActivity(new Intent(this, SignActivity.class));
        } else {
            AnalyticsTracker.getInstance(this).logEventWithValue(StatKeys.freeAdKey, "金币——免一天广告权益");
            presenter.requestFreeDay(dayPrice, 1);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Summing again on every resume keeps the cached balance and the labels current after
        // returning from other screens.
        refreshBalance();
    }

    private void refreshBalance() {
        balance = GoldRecordManager.getInstance().sumGold();
        myGoldTextView.setText(balance + "");
        // The labels use the same thresholds as the click handlers, so a button reading 兑换 had
        // enough balance at the last refresh.
        if (balance < dayPrice) {
            goldFreeDayTextView.setText("赚金币");
        } else {
            goldFreeDayTextView.setText("兑换");
        }
        if (balance < weekPrice) {
            goldFreeWeekTextView.setText("赚金币");
        } else {
            goldFreeWeekTextView.setText("兑换");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.gold_activity_ayout;
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initToolbar() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // presenter is created in initData and is disposed here when the activity ends.
        presenter.disposeAll();
    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }

    /**
     * Used here for a successful exchange: shows a success toast and sums the balance again so the
     * labels reflect the gold spent.
     */
    @Override
    public void onViewCreated() {
        ToastUtils.showToast("兑换成功");
        refreshBalance();
    }

    @Override
    public void onViewDestroyed() {
        // Used here for a failed exchange; only a toast is shown and the balance is left
        // unchanged.
        ToastUtils.showToast("兑换失败");
    }
}
