package com.web.ibook.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.b_2;

import com.novel.hongdou.free.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Binds SpecailActivity's view fields from the inflated layout. The title view is looked up with
 * an id from com.facebook.R, not the app's R.
 */
public class SpecailActivity_ViewBinding implements Unbinder {
  private SpecailActivity target;

  public SpecailActivity_ViewBinding(SpecailActivity target, View source) {
    this.target = target;

    target.back = b_2.a(source, R.id.back, "field 'back'", ImageView.class);
    target.title = b_2.a(source, com.facebook.R.id.title, "field 'title'", TextView.class);
    target.search = b_2.a(source, R.id.search, "field 'search'", ImageView.class);
    target.recyclerView = b_2.a(source, R.id.book_recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.smartRefreshLayout = b_2.a(source, R.id.book_SmartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.rlNetErrorView = b_2.a(source, R.id.rl_net_error_view, "field 'rlNetErrorView'", RelativeLayout.class);
    target.loadingRootLayout = b_2.a(source, R.id.loading_root_layout, "field 'loadingRootLayout'", FrameLayout.class);
    target.backTopImageView = b_2.a(source, R.id.back_top, "field 'backTopImageView'", ImageView.class);
  }

  /**
   * unbind works once; a second call throws IllegalStateException. It nulls every bound field,
   * which is why late callbacks in the activity check for null.
   */
  @Override
  public void unbind() {
    SpecailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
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
