/*
 * Connects RecentReadFragment's four view fields to views found by id in the source view, checking
 * each view's type, and unbind sets those fields back to null. unbind works once per binding: it
 * clears target before nulling the fields, so a second call finds target null and throws
 * IllegalStateException.
 */
package com.web.ibook.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.novel.hongdou.free.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class RecentReadFragment_ViewBinding implements Unbinder {
  private RecentReadFragment target;

  public RecentReadFragment_ViewBinding(RecentReadFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // field name appears in that error.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.ReadingRecord_RecyclerView, "field 'recyclerView'", RecyclerView.class);
    target.emptyRootLayout = Utils.findRequiredViewAsType(source, R.id.rl_empty_data_view, "field 'emptyRootLayout'", RelativeLayout.class);
    target.backTopImageView = Utils.findRequiredViewAsType(source, R.id.back_top, "field 'backTopImageView'", ImageView.class);
    target.bookSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.ReadingRecord_SmartRefreshLayout, "field 'bookSmartRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    RecentReadFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.emptyRootLayout = null;
    target.backTopImageView = null;
    target.bookSmartRefreshLayout = null;
  }
}
