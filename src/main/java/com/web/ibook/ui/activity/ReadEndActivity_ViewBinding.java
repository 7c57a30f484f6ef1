/*
 * Looks up the views of a ReadEndActivity layout inside a given source view, stores three of them
 * in the activity's fields, and attaches click listeners to three views that forward to the
 * activity's handler methods. The constructor does all lookups and wiring at once. unbind() later
 * clears the activity fields, detaches the listeners and drops its own view references, and may
 * run only once.
 */
package com.web.ibook.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.novel.hongdou.free.R;

public class ReadEndActivity_ViewBinding implements Unbinder {
  private ReadEndActivity target;

  /**
   * Kept so unbind() can remove the click listener from the refresh text view; the same view
   * object is also stored in the activity field.
   */
  private View refreshTextView;

  private View backView;

  private View guideToBookCityView;

  public ReadEndActivity_ViewBinding(final ReadEndActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.read_end_personal_recommend_refresh_tv, "field 'mPersonalRecommendRefreshTextView' and method 'onPersonalRecommendRefreshAction'");
    target.mPersonalRecommendRefreshTextView = Utils.castView(view, R.id.read_end_personal_recommend_refresh_tv, "field 'mPersonalRecommendRefreshTextView'", TextView.class);
    refreshTextView = view;
    // The debouncing listener forwards a tap to the activity and suppresses rapid repeat taps
    // across bound views.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPersonalRecommendRefreshAction();
      }
    });
    target.mPersonalRecommendRecyclerView = Utils.findRequiredViewAsType(source, R.id.read_end_personal_recommend_recycler_view, "field 'mPersonalRecommendRecyclerView'", RecyclerView.class);
    target.mPersonalRecommendLayout = Utils.findRequiredViewAsType(source, R.id.read_end_personal_recommend_layout, "field 'mPersonalRecommendLayout'", LinearLayout.class);
    // The back and book-city views have no field in the activity, so only this binding keeps a
    // reference to them for unbinding.
    view = Utils.findRequiredView(source, R.id.read_end_back, "method 'onToolBarBackAction'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onToolBarBackAction();
      }
    });
    view = Utils.findRequiredView(source, R.id.read_end_guide_to_book_city_btn, "method 'onGuideToBookCityAction'");
    guideToBookCityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGuideToBookCityAction();
      }
    });
  }

  @Override
  public void unbind() {
    ReadEndActivity target = this.target;
    // Because the first call sets target to null, a second call throws instead of touching views
    // that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPersonalRecommendRefreshTextView = null;
    target.mPersonalRecommendRecyclerView = null;
    target.mPersonalRecommendLayout = null;

    refreshTextView.setOnClickListener(null);
    refreshTextView = null;
    backView.setOnClickListener(null);
    backView = null;
    guideToBookCityView.setOnClickListener(null);
    guideToBookCityView = null;
  }
}
