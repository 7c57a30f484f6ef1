/*
 * Binds SignActivity's layout views to its fields by resource id and wires the refresh click. The
 * constructor looks up each required view in source, casts it to the field's type and assigns it
 * to the target. Only recommend_refresh_tv gets a listener; it forwards clicks to
 * onRefreshRecommendAction. unbind clears every field and that listener.
 */
package com.web.ibook.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.novel.hongdou.free.R;
import com.web.ibook.widget.LanguageTextView;

public class SignActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards, which marks the binding as cleared.
   */
  private SignActivity target;

  /**
   * Kept so unbind can detach the click listener from this view.
   */
  private View viewRecommendRefresh;

  /**
   * Each lookup fails at once if the id is missing or the view has the wrong type, so a layout
   * that no longer matches the fields is reported while the screen is being created, not later.
   */
  public SignActivity_ViewBinding(final SignActivity target, View source) {
    this.target = target;

    View view;
    target.day1Round = Utils.findRequiredViewAsType(source, R.id.day1_round, "field 'day1Round'", ImageView.class);
    target.day2Round = Utils.findRequiredViewAsType(source, R.id.day2_round, "field 'day2Round'", ImageView.class);
    target.day3Round = Utils.findRequiredViewAsType(source, R.id.day3_round, "field 'day3Round'", ImageView.class);
    target.day4Round = Utils.findRequiredViewAsType(source, R.id.day4_round, "field 'day4Round'", ImageView.class);
    target.day5Round = Utils.findRequiredViewAsType(source, R.id.day5_round, "field 'day5Round'", ImageView.class);
    target.day6Round = Utils.findRequiredViewAsType(source, R.id.day6_round, "field 'day6Round'", ImageView.class);
    target.day7Round = Utils.findRequiredViewAsType(source, R.id.day7_round, "field 'day7Round'", ImageView.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.rule = Utils.findRequiredViewAsType(source, R.id.rule, "field 'rule'", TextView.class);
    target.signButton = Utils.findRequiredViewAsType(source, R.id.sign_button, "field 'signButton'", LanguageTextView.class);
    target.txDay1 = Utils.findRequiredViewAsType(source, R.id.tx_day1, "field 'txDay1'", TextView.class);
    target.txDay2 = Utils.findRequiredViewAsType(source, R.id.tx_day2, "field 'txDay2'", TextView.class);
    target.txDay3 = Utils.findRequiredViewAsType(source, R.id.tx_day3, "field 'txDay3'", TextView.class);
    target.txDay4 = Utils.findRequiredViewAsType(source, R.id.tx_day4, "field 'txDay4'", TextView.class);
    target.txDay5 = Utils.findRequiredViewAsType(source, R.id.tx_day5, "field 'txDay5'", TextView.class);
    target.txDay6 = Utils.findRequiredViewAsType(source, R.id.tx_day6, "field 'txDay6'", TextView.class);
    target.txDay7 = Utils.findRequiredViewAsType(source, R.id.tx_day7, "field 'txDay7'", TextView.class);
    target.recommodRecyclerView = Utils.findRequiredViewAsType(source, R.id.recommod_RecyclerView, "field 'recommodRecyclerView'", RecyclerView.class);
    target.signTip = Utils.findRequiredViewAsType(source, R.id.sign_tip, "field 'signTip'", TextView.class);
    // Looked up as a plain View first because it is used twice, as a field and as the click
    // source, and then cast for the field.
    view = Utils.findRequiredView(source, R.id.recommend_refresh_tv, "field 'mRecommendRefreshTV' and method 'onRefreshRecommendAction'");
    target.mRecommendRefreshTV = Utils.castView(view, R.id.recommend_refresh_tv, "field 'mRecommendRefreshTV'", TextView.class);
    viewRecommendRefresh = view;
    // A debouncing listener, so one tap that fires twice in a short burst calls
    // onRefreshRecommendAction only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRefreshRecommendAction();
      }
    });
    target.viewCoinTextView = Utils.findRequiredViewAsType(source, R.id.task_coin_textView, "field 'viewCoinTextView'", LanguageTextView.class);
    target.viewUserManualTextView = Utils.findRequiredViewAsType(source, R.id.task_user_manual_textView, "field 'viewUserManualTextView'", LanguageTextView.class);
    target.viewNowBookTextView = Utils.findRequiredViewAsType(source, R.id.task_viewNow_book_textView, "field 'viewNowBookTextView'", LanguageTextView.class);
    target.txtShare = Utils.findRequiredViewAsType(source, R.id.task_viewNow_share_textView, "field 'txtShare'", LanguageTextView.class);
    target.lookCoin = Utils.findRequiredViewAsType(source, R.id.look_coin, "field 'lookCoin'", RelativeLayout.class);
    target.lookUserManual = Utils.findRequiredViewAsType(source, R.id.look_user_manual, "field 'lookUserManual'", RelativeLayout.class);
    target.newTask = Utils.findRequiredViewAsType(source, R.id.new_task, "field 'newTask'", LinearLayout.class);
    target.taskViewNowWheelTextView = Utils.findRequiredViewAsType(source, R.id.task_viewNow_wheel_textView, "field 'taskViewNowWheelTextView'", LanguageTextView.class);
  }

  @Override
  public void unbind() {
    SignActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.day1Round = null;
    target.day2Round = null;
    target.day3Round = null;
    target.day4Round = null;
    target.day5Round = null;
    target.day6Round = null;
    target.day7Round = null;
    target.back = null;
    target.title = null;
    target.rule = null;
    target.signButton = null;
    target.txDay1 = null;
    target.txDay2 = null;
    target.txDay3 = null;
    target.txDay4 = null;
    target.txDay5 = null;
    target.txDay6 = null;
    target.txDay7 = null;
    target.recommodRecyclerView = null;
    target.signTip = null;
    target.mRecommendRefreshTV = null;
    target.viewCoinTextView = null;
    target.viewUserManualTextView = null;
    target.viewNowBookTextView = null;
    target.txtShare = null;
    target.lookCoin = null;
    target.lookUserManual = null;
    target.newTask = null;
    target.taskViewNowWheelTextView = null;

    // Detaching the listener drops the anonymous class's hold on the activity through its captured
    // target.
    viewRecommendRefresh.setOnClickListener(null);
    viewRecommendRefresh = null;
  }
}
