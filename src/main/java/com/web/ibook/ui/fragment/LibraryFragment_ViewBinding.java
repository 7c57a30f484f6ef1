/*
 * Binds the two views LibraryFragment reads and later clears them. The constructor looks up the
 * grid and the refresh layout by id in the given root view and fails if either is missing or has
 * another type. unbind nulls both fields.
 */
package com.web.ibook.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.novel.hongdou.free.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class LibraryFragment_ViewBinding implements Unbinder {
  private LibraryFragment target;

  public LibraryFragment_ViewBinding(LibraryFragment target, View source) {
    this.target = target;

    target.mRvBookShelf = Utils.findRequiredViewAsType(source, R.id.rv_book_shelf, "field 'mRvBookShelf'", RecyclerView.class);
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    LibraryFragment target = this.target;
    // A second unbind finds the target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvBookShelf = null;
    target.mSmartRefreshLayout = null;
  }
}
