/*
 * Binds UserManualActivity's recycler field to the R.id.recycler view of the given layout and
 * clears it again on unbind.
 */
package com.web.ibook.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.novel.hongdou.free.R;

public class UserManualActivity_ViewBinding implements Unbinder {
  private UserManualActivity target;

  public UserManualActivity_ViewBinding(UserManualActivity target, View source) {
    this.target = target;

    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    UserManualActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler = null;
  }
}
