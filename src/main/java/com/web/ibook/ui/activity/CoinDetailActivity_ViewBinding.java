/*
 * Connects CoinDetailActivity's list, empty view, back-to-top button and refresh layout to its
 * layout by id, and releases them later. findRequiredViewAsType throws when a view is missing or
 * of the wrong type. unbind clears the target first, so calling it twice throws
 * IllegalStateException, and then nulls each view field.
 */
package com.web.ibook.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.novel.hongdou.free.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CoinDetailActivity_ViewBinding implements Unbinder {
  private CoinDetailActivity target;

  public CoinDetailActivity_ViewBinding(CoinDetailActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.coin_recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.emptyRootLayout = Utils.findRequiredViewAsType(source, R.id.rl_empty_data_view, "field 'emptyRootLayout'", RelativeLayout.class);
    target.backTopImageView = Utils.findRequiredViewAsType(source, R.id.back_top, "field 'backTopImageView'", ImageView.class);
    target.coinSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.coin_SmartRefreshLayout, "field 'coinSmartRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    CoinDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.emptyRootLayout = null;
    target.backTopImageView = null;
    target.coinSmartRefreshLayout = null;
  }
}
