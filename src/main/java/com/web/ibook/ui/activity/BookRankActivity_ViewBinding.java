/*
 * Binds the views of BookRankActivity by id: the constructor looks up each view in source and
 * stores it in the matching activity field, and unbind clears those fields again. The string
 * passed with each lookup names the field, for the library's error when a view is missing or has
 * the wrong type.
 */
package com.web.ibook.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.novel.hongdou.free.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class BookRankActivity_ViewBinding implements Unbinder {
  /**
   * Kept until unbind; after that it is null and marks the binding as released.
   */
  private BookRankActivity target;

  public BookRankActivity_ViewBinding(BookRankActivity target, View source) {
    this.target = target;

    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.search = Utils.findRequiredViewAsType(source, R.id.search, "field 'search'", ImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.book_recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.book_SmartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.rlNetErrorView = Utils.findRequiredViewAsType(source, R.id.rl_net_error_view, "field 'rlNetErrorView'", RelativeLayout.class);
    target.loadingRootLayout = Utils.findRequiredViewAsType(source, R.id.loading_root_layout, "field 'loadingRootLayout'", FrameLayout.class);
    target.backTopImageView = Utils.findRequiredViewAsType(source, R.id.back_top, "field 'backTopImageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    BookRankActivity target = this.target;
    // A repeated unbind throws, so the fields are cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are nulled, so any later call fails the check
    // above.
    this.target = null;

    target.back = null;
    target.title = null;
    target.search = null;
    target.recyclerView = null;
    target.smartRefreshLayout = null;
    target.rlNetErrorView = null;
    target.loadingRootLayout = null;
    target.backTopImageView = null;
  }
}
