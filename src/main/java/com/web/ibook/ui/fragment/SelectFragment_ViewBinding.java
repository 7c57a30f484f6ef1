/*
 * Binds SelectFragment's seven view fields by id on top of BaseBookCityFragment_ViewBinding, which
 * is built from the same target and the source view's Context. findRequiredViewAsType throws if a
 * view is missing or has the wrong type. unbind clears target first, so a second call throws
 * IllegalStateException. It then nulls this class's fields before handing the rest of the cleanup
 * to the superclass.
 */
package com.web.ibook.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.internal.Utils;

import com.novel.hongdou.free.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SelectFragment_ViewBinding extends BaseBookCityFragment_ViewBinding {
  private SelectFragment target;

  public SelectFragment_ViewBinding(SelectFragment target, View source) {
    // The superclass binding receives the source view's Context rather than the view itself.
    super(target, source.getContext());

    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.ChoicenessFragment_RecyclerView, "field 'recyclerView'", RecyclerView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.ChoicenessFragment_SmartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.errorRootLayout = Utils.findRequiredViewAsType(source, R.id.rl_net_error_view, "field 'errorRootLayout'", RelativeLayout.class);
    target.loadingRootLayout = Utils.findRequiredViewAsType(source, R.id.loading_root_layout, "field 'loadingRootLayout'", FrameLayout.class);
    target.backTopImageView = Utils.findRequiredViewAsType(source, R.id.ChoicenessFragment_back_top, "field 'backTopImageView'", ImageView.class);
    target.mClassify = Utils.findRequiredViewAsType(source, R.id.classify, "field 'mClassify'", LinearLayout.class);
    target.search = Utils.findRequiredViewAsType(source, R.id.search, "field 'search'", ImageView.class);
  }

  @Override
  public void unbind() {
    SelectFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.smartRefreshLayout = null;
    target.errorRootLayout = null;
    target.loadingRootLayout = null;
    target.backTopImageView = null;
    target.mClassify = null;
    target.search = null;

    // Runs last, after this class's fields are cleared, so the superclass unbind happens exactly
    // once per successful call.
    super.unbind();
  }
}
