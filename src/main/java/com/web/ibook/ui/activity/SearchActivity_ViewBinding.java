/*
 * Butter Knife binding for SearchActivity: the constructor looks up each annotated view in source
 * by its resource id and assigns it to the matching field, and unbind clears those fields again.
 * Each lookup checks that the view exists and has the expected type, and puts the quoted field
 * name in its error otherwise. The binding holds its activity only until unbind.
 */
package com.web.ibook.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.novel.hongdou.free.R;
import com.web.ibook.widget.RefreshLayout;
import com.web.ibook.widget.TagGroup;

public class SearchActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the binding as released.
   */
  private SearchActivity target;

  public SearchActivity_ViewBinding(SearchActivity target, View source) {
    this.target = target;

    // Fields are filled in a fixed order; if an id is missing from the inflated layout, binding
    // stops at that field with an error.
    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.back, "field 'mIvBack'", ImageView.class);
    target.mEtInput = Utils.findRequiredViewAsType(source, R.id.search_et_input, "field 'mEtInput'", EditText.class);
    target.mIvDelete = Utils.findRequiredViewAsType(source, R.id.search_iv_delete, "field 'mIvDelete'", ImageView.class);
    target.mIvSearch = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'mIvSearch'", TextView.class);
    target.mTvRefreshHot = Utils.findRequiredViewAsType(source, R.id.search_book_tv_refresh_hot, "field 'mTvRefreshHot'", TextView.class);
    target.mTgHot = Utils.findRequiredViewAsType(source, R.id.search_tg_hot, "field 'mTgHot'", TagGroup.class);
    target.mRlRefresh = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRlRefresh'", RefreshLayout.class);
    target.mRvSearch = Utils.findRequiredViewAsType(source, R.id.refresh_rv_content, "field 'mRvSearch'", RecyclerView.class);
    target.tvClear = Utils.findRequiredViewAsType(source, R.id.tvClear, "field 'tvClear'", TextView.class);
    target.lvSearchHistory = Utils.findRequiredViewAsType(source, R.id.lvSearchHistory, "field 'lvSearchHistory'", RecyclerView.class);
    target.rlNoDataSearch = Utils.findRequiredViewAsType(source, R.id.rl_no_data_search, "field 'rlNoDataSearch'", LinearLayout.class);
    target.tvSearchHistory = Utils.findRequiredViewAsType(source, R.id.tvSearchHistory, "field 'tvSearchHistory'", TextView.class);
    target.searchRecyclerView = Utils.findRequiredViewAsType(source, R.id.search_RecyclerView, "field 'searchRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SearchActivity target = this.target;
    // A second unbind call throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping every view reference stops the activity from holding views after unbinding.
    target.mIvBack = null;
    target.mEtInput = null;
    target.mIvDelete = null;
    target.mIvSearch = null;
    target.mTvRefreshHot = null;
    target.mTgHot = null;
    target.mRlRefresh = null;
    target.mRvSearch = null;
    target.tvClear = null;
    target.lvSearchHistory = null;
    target.rlNoDataSearch = null;
    target.tvSearchHistory = null;
    target.searchRecyclerView = null;
  }
}
