/*
 * Connects ClassifyActivity's four view fields to the views in its layout and later releases them.
 * The constructor looks up each view by id, and findRequiredViewAsType throws when a view is
 * missing or of the wrong type. unbind nulls the target and each field, and a second call throws
 * IllegalStateException.
 */
package com.web.ibook.ui.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.novel.hongdou.free.R;
import com.web.ibook.widget.flowLayout.TagFlowLayout;

public class ClassifyActivity_ViewBinding implements Unbinder {
  private ClassifyActivity target;

  public ClassifyActivity_ViewBinding(ClassifyActivity target, View source) {
    this.target = target;

    target.mFemaleFlowlayout = Utils.findRequiredViewAsType(source, R.id.female_flowlayout, "field 'mFemaleFlowlayout'", TagFlowLayout.class);
    target.mMaleFlowlayout = Utils.findRequiredViewAsType(source, R.id.male_flowlayout, "field 'mMaleFlowlayout'", TagFlowLayout.class);
    target.mBack = Utils.findRequiredViewAsType(source, R.id.back, "field 'mBack'", ImageView.class);
    target.mSearch = Utils.findRequiredViewAsType(source, R.id.search, "field 'mSearch'", ImageView.class);
  }

  @Override
  public void unbind() {
    ClassifyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields is what makes a repeated unbind fail instead of passing
    // silently.
    this.target = null;

    target.mFemaleFlowlayout = null;
    target.mMaleFlowlayout = null;
    target.mBack = null;
    target.mSearch = null;
  }
}
